// Stand-in for the app's REST server: lots and drafts with photos, lot counts, reserve prices,
// lot messages and the auction category tree.
package com.selsatec.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.selsatec.stub.Backend.blank;
import static com.selsatec.stub.Backend.fail;
import static com.selsatec.stub.Backend.money;
import static com.selsatec.stub.Backend.ok;
import static com.selsatec.stub.Backend.str;
import static com.selsatec.stub.Backend.wrap;

final class BackendLots {
    private static final List<String> EDITABLE = Arrays.asList("draft", "adjustments_required", "submitted", "under_review", "resubmitted");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private BackendLots() {
    }

    static void routes(Backend b) {
        b.authed("GET", "api/v1/seller/lots/status", (r, u) -> ok(counts(b, u)));
        b.authed("POST", "api/v1/seller/lots/images", (r, u) -> {
            Matcher name = FILE_NAME.matcher(r.body);
            String fileName = name.find() ? name.group(1).substring(name.group(1).lastIndexOf('/') + 1) : "photo.jpg";
            String path = "lots/uploads/" + b.nextId() + "_" + fileName;
            b.uploadedPhotos.add(path);
            return image(path);
        });
        b.authed("GET", "api/v1/seller/lots", (r, u) -> {
            List<Backend.Lot> found = new ArrayList<>();
            String status = r.query.get("status");
            List<String> statuses = blank(status) ? null : Arrays.asList(status.split(","));
            for (Backend.Lot lot : b.lots.values()) {
                if (lot.sellerId == u.id && (statuses == null || statuses.contains(lot.status))) {
                    found.add(lot);
                }
            }
            String order = r.query.get("order");
            found.sort(order(blank(order) ? "-updated_at" : order));
            int offset = Backend.intParam(r.query, "offset", 0);
            List<Backend.Lot> page = Backend.slice(found, offset, Backend.intParam(r.query, "max_results", 20));
            JsonArray result = new JsonArray();
            for (Backend.Lot lot : page) {
                result.add(compact(b, lot));
            }
            return ok(result, offset + page.size() < found.size() ? offset + page.size() : null);
        });
        b.authed("GET", "api/v1/seller/lots/(\\d+)", (r, u) -> ok(lotBody(b, own(b, r.id(1), u))));
        b.authed("POST", "api/v1/seller/lots/?", (r, u) -> {
            Backend.Lot lot = new Backend.Lot();
            lot.id = b.nextId();
            lot.sellerId = u.id;
            lot.status = "draft";
            apply(b, lot, Backend.obj(r.json(), "lot"));
            b.lots.put(lot.id, lot);
            return ok(lotBody(b, lot));
        });
        b.authed("PUT", "api/v1/seller/lots/(\\d+)", (r, u) -> {
            Backend.Lot lot = own(b, r.id(1), u);
            if (!EDITABLE.contains(lot.status)) {
                throw fail(422, "This lot can no longer be changed");
            }
            apply(b, lot, Backend.obj(r.json(), "lot"));
            return ok(lotBody(b, lot));
        });
        b.authed("DELETE", "api/v1/seller/lots/(\\d+)", (r, u) -> {
            Backend.Lot lot = own(b, r.id(1), u);
            if (!lot.status.equals("draft") && !lot.status.equals("adjustments_required")) {
                throw fail(422, "Only draft lots can be deleted");
            }
            b.lots.remove(lot.id);
            return ok(lotBody(b, lot));
        });
        b.authed("PUT", "seller/api/v1/lots/(\\d+)", (r, u) -> {
            Backend.Lot lot = own(b, r.id(1), u);
            Float price = Backend.num(Backend.obj(r.json(), "lot"), "reserve_price");
            if (!lot.reservePriceAdjustable || lot.reservePrice == null) {
                throw fail(422, "The reserve price of this lot cannot be changed");
            }
            if (price == null || price <= 0 || price >= lot.reservePrice) {
                throw fail(422, "The new reserve price must be lower than the current one");
            }
            lot.reservePrice = price;
            Float bid = lot.currentBid();
            lot.reservePriceAdjustable = bid == null || bid < price;
            lot.updatedAt = new Date();
            return wrap("lot", compact(b, lot));
        });
        b.authed("GET", "seller/api/v1/lots/(\\d+)/messages", (r, u) -> {
            Backend.Lot lot = own(b, r.id(1), u);
            JsonArray messages = new JsonArray();
            for (Backend.LotMessage message : lot.messages) {
                JsonObject m = new JsonObject();
                m.addProperty("id", message.id);
                m.addProperty("body", message.body);
                m.add("created_at", Backend.JSON.toJsonTree(message.createdAt));
                m.addProperty("lot_status", message.lotStatus);
                m.add("author", author(b, message.authorId, message.authorType));
                messages.add(m);
            }
            return wrap("messages", messages);
        });

        b.authed("GET", "api/v1/seller/auctions/categories/root", (r, u) -> ok(children(b, 0)));
        b.authed("GET", "api/v1/seller/auctions/categories/(\\d+)/children/?", (r, u) -> ok(children(b, category(b, r.id(1)).id)));
        b.authed("GET", "api/v1/seller/auctions/categories/(\\d+)", (r, u) -> ok(categoryJson(b, category(b, r.id(1)))));
    }

