/*
 * Turns lot responses from the Selsatec API into Lot objects, and stores the parsed lot after a
 * create or update. The Rx fetch methods drop responses that have no result or no status, then map
 * the body through parseLotResult. The callback-based create and update methods parse and store
 * the result before passing the response on to the base callback. parseLotResult starts from the
 * lot already stored under the same id, so fields set only conditionally (listing type, auction
 * theme, thumbnail) keep their stored values. It then fills details, prices, photos, bids and
 * shipping costs through static helpers, which read the stored shipping countries map and the
 * currency code from PrefsManager.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.ShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.mobile.sdk.db.tables.AuctionTheme;
import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotBid;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.INetworkManagerRx;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.lots.LotPhotoResult;
import com.selsatec.mobile.sdk.network.lots.LotResult;
import com.selsatec.mobile.sdk.network.lots.LotUpdateBody;
import com.selsatec.seller.sdk.legacy.utils.prefs.PrefsManager;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

/**
 * Fetches, creates and updates lots through the Selsatec API and maps each LotResult.LotBody onto
 * a Lot, merging into the stored lot when one exists.
 */
public class LotsNetworkManager extends BaseNetworkManagerRx {

    /**
     * Hands the context and Rx network manager to the base class, whose getNetworkManager() and
     * getContext() are what every method here uses to reach the API and the database managers.
     */
    public LotsNetworkManager(@NonNull Context context, @NonNull INetworkManagerRx auctionsNetworksManager) {
        super(context, auctionsNetworksManager);
    }

    /**
     * Emits nothing, rather than an error, when the response has no result or its result has no
     * status. The status filter matters because parseLotResult calls isDraft() and isSubmitted()
     * on the status without a null check. The parsed lot is returned but not stored here.
     */
    public Observable<Lot> fetchLot(long lotId) {
        return getNetworkManager().getSelsatecApi().getLotObservable(lotId)
                .filter(lotResult -> lotResult.getResult() != null)
                .filter(lotResult -> lotResult.getResult().getStatus() != null)
                .map(lotResult -> lotResult.getResult())
                .map(this::parseLotResult);
    }

    /**
     * Same pipeline as fetchLot, but the body's id is overwritten with -1 before parsing. The
     * stored-lot lookup in parseLotResult therefore uses -1, so the result comes back as a copy
     * under that id. Its shipping cost ids also use that id, for example "-1eur1".
     */
    public Observable<Lot> fetchLotToEdit(long lotId) {
        return getNetworkManager().getSelsatecApi().getLotObservable(lotId)
                .filter(lotResult -> lotResult.getResult() != null)
                .filter(lotResult -> lotResult.getResult().getStatus() != null)
                .map(lotResult -> lotResult.getResult())
                .map(lotBody -> lotBody.setLot_id(-1L)) // Forcing new Lot Id.
                .map(this::parseLotResult);
    }

