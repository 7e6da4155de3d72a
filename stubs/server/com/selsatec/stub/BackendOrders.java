// Stand-in for the app's REST server: orders with statuses and shipments, couriers, conversations
// and messages, shipping groups and shipping preferences.
package com.selsatec.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.selsatec.stub.Backend.blank;
import static com.selsatec.stub.Backend.fail;
import static com.selsatec.stub.Backend.str;
import static com.selsatec.stub.Backend.wrap;

/**
 * Registers authenticated seller routes on the Backend that read and change its in-memory orders,
 * conversations, couriers, shipping groups and shipping preferences. Order and conversation routes
 * look up their record through own or conversation, which answer 404 unless the current user is
 * the order's seller or a party to the conversation. The order and conversation lists are sorted
 * newest first and paged with the page and per_page query values. A message list is returned
 * newest first in pages of 20. Setting an order to shipped with a tracking code also adds a
 * tracked shipment. It takes the courier name whose slug matches the courier field, or else the
 * raw field.
 */
final class BackendOrders {
    static final List<String> STATUSES = Arrays.asList("paid", "in_progress", "packed", "ready_for_pickup", "shipped", "picked_up", "disputed");
    private static final int MESSAGES_PER_PAGE = 20;

    private BackendOrders() {
    }

    static void routes(Backend b) {
        b.authed("GET", "seller/api/v1/orders/statuses", (r, u) -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String status : STATUSES) {
                counts.put(status, 0);
            }
            for (Backend.Order order : b.orders.values()) {
                if (order.sellerId == u.id) {
                    counts.put(order.status, counts.get(order.status) + 1);
                }
            }
            return wrap("statuses", counts);
        });
        b.authed("GET", "seller/api/v1/orders", (r, u) -> {
            String statuses = r.query.get("statuses");
            List<String> wanted = blank(statuses) ? null : Arrays.asList(statuses.split(","));
            List<Backend.Order> found = new ArrayList<>();
            for (Backend.Order order : b.orders.values()) {
                if (order.sellerId == u.id && (wanted == null || wanted.contains(order.status))) {
                    found.add(order);
                }
            }
            found.sort((x, y) -> y.createdAt.compareTo(x.createdAt));
            int page = Math.max(1, Backend.intParam(r.query, "page", 1));
            int perPage = Backend.intParam(r.query, "per_page", 15);
            JsonArray result = new JsonArray();
            for (Backend.Order order : Backend.slice(found, (page - 1) * perPage, perPage)) {
                result.add(orderJson(b, order));
            }
            JsonObject o = wrap("orders", result);
            o.add("meta", Backend.meta(found.size(), "-created_at", perPage, page));
            return o;
        });
        b.authed("GET", "seller/api/v1/orders/(\\d+)", (r, u) -> wrap("order", orderJson(b, own(b, r.id(1), u))));
        b.authed("PUT", "seller/api/v1/orders/(\\d+)", (r, u) -> {
            Backend.Order order = own(b, r.id(1), u);
            Map<String, String> form = r.form();
            String status = form.get("status");
            if (!STATUSES.contains(status)) {
                throw fail(422, "Status is invalid");
            }
            if (status.equals("shipped") && !blank(form.get("track_and_trace_code"))) {
                Backend.Shipment shipment = new Backend.Shipment();
                shipment.reference = "SHP-" + b.nextId();
                shipment.state_key = "info_received";
                shipment.type_key = "tracked";
                shipment.courier_name = form.get("courier");
                for (Backend.Courier courier : b.couriers) {
                    if (courier.slug.equals(form.get("courier"))) {
                        shipment.courier_name = courier.name;
                    }
                }
                shipment.tracking_code = form.get("track_and_trace_code");
                shipment.events.add(new Backend.ShipmentEvent(null, "Shipment registered by the seller", "info_received", new Date()));
                order.shipments.add(shipment);
                order.hasManualShipments = true;
            }
            order.shippedAt = status.equals("shipped") ? new Date() : order.shippedAt;
            order.pickedUpAt = status.equals("picked_up") ? new Date() : order.pickedUpAt;
            order.status = status;
            order.statusMessage = form.containsKey("status_message") ? form.get("status_message") : order.statusMessage;
            return wrap("order", orderJson(b, order));
        });
        b.authed("GET", "seller/api/v1/orders/(\\d+)/shipments", (r, u) -> {
            Backend.Order order = own(b, r.id(1), u);
            JsonObject o = wrap("shipments", order.shipments);
            o.add("meta", Backend.meta(order.shipments.size(), null, order.shipments.size(), 1));
            return o;
        });
        b.authed("POST", "seller/api/v1/orders/(\\d+)/conversations", (r, u) -> {
            Backend.Order order = own(b, r.id(1), u);
            JsonObject body = r.json();
            Float recipient = Backend.num(body, "recipient_id");
            if (recipient == null || recipient.longValue() != order.buyerId) {
                throw fail(422, "The recipient must be the buyer of this order");
            }
            Backend.Conversation conversation = new Backend.Conversation();
            conversation.id = b.nextId();
            conversation.title = blank(str(body, "title")) ? "Order " + order.id : str(body, "title");
            conversation.senderId = u.id;
            conversation.recipientId = order.buyerId;
            conversation.orderId = order.id;
            conversation.createdAt = new Date();
            b.conversations.put(conversation.id, conversation);
            return wrap("conversation", conversationJson(b, conversation));
        });
        b.authed("GET", "seller/api/v1/shipping/couriers", (r, u) -> {
            String trackingCode = r.query.get("tracking_code");
            String origin = r.query.get("country_of_origin");
            List<Backend.Courier> found = new ArrayList<>();
            for (Backend.Courier courier : b.couriers) {
                boolean fromOrigin = blank(origin) || courier.countries.contains(origin.toLowerCase(Locale.US));
                boolean matches = blank(trackingCode) || trackingCode.trim().toUpperCase(Locale.US).matches(courier.trackingPattern);
                if (fromOrigin && matches) {
                    found.add(courier);
                }
            }
            return wrap("couriers", found);
        });

        b.authed("GET", "seller/api/v1/conversations", (r, u) -> {
            List<Backend.Conversation> found = new ArrayList<>();
            for (Backend.Conversation conversation : b.conversations.values()) {
                if (conversation.senderId == u.id || conversation.recipientId == u.id) {
                    found.add(conversation);
                }
            }
            found.sort((x, y) -> receivedAt(y).compareTo(receivedAt(x)));
            int page = Math.max(1, Backend.intParam(r.query, "page", 1));
            int perPage = Backend.intParam(r.query, "per_page", 15);
            JsonArray result = new JsonArray();
            for (Backend.Conversation conversation : Backend.slice(found, (page - 1) * perPage, perPage)) {
                result.add(conversationJson(b, conversation));
            }
            JsonObject o = wrap("conversations", result);
            o.add("meta", Backend.meta(found.size(), "-received_at", perPage, page));
            return o;
        });
        b.authed("GET", "seller/api/v1/conversations/(\\d+)", (r, u) -> wrap("conversation", conversationJson(b, conversation(b, r.id(1), u))));
        b.authed("GET", "seller/api/v1/conversations/(\\d+)/messages", (r, u) -> {
            Backend.Conversation conversation = conversation(b, r.id(1), u);
            conversation.readBySender |= conversation.senderId == u.id;
            conversation.readByRecipient |= conversation.recipientId == u.id;
            int page = Math.max(1, Backend.intParam(r.query, "page", 1));
            JsonArray result = new JsonArray();
            for (Backend.Message message : Backend.slice(Backend.reversed(conversation.messages), (page - 1) * MESSAGES_PER_PAGE, MESSAGES_PER_PAGE)) {
                result.add(messageJson(b, message));
            }
            JsonObject o = wrap("messages", result);
            o.add("meta", Backend.meta(conversation.messages.size(), "-created_at", MESSAGES_PER_PAGE, page));
            return o;
        });
        b.authed("POST", "seller/api/v1/conversations/(\\d+)/messages", (r, u) -> {
            Backend.Conversation conversation = conversation(b, r.id(1), u);
            JsonObject body = r.json();
            if (conversation.readOnly) {
                throw fail(422, "This conversation is closed");
            }
            if (blank(str(body, "body"))) {
                throw fail(422, "Message can't be blank");
            }
            Backend.Message message = new Backend.Message();
            message.id = b.nextId();
            message.authorId = u.id;
            message.subject = str(body, "subject");
            message.body = str(body, "body");
            message.createdAt = new Date();
            conversation.messages.add(message);
            conversation.readBySender = conversation.senderId == u.id;
            conversation.readByRecipient = conversation.recipientId == u.id;
            return wrap("message", messageJson(b, message));
        });

        b.authed("GET", "seller/api/v1/shipping/groups", (r, u) -> wrap("shipping_groups", b.shippingGroups));
        b.authed("GET", "seller/api/v1/shipping/preferences", (r, u) -> wrap("shipping_preferences", new ArrayList<>(b.shippingPreferences.values())));
        b.authed("POST", "seller/api/v1/shipping/preferences", (r, u) -> {
            Backend.ShippingPreference preference = new Backend.ShippingPreference();
            preference.id = b.nextId();
            applyPreference(b, preference, Backend.obj(r.json(), "shipping_preference"));
            b.shippingPreferences.put(preference.id, preference);
            return wrap("shipping_preference", preference);
        });
        b.authed("PUT", "seller/api/v1/shipping/preferences/(\\d+)", (r, u) -> {
            Backend.ShippingPreference preference = b.shippingPreferences.get(r.id(1));
            if (preference == null) {
                throw fail(404, "Shipping preference not found");
            }
            applyPreference(b, preference, Backend.obj(r.json(), "shipping_preference"));
            return wrap("shipping_preference", preference);
        });
    }

    private static Backend.Order own(Backend b, long id, Backend.User user) {
        Backend.Order order = b.orders.get(id);
        if (order == null || order.sellerId != user.id) {
            throw fail(404, "Order not found");
        }
        return order;
    }

    private static Backend.Conversation conversation(Backend b, long id, Backend.User user) {
        Backend.Conversation conversation = b.conversations.get(id);
        if (conversation == null || (conversation.senderId != user.id && conversation.recipientId != user.id)) {
            throw fail(404, "Conversation not found");
        }
        return conversation;
    }

    private static void applyPreference(Backend b, Backend.ShippingPreference preference, JsonObject body) {
        String name = str(body, "name");
        if (blank(name)) {
            throw fail(422, "Name can't be blank");
        }
        List<Backend.Rate> rates = new ArrayList<>();
        if (body.has("rates") && body.get("rates").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("rates")) {
                JsonObject rate = element.getAsJsonObject();
                String key = str(rate, "key");
                if (!shippingCode(b, key)) {
                    throw fail(422, "Unknown shipping country " + key);
                }
                rates.add(new Backend.Rate(key, Backend.num(rate, "rate")));
            }
        }
        preference.name = name;
        preference.rates = rates;
    }

    /** A shipping country code, or the code of a named group (the group's own entry). */
    private static boolean shippingCode(Backend b, String key) {
        for (Backend.ShippingGroup group : b.shippingGroups) {
            if (group.code.equals(key) && !blank(group.name)) {
                return true;
            }
            for (Backend.ShippingCountry country : group.shipping_countries) {
                if (country.iso2_code.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One order, with the keys of both the list entry and the details of the app's DTOs. */
    static JsonObject orderJson(Backend b, Backend.Order order) {
        JsonObject o = new JsonObject();
        o.addProperty("id", order.id);
        o.addProperty("status", order.status);
        o.add("created_at", Backend.JSON.toJsonTree(order.createdAt));
        o.add("picked_up_at", Backend.JSON.toJsonTree(order.pickedUpAt));
        o.add("shipped_at", Backend.JSON.toJsonTree(order.shippedAt));
        o.addProperty("archived", order.archived);
        o.addProperty("total_lots_count", order.lots.size());
        o.addProperty("amount", order.total());
        Backend.OrderLot last = order.lots.get(order.lots.size() - 1);
        o.addProperty("title", order.lots.size() == 1 ? last.title : order.lots.size() + " lots");
        o.addProperty("thumbnail", last.thumbnail);
        o.addProperty("thumbnail_square_url", last.thumbnail.replace("thumb", "square"));
        o.add("last_lot", Backend.JSON.toJsonTree(last));
        o.add("lots", Backend.JSON.toJsonTree(order.lots));
        Backend.User buyer = b.users.get(order.buyerId);
        Backend.Address shipping = null;
        for (Backend.Address address : buyer.addresses) {
            if ("default_shipping".equals(address.type) || shipping == null) {
                shipping = address;
            }
        }
        JsonObject buyerJson = new JsonObject();
        buyerJson.addProperty("id", buyer.id);
        buyerJson.addProperty("first_name", buyer.first_name);
        buyerJson.addProperty("last_name", buyer.last_name);
        buyerJson.addProperty("name", buyer.fullName());
        buyerJson.addProperty("email", buyer.email == null ? null : buyer.email.address);
        buyerJson.addProperty("user_name", buyer.user_name);
        buyerJson.addProperty("phone_number", buyer.phone == null ? null : buyer.phone.number);
        buyerJson.addProperty("country", shipping == null ? null : b.countryName(shipping.country_code));
        o.add("buyer", buyerJson);
        JsonObject summary = new JsonObject();
        summary.addProperty("items_subtotal", order.itemsSubtotal());
        summary.addProperty("discount", order.discount);
        summary.addProperty("packaging_fees", order.packagingFees);
        summary.addProperty("shipping_cost", order.shippingCost);
        summary.addProperty("total", order.total());
        o.add("summary", summary);
        o.addProperty("printed_shipping_address", shipping == null ? null : shipping.print_text);
        o.addProperty("invoice_url", "https://invoices.example/orders/" + order.id + ".pdf");
        o.addProperty("has_manual_shipments", order.hasManualShipments);
        return o;
    }

    private static Date receivedAt(Backend.Conversation conversation) {
        return conversation.messages.isEmpty() ? conversation.createdAt : conversation.messages.get(conversation.messages.size() - 1).createdAt;
    }

    private static JsonObject person(Backend b, long id) {
        Backend.User user = b.users.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("first_name", user == null ? null : user.first_name);
        o.addProperty("last_name", user == null ? null : user.last_name);
        return o;
    }

    static JsonObject conversationJson(Backend b, Backend.Conversation conversation) {
        JsonObject o = new JsonObject();
        o.addProperty("id", conversation.id);
        o.addProperty("title", conversation.title);
        String snippet = conversation.messages.isEmpty() ? null : conversation.messages.get(conversation.messages.size() - 1).body;
        o.addProperty("snippet", snippet == null || snippet.length() <= 100 ? snippet : snippet.substring(0, 100));
        o.add("created_at", Backend.JSON.toJsonTree(conversation.createdAt));
        o.add("received_at", Backend.JSON.toJsonTree(receivedAt(conversation)));
        o.add("sender", person(b, conversation.senderId));
        o.add("recipient", person(b, conversation.recipientId));
        Backend.Order order = conversation.orderId == null ? null : b.orders.get(conversation.orderId);
        JsonObject orderJson = null;
        if (order != null) {
            Backend.OrderLot last = order.lots.get(order.lots.size() - 1);
            orderJson = new JsonObject();
            orderJson.addProperty("id", order.id);
            orderJson.addProperty("total_lots_count", order.lots.size());
            orderJson.addProperty("status", order.status);
            orderJson.add("created_at", Backend.JSON.toJsonTree(order.createdAt));
            orderJson.add("last_lot", Backend.JSON.toJsonTree(last));
        }
        o.add("order", orderJson);
        o.addProperty("read_by_sender", conversation.readBySender);
        o.addProperty("read_by_recipient", conversation.readByRecipient);
        o.addProperty("messages_count", conversation.messages.size());
        o.addProperty("read_only", conversation.readOnly);
        return o;
    }

    private static JsonObject messageJson(Backend b, Backend.Message message) {
        JsonObject o = new JsonObject();
        o.addProperty("id", message.id);
        o.addProperty("message", message.body);
        o.add("created_at", Backend.JSON.toJsonTree(message.createdAt));
        o.add("author", person(b, message.authorId));
        return o;
    }
}