    static Backend.Lot own(Backend b, long id, Backend.User user) {
        Backend.Lot lot = b.lots.get(id);
        if (lot == null || lot.sellerId != user.id) {
            throw fail(404, "Lot not found");
        }
        return lot;
    }

    private static Backend.Category category(Backend b, long id) {
        Backend.Category category = b.categories.get(id);
        if (category == null) {
            throw fail(404, "Category not found");
        }
        return category;
    }

    private static JsonArray children(Backend b, long parentId) {
        JsonArray result = new JsonArray();
        for (Backend.Category category : b.categories.values()) {
            if (category.parentId == parentId) {
                result.add(categoryJson(b, category));
            }
        }
        return result;
    }

    /** Counts per listing type, as the app's ListingType groups the states. */
    private static JsonObject counts(Backend b, Backend.User user) {
        int draft = 0, submitted = 0, approved = 0, notApproved = 0, active = 0, closed = 0;
        long now = System.currentTimeMillis();
        for (Backend.Lot lot : b.lots.values()) {
            if (lot.sellerId != user.id) {
                continue;
            }
            switch (lot.status) {
                case "draft":
                case "adjustments_required":
                    draft++;
                    break;
                case "submitted":
                case "under_review":
                case "resubmitted":
                    submitted++;
                    break;
                case "approved":
                    approved++;
                    break;
                case "planned":
                    if (lot.isRunning(now)) {
                        active++;
                    } else {
                        approved++;
                    }
                    break;
                case "not_approved":
                    notApproved++;
                    break;
                default:
                    closed++;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("approved", approved);
        counts.addProperty("not_approved", notApproved);
        counts.addProperty("submitted", submitted);
        counts.addProperty("closed", closed);
        counts.addProperty("draft", draft);
        counts.addProperty("active", active);
        return counts;
    }

    private static Comparator<Backend.Lot> order(String order) {
        final boolean descending = order.startsWith("-");
        final String field = descending ? order.substring(1) : order;
        Comparator<Backend.Lot> byField = (x, y) -> {
            Date a = field.equals("bidding_end_time") ? x.biddingEndTime : field.equals("bidding_start_time") ? x.biddingStartTime : x.updatedAt;
            Date c = field.equals("bidding_end_time") ? y.biddingEndTime : field.equals("bidding_start_time") ? y.biddingStartTime : y.updatedAt;
            if (a == null || c == null) {
                return a == null ? (c == null ? 0 : 1) : -1;
            }
            return descending ? c.compareTo(a) : a.compareTo(c);
        };
        return byField.thenComparing((x, y) -> Long.compare(y.id, x.id));
    }

    /**
     * Applies the "lot" object of a create or update body; a key that is present replaces the
     * value, null included. A submission (any status but draft) must be complete. Nothing is
     * changed when a check fails.
     */
    private static void apply(Backend b, Backend.Lot lot, JsonObject body) {
        String status = body.has("status") && !body.get("status").isJsonNull() ? str(body, "status") : lot.status;
        if (!status.equals("draft") && !status.equals("submitted") && !status.equals("resubmitted")) {
            throw fail(422, "Status is invalid");
        }
        Float category = Backend.num(body, "category_id");
        long categoryId = category != null ? category.longValue() : lot.categoryId;
        if (categoryId != 0 && !b.categories.containsKey(categoryId)) {
            throw fail(422, "Category not found");
        }
        String title = body.has("title") ? str(body, "title") : lot.title;
        Float estimatedValue = body.has("estimated_value") ? Backend.num(body, "estimated_value") : lot.estimatedValue;
        List<JsonObject> images = new ArrayList<>(lot.images);
        if (body.has("images") && body.get("images").isJsonArray()) {
            images.clear();
            for (JsonElement image : body.getAsJsonArray("images")) {
                images.add(image.getAsJsonObject());
            }
        }
        if (!status.equals("draft")) {
            if (blank(title)) {
                throw fail(422, "Title can't be blank");
            }
            if (categoryId == 0) {
                throw fail(422, "Choose a category");
            }
            if (images.isEmpty()) {
                throw fail(422, "Add at least one photo");
            }
            if (estimatedValue == null) {
                throw fail(422, "Estimated value can't be blank");
            }
        }
        lot.status = status;
        lot.title = title;
        lot.categoryId = categoryId;
        lot.estimatedValue = estimatedValue;
        lot.images = images;
        lot.authorLocale = body.has("author_locale") ? str(body, "author_locale") : lot.authorLocale;
        lot.subTitle = body.has("sub_title") ? str(body, "sub_title") : lot.subTitle;
        lot.description = body.has("description") ? str(body, "description") : lot.description;
        Float themeId = Backend.num(body, "preferred_auction_theme_id");
        lot.preferredThemeId = themeId != null ? themeId.longValue() : lot.preferredThemeId;
        lot.reservePrice = body.has("reserve_price") ? Backend.num(body, "reserve_price") : lot.reservePrice;
        lot.userComments = body.has("user_comments") ? str(body, "user_comments") : lot.userComments;
        lot.usedGood = body.has("used_good") ? Backend.bool(body, "used_good") : lot.usedGood;
        for (Map.Entry<String, JsonElement> entry : Backend.obj(body, "shipping").entrySet()) {
            if (entry.getKey().equals("pickup_only")) {
                lot.pickupOnly = !entry.getValue().isJsonNull() && entry.getValue().getAsBoolean();
            } else if (entry.getKey().startsWith("shipping_rate_")) {
                String code = entry.getKey().substring("shipping_rate_".length()).toLowerCase(Locale.US);
                lot.shippingRates.put(code, entry.getValue().isJsonNull() ? null : entry.getValue().getAsFloat());
            }
        }
        lot.updatedAt = new Date();
    }

    static JsonObject image(String path) {
        JsonObject file = new JsonObject();
        file.addProperty("original_path", path);
        return wrap("file", file);
    }

    private static String firstImagePath(Backend.Lot lot) {
        return lot.images.isEmpty() ? null : str(Backend.obj(lot.images.get(0), "file"), "original_path");
    }

    private static String localizedStatus(Backend.Lot lot) {
        if (lot.isRunning(System.currentTimeMillis())) {
            return "Running";
        }
        String label = lot.status.replace('_', ' ');
        return Character.toUpperCase(label.charAt(0)) + label.substring(1);
    }

    /** The lot summary of the lot lists (the app's CompactLot). */
    static JsonObject compact(Backend b, Backend.Lot lot) {
        JsonObject o = new JsonObject();
        o.addProperty("lot_id", lot.id);
        o.add("updated_at", Backend.JSON.toJsonTree(lot.updatedAt));
        o.addProperty("title", lot.title);
        o.addProperty("sub_title", lot.subTitle);
        o.addProperty("description", lot.description);
        o.addProperty("category_id", lot.categoryId);
        o.addProperty("status", lot.status);
        String path = firstImagePath(lot);
        JsonObject image = null;
        if (path != null) {
            image = new JsonObject();
            image.addProperty("path", path);
        }
        o.add("image", image);
        o.add("bidding_start_time", Backend.JSON.toJsonTree(lot.biddingStartTime));
        o.add("bidding_end_time", Backend.JSON.toJsonTree(lot.biddingEndTime));
        o.addProperty("localized_status", localizedStatus(lot));
        o.add("localized_current_bid_amount", money(lot.currentBid()));
        o.add("localized_reserve_price_amount", money(lot.reservePrice));
        o.addProperty("pubnub_channel", "lot_" + lot.id);
        o.addProperty("reserve_price_adjustable", lot.reservePriceAdjustable);
        return o;
    }

    /** The full lot of the lot routes (the app's LotResult.LotBody). */
    static JsonObject lotBody(Backend b, Backend.Lot lot) {
        JsonObject o = compact(b, lot);
        o.addProperty("author_locale", lot.authorLocale);
        o.addProperty("auction_id", lot.status.equals("planned") ? lot.preferredThemeId : 0);
        o.add("localized_estimated_value", money(lot.estimatedValue));
        JsonArray bids = new JsonArray();
        for (Backend.Bid bid : Backend.reversed(lot.bids)) {
            JsonObject bidJson = new JsonObject();
            bidJson.addProperty("bid_id", bid.id);
            bidJson.addProperty("obfuscated_bidder_name", bid.bidderName);
            bidJson.addProperty("bidder_token", bid.bidderToken);
            bidJson.addProperty("bid_amount", bid.amount);
            bidJson.add("localized_bid_amount", money(bid.amount));
            bidJson.add("bid_placed_at", Backend.JSON.toJsonTree(bid.placedAt));
            bids.add(bidJson);
        }
        o.add("bid_history", bids);
        o.add("images", Backend.JSON.toJsonTree(lot.images));
        Backend.Category category = b.categories.get(lot.categoryId);
        o.add("category", category == null ? null : categoryJson(b, category));
        o.add("shipping_rate", shippingRate(b, lot));
        o.addProperty("user_comments", lot.userComments);
        o.addProperty("preferred_auction_theme_id", lot.preferredThemeId);
        Backend.Auctioneer auctioneer = category == null || category.auctioneers.isEmpty() ? null : category.auctioneers.get(0);
        o.add("auctioneer", Backend.JSON.toJsonTree(auctioneer));
        o.addProperty("used_good", lot.usedGood);
        JsonObject remark = null;
        if (lot.auctioneerRemark != null) {
            Backend.Auctioneer by = auctioneer(b, lot.auctioneerRemark.auctioneerId);
            remark = new JsonObject();
            remark.addProperty("id", lot.auctioneerRemark.id);
            remark.addProperty("email", by == null ? null : by.email);
            remark.addProperty("first_name", by == null ? null : by.first_name);
            remark.addProperty("last_name", by == null ? null : by.last_name);
            remark.addProperty("image", by == null ? null : by.small_image_round);
            remark.addProperty("remark", lot.auctioneerRemark.remark);
            remark.add("created_at", Backend.JSON.toJsonTree(lot.auctioneerRemark.createdAt));
        }
        o.add("auctioneer_remark", remark);
        return o;
    }

    /**
     * Stored costs are euros; the app divides the localized shipping rates by 100. The "eur1"
     * group goes first in country_groups and "world" is the rate for other countries.
     */
    private static JsonObject shippingRate(Backend b, Backend.Lot lot) {
        JsonArray countries = new JsonArray();
        JsonArray groups = new JsonArray();
        JsonArray otherGroups = new JsonArray();
        JsonObject europe = null;
        boolean allFree = !lot.shippingRates.isEmpty();
        for (Map.Entry<String, Float> rate : lot.shippingRates.entrySet()) {
            if (rate.getValue() == null) {
                continue;
            }
            allFree &= rate.getValue() == 0;
            if (rate.getKey().equals("world")) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("country_code", rate.getKey());
            entry.add("localized_shipping_rate", money(rate.getValue() * 100));
            entry.addProperty("free_shipping", rate.getValue() == 0);
            boolean group = false;
            for (Backend.ShippingGroup shippingGroup : b.shippingGroups) {
                group |= shippingGroup.code.equals(rate.getKey());
            }
            if (!group) {
                countries.add(entry);
            } else if (rate.getKey().equals("eur1")) {
                europe = entry;
            } else {
                otherGroups.add(entry);
            }
        }
        if (europe != null) {
            groups.add(europe);
        }
        groups.addAll(otherGroups);
        Float world = lot.shippingRates.get("world");
        JsonObject o = new JsonObject();
        o.add("countries", countries);
        o.add("country_groups", groups);
        o.add("localized_shipping_rate_other_countries", world == null ? null : money(world * 100));
        o.addProperty("free_shipping_other_countries", world != null && world == 0);
        o.addProperty("pickup_only", lot.pickupOnly);
        o.addProperty("free_shipping", allFree);
        return o;
    }

    /** One node of the auction tree (the app's AuctionResult.AuctionBody and LotResult.CategoryBody). */
    static JsonObject categoryJson(Backend b, Backend.Category category) {
        JsonObject o = new JsonObject();
        o.addProperty("id", category.id);
        o.addProperty("parent_id", category.parentId);
        o.addProperty("name", category.name);
        boolean hasChildren = false;
        for (Backend.Category other : b.categories.values()) {
            hasChildren |= other.parentId == category.id;
        }
        o.addProperty("has_children", hasChildren);
        o.addProperty("shipping_required", category.shippingRequired);
        o.addProperty("pickup_only_enabled", category.pickupOnlyEnabled);
        o.addProperty("auction_type_id", category.auctionTypeId);
        o.add("allowed_locales", Backend.JSON.toJsonTree(category.allowedLocales));
        o.add("lot_creation_hints", Backend.JSON.toJsonTree(category.lotCreationHints));
        o.add("localized_min_estimate_for_reserve_price", money(category.minEstimateForReservePrice));
        o.add("auction_themes", Backend.JSON.toJsonTree(category.themes));
        o.add("auctioneers", Backend.JSON.toJsonTree(category.auctioneers));
        List<Long> path = new ArrayList<>();
        for (Backend.Category node = category; node != null; node = b.categories.get(node.parentId)) {
            path.add(0, node.id);
        }
        o.add("category_path", Backend.JSON.toJsonTree(path));
        return o;
    }

    static Backend.Auctioneer auctioneer(Backend b, long id) {
        for (Backend.Category category : b.categories.values()) {
            for (Backend.Auctioneer auctioneer : category.auctioneers) {
                if (auctioneer.id == id) {
                    return auctioneer;
                }
            }
        }
        return null;
    }

    private static JsonObject author(Backend b, long id, String type) {
        JsonObject author = new JsonObject();
        author.addProperty("id", id);
        author.addProperty("type", type);
        Backend.Auctioneer auctioneer = "auctioneer".equals(type) ? auctioneer(b, id) : null;
        Backend.User user = b.users.get(id);
        if (auctioneer != null) {
            author.addProperty("first_name", auctioneer.first_name);
            author.addProperty("last_name", auctioneer.last_name);
            author.addProperty("email", auctioneer.email);
            author.addProperty("image", auctioneer.small_image_round);
        } else if (user != null) {
            author.addProperty("first_name", user.first_name);
            author.addProperty("last_name", user.last_name);
            author.addProperty("email", user.email == null ? null : user.email.address);
            author.add("image", null);
        }
        return author;
    }
}