    /**
     * Sends the body asynchronously and, on success, parses the returned lot and writes it with
     * storeAllLotDetails; networkCallback may be null.
     */
    public void createLot(@NonNull LotUpdateBody lot, @Nullable NetworkManager.NetworkCallback<LotResult> networkCallback) {

        // The Retrofit call is wrapped in SelsatecAsyncCall, which is the Call whose enqueue runs
        // here.
        Call<LotResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().createLot(lot));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<LotResult>(networkCallback) {

            @Override
            protected void onSuccess(LotResult response, Integer fetchOffset) {
                // An empty response or one without a result skips parsing and storing, but still
                // reaches the base callback below.
                if (response != null && response.getResult() != null) {
                    Lot l = LotsNetworkManager.this.parseLotResult(response.getResult());
                    LotDatabaseManager.getInstance(LotsNetworkManager.this.getContext()).storeAllLotDetails(l);
                }
                // Delegating only after storing means anything the base callback forwards to
                // networkCallback happens once the database already holds the parsed lot.
                super.onSuccess(response, fetchOffset);
            }
        });
    }

    /**
     * Same flow as createLot, except the body is sent to updateLot for the given lotId; the stored
     * lot is the one parsed from the response, keyed by the id the response carries.
     */
    public void updateLot(long lotId, @NonNull LotUpdateBody lot, @Nullable NetworkManager.NetworkCallback<LotResult> networkCallback) {

        Call<LotResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().updateLot(lotId, lot));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<LotResult>(networkCallback) {

            @Override
            protected void onSuccess(LotResult response, Integer fetchOffset) {
                if (response != null && response.getResult() != null) {
                    Lot l = LotsNetworkManager.this.parseLotResult(response.getResult());
                    LotDatabaseManager.getInstance(LotsNetworkManager.this.getContext()).storeAllLotDetails(l);
                }
                super.onSuccess(response, fetchOffset);
            }
        });
    }

    /**
     * Merges a response body into a Lot, reading the stored lot synchronously from
     * LotDatabaseManager on the calling thread. Most setters overwrite unconditionally, so a null
     * field in the response clears the stored value. The lot is returned and not stored, so
     * callers decide whether to persist it.
     */
    final Lot parseLotResult(@NonNull LotResult.LotBody remoteLot) {
        // Prepopulate existing lot:
        Lot newLot = LotDatabaseManager.getInstance(getContext()).getLotSync(remoteLot.getLot_id());
        // updatedAt comes from the server only for a lot not yet stored; an existing lot keeps its
        // own value.
        if (newLot == null) {
            newLot = new Lot(remoteLot.getLot_id());
            newLot.setUpdatedAt(remoteLot.getUpdated_at());
        }

        // Set basic details:
        // Enum listingType:
        if (remoteLot.getStatus().isDraft()) {
            // Only draft and submitted statuses change the listing type; any other status leaves
            // the stored type, or the new Lot's default, in place.
            newLot.setListingType(Lot.ListingType.draft);
        }
        else if (remoteLot.getStatus().isSubmitted()) {
            newLot.setListingType(Lot.ListingType.submitted);
        }
        newLot.setAuthorLocale(remoteLot.getAuthor_locale());
        newLot.setTitle(remoteLot.getTitle());
        newLot.setSubTitle(remoteLot.getSub_title());
        newLot.setDescription(remoteLot.getDescription());
        newLot.setAuction(parseAuction(remoteLot.getCategory()));
        // The theme is searched only when the parsed auction has themes. Otherwise the stored
        // theme is kept; with themes but no id match, it becomes null.
        if (newLot.getAuction() != null && newLot.getAuction().getAuctionThemes() != null) {
            newLot.setAuctionTheme(parseAuctionTheme(newLot.getAuction().getAuctionThemes(), remoteLot.getPreferred_auction_theme_id()));
        }
        newLot.setAuctioneer(parseAuctioneer(remoteLot.getAuctioneer()));
        newLot.setStatus(remoteLot.getStatus());
        newLot.setLocalizedStatus(remoteLot.getLocalized_status());
        newLot.setBiddingStartTime(remoteLot.getBidding_start_time());
        newLot.setBiddingEndTime(remoteLot.getBidding_end_time());
        // An absent used-good flag is treated as true, not false.
        newLot.setUsedGood(remoteLot.getUsed_good() != null ? remoteLot.getUsed_good() : Boolean.TRUE);
        newLot.setAuctioneerRemark(parseAuctioneerRemark(remoteLot.getAuctioneer_remark()));
        newLot.setPubnubChannel(remoteLot.getPubnub_channel());
        newLot.setUserComments(remoteLot.getUser_comments());
        // Lot Prices:
        newLot.setEstimatedValue(getLocalizedAmount(remoteLot.getLocalized_estimated_value()));
        newLot.setReservePrice(getLocalizedAmount(remoteLot.getLocalized_reserve_price_amount()));
        newLot.setCurrentBidAmount(getLocalizedAmount(remoteLot.getLocalized_current_bidAmount()));
        // Pickup and shipping:
        newLot.setPickupOnly(remoteLot.getShipping_rate() != null && remoteLot.getShipping_rate().isPickup_only());
        // Photos are rebuilt from the response on every parse and linked back to newLot. When
        // there are none, the thumbnail set below keeps its previous value.
        newLot.setImages(parseLotPhotos(remoteLot.getImages(), newLot));
        // The first photo's URL becomes the thumbnail, matching position 0 assigned in
        // parseLotPhotos.
        if (newLot.getImages() != null && !newLot.getImages().isEmpty()) {
            newLot.setThumbnail(newLot.getImages().get(0).getUrl());
        }
        // Shipping costs need the context because they are resolved against the shipping countries
        // stored locally; with no shipping rate the list is empty.
        newLot.setLotShippingCountriesCost(parseLotShippingCountryCosts(getContext(), remoteLot.getShipping_rate(), newLot));
        // Bid history:
        newLot.setBidHistory(parseBidHistory(remoteLot.getBid_history(), newLot));

        // Add server's hash code:
        newLot.setServerHashCode(newLot.hashCode());
        // The server hash code just above is taken after every parsed field is set, but before
        // this timestamp is written.
        newLot.setLastServerUpdateTimestamp(System.currentTimeMillis());
        return newLot;
    }

    /**
     * Builds a fresh Auction from the category each time; nothing is read from the stored lot's
     * auction. Only the first element of the category path becomes the AuctionsCategory. The
     * minimum estimate for the reserve price is always taken in EUR, whatever the user's currency.
     */
    private static Auction parseAuction(@Nullable LotResult.CategoryBody remoteCategory) {
        if (remoteCategory == null) {
            return null;
        }
        Auction auction = new Auction();
        auction.setId(remoteCategory.getId());
        auction.setName(remoteCategory.getName());
        auction.setAuctionTypeId(remoteCategory.getAuction_type_id());
        auction.setAuctionParentId(remoteCategory.getParent_id());
        auction.setChildren(remoteCategory.isHas_children());
        auction.setAuctionsCategory(new AuctionsCategory(remoteCategory.getCategory_path()[0]));
        auction.setMinEstimateForReservePrice(remoteCategory.getLocalized_min_estimate_for_reserve_price().getEUR());
        auction.setPickupOnlyEnabled(remoteCategory.isPickup_only_enabled());
        auction.setAllowedLocales(remoteCategory.getAllowed_locales());
        LotResult.CategoryBody.AuctionThemeBody[] auctionThemesBody = remoteCategory.getAuction_themes();
        // A null or empty theme array leaves the auction's themes unset, and parseLotResult then
        // skips choosing a theme.
        if (auctionThemesBody != null && auctionThemesBody.length > 0) {
            AuctionTheme auctionThemes[] = new AuctionTheme[auctionThemesBody.length];
            auction.setAuctionThemes(auctionThemes);
            for (int i = 0; i < auctionThemesBody.length; i++) {
                auctionThemes[i] = new AuctionTheme();
                auctionThemes[i].setId(auctionThemesBody[i].getId());
                auctionThemes[i].setName(auctionThemesBody[i].getName());
                // Each theme points back to the auction built above through its parent id.
                auctionThemes[i].setAuctionParentId(auction.getId());
                auctionThemes[i].setNextAuctionStarts(auctionThemesBody[i].getNext_auction_starts());
                auctionThemes[i].setNextAuctionCloses(auctionThemesBody[i].getNext_auction_closes());
            }
        }
        return auction;
    }

    /**
     * Linear search returning the first theme whose id equals the preferred id, or null when none
     * matches. For example, themes with ids 3, 7, 9 and a preferred id of 7 return the second
     * theme.
     */
    private static AuctionTheme parseAuctionTheme(@NonNull AuctionTheme[] auctionThemes, long idPreselectedAuctionTheme) {
        AuctionTheme result = null;
        for (AuctionTheme theme : auctionThemes) {
            if (theme.getId() == idPreselectedAuctionTheme) {
                result = theme;
                break;
            }
        }
        return result;
    }

    /**
     * Copies the auctioneer fields one by one; a missing auctioneer yields null, which clears the
     * lot's auctioneer.
     */
    private static Lot.Auctioneer parseAuctioneer(@Nullable LotResult.AuctioneerBody remoteAuctioneer) {
        if (remoteAuctioneer == null) {
            return null;
        }
        Lot.Auctioneer auctioneer = new Lot.Auctioneer();
        auctioneer.setId(remoteAuctioneer.getId());
        auctioneer.setName(remoteAuctioneer.getName());
        auctioneer.setFirst_name(remoteAuctioneer.getFirst_name());
        auctioneer.setLast_name(remoteAuctioneer.getLast_name());
        auctioneer.setSmall_image_round(remoteAuctioneer.getSmall_image_round());
        return auctioneer;
    }

    /**
     * Copies the remark fields one by one; a missing remark yields null rather than an empty
     * remark.
     */
    private static Lot.AuctioneerRemark parseAuctioneerRemark(@Nullable LotResult.AuctioneerRemarkBody remoteAuctioneerRemark) {
        if (remoteAuctioneerRemark == null) {
            return null;
        }
        Lot.AuctioneerRemark auctioneerRemark = new Lot.AuctioneerRemark();
        auctioneerRemark.setId(remoteAuctioneerRemark.getId());
        auctioneerRemark.setCreatedAt(remoteAuctioneerRemark.getCreated_at());
        auctioneerRemark.setEmail(remoteAuctioneerRemark.getEmail());
        auctioneerRemark.setFirstName(remoteAuctioneerRemark.getFirst_name());
        auctioneerRemark.setImage(remoteAuctioneerRemark.getImage());
        auctioneerRemark.setLastName(remoteAuctioneerRemark.getLast_name());
        auctioneerRemark.setRemark(remoteAuctioneerRemark.getRemark());
        return auctioneerRemark;
    }

    /**
     * A missing bid history becomes an empty list, so the lot never holds a null bid list from
     * this path. Bids keep the order given by the response.
     */
    private static List<LotBid> parseBidHistory(@Nullable List<LotResult.LotBidBody> bidHistoryBodyList, @NonNull Lot lot) {
        if (bidHistoryBodyList == null) {
            return new ArrayList<>();
        }
        List<LotBid> bidList = new ArrayList<>();
        LotBid lotBid;
        for (LotResult.LotBidBody remoteBid : bidHistoryBodyList) {
            lotBid = new LotBid();
            lotBid.setId(remoteBid.getBid_id());
            lotBid.setBidAmount(remoteBid.getBid_amount());
            lotBid.setObfuscatedBidderName(remoteBid.getObfuscated_bidder_name());
            lotBid.setBidPlacedAt(remoteBid.getBid_placed_at());
            // Bids reference their lot by id, so a lot parsed with id -1 gets bids with parent -1.
            lotBid.setParent(lot.getId());
            bidList.add(lotBid);
        }
        return bidList;
    }

    /**
     * Returns an empty list for a missing photo array. Each photo gets its index in the response
     * as its position, so the first entry is position 0 and becomes the thumbnail.
     */
    private static List<LotPhoto> parseLotPhotos(@Nullable List<JsonObject> lotPhotosBody, @NonNull Lot lot) {
        if (lotPhotosBody == null) {
            return new ArrayList<>();
        }
        List<LotPhoto> lotPhotoList = new ArrayList<>();

        for (int i = 0; i < lotPhotosBody.size(); i++) {
            JsonObject remoteLotPhotoResult = lotPhotosBody.get(i);
            LotPhoto lotPhoto = new LotPhoto();
            // The raw JSON of each photo is kept next to the parsed fields.
            lotPhoto.setResponseJson(remoteLotPhotoResult.toString());
            LotPhotoResult imageUploadResponse = NetworkManager.getGson().fromJson(remoteLotPhotoResult, LotPhotoResult.class);
            if (imageUploadResponse != null) {
                // The URL and local URI are both built from the file's original path on the same
                // fixed asset host. If Gson yields no object, both stay unset.
                lotPhoto.setUrl("http://assets.selsatec.nl/" + imageUploadResponse.getFile().getOriginalPath());
                lotPhoto.setLocalUri("http://assets.selsatec.nl/" + imageUploadResponse.getFile().getOriginalPath());
            }
            lotPhoto.setLot(lot);
            lotPhoto.setPosition(i);
            lotPhotoList.add(lotPhoto);
        }
        return lotPhotoList;
    }

    // Picks the amount in the user's preferred currency, EUR by default.
    private static Float getLocalizedAmount(@Nullable LotResult.LocalizedAmountBody localizedAmountBody) {
        if (localizedAmountBody == null) {
            return null;
        }
        // The comparison ignores case, so "GBP" and "gbp" both select pounds. Any code other than
        // GBP or USD falls back to EUR. The chosen field can itself be null when the response
        // lacks that currency.
        String currencyCode = PrefsManager.getCurrencyCode();
        Float result;
        if (currencyCode.equalsIgnoreCase("gbp")) {
            result = localizedAmountBody.getGBP();
        } else if (currencyCode.equalsIgnoreCase("usd")) {
            result = localizedAmountBody.getUSD();
        } else {
            result = localizedAmountBody.getEUR();
        }
        return result;
    }

    @NonNull
    private static List<LotShippingCountryCost> parseLotShippingCountryCosts(
            @NonNull Context context, @Nullable LotResult.ShippingRateBody shippingRateBody, @NonNull Lot lot) {

        // Entries are added in order: Europe group, world group, then individual countries.
        ArrayList<LotShippingCountryCost> result = new ArrayList<>();
        if (shippingRateBody != null) {

            Map<String, ShippingCountry> shippingCountryMap = ShippingCountriesDatabaseManager
                    .getInstance(context)
                    .getShippingCountriesMap();

            // The group costs are computed before the countries because
            // parseShippingCostForCountries compares each country's cost against them.
            LotShippingCountryCost shippingCostEurope = parseShippingCostEurope(shippingRateBody, lot, shippingCountryMap);
            if (shippingCostEurope != null) {
                result.add(shippingCostEurope);
            }

            LotShippingCountryCost shippingCostWorld = parseShippingCostWorld(shippingRateBody, lot, shippingCountryMap);
            if (shippingCostWorld != null) {
                result.add(shippingCostWorld);
            }

            if (shippingRateBody.getCountries() != null) {
                // The country list is skipped when absent, leaving only the group entries.
                result.addAll(parseShippingCostForCountries(shippingRateBody, lot, shippingCountryMap, shippingCostEurope, shippingCostWorld));
            }
        }
        return result;
    }

    @Nullable
    private static LotShippingCountryCost parseShippingCostEurope(
            @NonNull LotResult.ShippingRateBody shippingRateBody,
            @NonNull Lot lot,
            @NonNull Map<String, ShippingCountry> shippingCountryMap) {

        // An entry is made only when the response has a Europe rate and the local map has the
        // "eur1" group; if either is missing, the result is null.
        final ShippingCountry europeShippingCountry = shippingCountryMap.get("eur1");
        LotShippingCountryCost lotShippingCountry = null;
        if (shippingRateBody.getShippingEur() != null && europeShippingCountry != null) {
            // The id joins the lot id and group key, so lot 42 gives "42eur1", one entry per lot
            // and group.
            lotShippingCountry = new LotShippingCountryCost(lot.getId() + "eur1");
            lotShippingCountry.setLot(lot);
            lotShippingCountry.setShippingCountry(europeShippingCountry);
            Float shippingEuropeCost = null;
            if (shippingRateBody.getShippingEur().isFree_shipping()) {
                // Free shipping is stored as 0 rather than null, so it remains a real cost for the
                // comparison in parseShippingCostForCountries.
                shippingEuropeCost = 0f;
            } else {
                Float localizedShippingRate = LotsNetworkManager
                        .getLocalizedAmount(shippingRateBody.getShippingEur().getLocalized_shipping_rate());
                if (localizedShippingRate != null) {
                    // The localized rate is divided by 100, so 450 becomes 4.5. If the selected
                    // currency is missing, the cost stays null while the entry is still returned.
                    shippingEuropeCost = localizedShippingRate / 100;
                }
            }
            lotShippingCountry.setCost(shippingEuropeCost);
        }
        return lotShippingCountry;
    }

    @Nullable
    private static LotShippingCountryCost parseShippingCostWorld(
            @NonNull LotResult.ShippingRateBody shippingRateBody,
            @NonNull Lot lot,
            @NonNull Map<String, ShippingCountry> shippingCountryMap) {

        // Same rules as the Europe group, keyed by "world"; lot 42 yields the id "42world".
        final ShippingCountry worldShippingCountry = shippingCountryMap.get("world");
        LotShippingCountryCost lotShippingCountry = null;
        if (shippingRateBody.getWorld() != null && worldShippingCountry != null) {
            lotShippingCountry = new LotShippingCountryCost(lot.getId() + "world");
            lotShippingCountry.setLot(lot);
            lotShippingCountry.setShippingCountry(worldShippingCountry);
            Float shippingWorldCost = null;
            if (shippingRateBody.getWorld().isFree_shipping()) {
                shippingWorldCost = 0f;
            } else {
                Float localizedShippingRate = LotsNetworkManager
                        .getLocalizedAmount(shippingRateBody.getWorld().getLocalized_shipping_rate());
                if (localizedShippingRate != null) {
                    shippingWorldCost = localizedShippingRate / 100;
                }
            }
            lotShippingCountry.setCost(shippingWorldCost);
        }
        return lotShippingCountry;
    }

    @NonNull
    private static List<LotShippingCountryCost> parseShippingCostForCountries(
            @NonNull LotResult.ShippingRateBody shippingRateBody,
            @NonNull Lot lot,
            @NonNull Map<String, ShippingCountry> shippingCountryMap,
            @Nullable LotShippingCountryCost shippingCostEurope,
            @Nullable LotShippingCountryCost shippingCostWorld) {

        // Countries whose code is absent from the local map are dropped, so the list can be
        // shorter than the response's country list.
        List<LotShippingCountryCost> shippingCountryCostList = new ArrayList<>();
        LotShippingCountryCost lotShippingCountry;
        ShippingCountry shippingCountry;
        String shippingCountryCode;
        Float cost;
        for (LotResult.ShippingRateCountryBody remoteShippingCountry : shippingRateBody.getCountries()) {
            // Lower-casing with Locale.ROOT makes "NL" become "nl" on every device locale,
            // matching the map keys and giving ids such as "42nl".
            shippingCountryCode = remoteShippingCountry.getCountry_code().toLowerCase(Locale.ROOT);
            shippingCountry = shippingCountryMap.get(shippingCountryCode);
            if (shippingCountry != null) {
                lotShippingCountry = new LotShippingCountryCost(lot.getId() + shippingCountryCode);
                lotShippingCountry.setLot(lot);
                lotShippingCountry.setShippingCountry(shippingCountry);
                if (remoteShippingCountry.isFree_shipping()) {
                    cost = 0f;
                } else {
                    Float localizedShippingRate = LotsNetworkManager.getLocalizedAmount(
                            remoteShippingCountry.getLocalized_shipping_rate());
                    if (localizedShippingRate != null) {
                        cost = localizedShippingRate / 100;
                    } else {
                        cost = null;
                    }
                }
                // Clear costs that equal the cost already defined for the country's shipping group:
                if (cost == null
                        || ("eur1".equals(shippingCountry.getShippingGroup().getCode())
                            && shippingCostEurope != null && cost.equals(shippingCostEurope.getCost()))
                        || ("world".equals(shippingCountry.getShippingGroup().getCode())
                            && shippingCostWorld != null && cost.equals(shippingCostWorld.getCost()))) {
                    // For example, with a Europe cost of 4.5, a country in group "eur1" that also
                    // costs 4.5 is stored with a null cost. A country costing 6.0 keeps it.
                    // Float.equals compares exact values, so 0 matches a free group entry.
                    cost = null;
                }
                // The country entry is kept even when its cost was cleared, so the country stays
                // listed with a null cost.
                lotShippingCountry.setCost(cost);
                shippingCountryCostList.add(lotShippingCountry);
            }
        }
        return shippingCountryCostList;
    }
}
