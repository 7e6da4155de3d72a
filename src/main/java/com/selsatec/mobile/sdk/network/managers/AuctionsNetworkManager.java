/*
 * Fetches auction categories, the auctions in a category, the children of an auction and the
 * details of one auction. Each public method wraps a Retrofit request from the shared API in a
 * SelsatecAsyncCall and enqueues it with a BaseAsyncNetworkCallback built around the caller's
 * callback. On success, that callback's onSuccess override turns the response bodies into database
 * table objects, stores them through AuctionsDatabaseManager, and then passes the result on
 * through super.onSuccess. The single instance reads its network manager and application context
 * from BaseNetworkManager.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.AuctionsDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.mobile.sdk.db.tables.AuctionTheme;
import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.auctions.AuctionResult;
import com.selsatec.mobile.sdk.network.auctions.AuctionsResult;

import retrofit2.Call;

/**
 * Auctions network manager.
 * Used to retrieve auctions info, including auction categories and auctions.
 */
@SuppressWarnings("ALL")
public class AuctionsNetworkManager extends BaseNetworkManager {
    /**
     * Created lazily by getInstance and kept for the life of the process, so the application
     * context taken from the first caller's context is the one used for every later database
     * write.
     */
    private static AuctionsNetworkManager sAuctionsNetworkManager;

    /**
     * Gets AuctionsNetworkManager instance
     *
     * @param context context
     * @return auctions network manager
     */
    public static AuctionsNetworkManager getInstance(@NonNull Context context) {
        // Once the instance exists, any context passed in later is ignored.
        if (sAuctionsNetworkManager == null) {
            sAuctionsNetworkManager = new AuctionsNetworkManager(context);
        }
        return sAuctionsNetworkManager;
    }

    /**
     * Instantiates a new AuctionsNetworkManager
     *
     * @param context context
     */
    private AuctionsNetworkManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Call asynchronously to get auctions categories
     *
     * @param networkCallback network callback
     */
    public Call getAuctionsCategories(final NetworkManager.NetworkCallback<AuctionsResult> networkCallback) {
        // The request is enqueued right away; the returned Call is the same object that was
        // enqueued.
        Call<AuctionsResult> scheduledCall = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getAuctionsCategories());
        scheduledCall.enqueue(new NetworkManager.BaseAsyncNetworkCallback<AuctionsResult>(networkCallback) {
            @Override
            protected void onSuccess(AuctionsResult result, Integer nextOffset) {
                // Only the id and name of each body are copied into a category row.
                final AuctionResult.AuctionBody[] auctionsCategoriesBody = result.getResult();
                // A null or empty result skips the database write, but the result is still
                // forwarded to the caller below.
                if (auctionsCategoriesBody != null && auctionsCategoriesBody.length > 0) {
                    AuctionsCategory[] auctionsCategories = new AuctionsCategory[auctionsCategoriesBody.length];
                    for (int i = 0; i < auctionsCategoriesBody.length; i++) {
                        auctionsCategories[i] = new AuctionsCategory();
                        auctionsCategories[i].setId(auctionsCategoriesBody[i].getId());
                        auctionsCategories[i].setName(auctionsCategoriesBody[i].getName());
                    }
                    // The write is issued before super.onSuccess, so it is started before the
                    // caller's callback is reached.
                    AuctionsDatabaseManager.getInstance(getContext()).storeAuctionsCategories(auctionsCategories);
                }
                // Forwards the result and nextOffset through the base callback constructed with
                // networkCallback, whether or not anything was stored.
                super.onSuccess(result, nextOffset);
            }
        });
        return scheduledCall;
    }

    /**
     * Call asynchronously to get auctions within a category
     *
     * @param networkCallback network callback
     */
    public Call getAuctions(final long auctionsCategoryId, final NetworkManager.NetworkCallback<AuctionsResult> networkCallback) {
        // Uses the same children endpoint as getAuctionChildren, keyed here by the category id
        // instead of an auction id.
        Call<AuctionsResult> scheduledCall = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getAuctionChildren(auctionsCategoryId));
        scheduledCall.enqueue(new NetworkManager.BaseAsyncNetworkCallback<AuctionsResult>(networkCallback) {
            @Override
            protected void onSuccess(AuctionsResult result, Integer nextOffset) {
                final AuctionResult.AuctionBody[] auctionsBody = result.getResult();
                if (auctionsBody != null && auctionsBody.length > 0) {
                    Auction[] auctions = new Auction[auctionsBody.length];
                    for (int i = 0; i < auctionsBody.length; i++) {
                        auctions[i] = new Auction();
                        auctions[i].setId(auctionsBody[i].getId());
                        auctions[i].setName(auctionsBody[i].getName());
                        auctions[i].setAuctionTypeId(auctionsBody[i].getAuction_type_id());
                        // Each auction is linked to a category object built only from the id
                        // passed in, not to a loaded category row.
                        auctions[i].setAuctionsCategory(new AuctionsCategory(auctionsCategoryId));
                        // Top-level auctions keep the server's has_children flag, while rows
                        // stored by getAuctionChildren always get false.
                        auctions[i].setChildren(auctionsBody[i].isHas_children());
                        auctions[i].setVisible(true);
                    }
                    // The category id is passed alongside the array so the database manager can
                    // associate the rows with that category.
                    AuctionsDatabaseManager.getInstance(getContext()).storeAuctions(auctionsCategoryId, auctions);
                }
                super.onSuccess(result, nextOffset);
            }
        });
        return scheduledCall;
    }

    /**
     * Call asynchronously to get children of an auction
     *
     * @param auction         the auction to get children of
     * @param networkCallback network callback
     */
    public Call getAuctionChildren(@NonNull final Auction auction, final NetworkManager.NetworkCallback<AuctionsResult> networkCallback) {
        // Reads auction.getId() synchronously, so the auction must already carry its id when this
        // is called.
        Call<AuctionsResult> scheduledCall = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getAuctionChildren(auction.getId()));
        scheduledCall.enqueue(new NetworkManager.BaseAsyncNetworkCallback<AuctionsResult>(networkCallback) {
            @Override
            protected void onSuccess(AuctionsResult result, Integer nextOffset) {
                final AuctionResult.AuctionBody[] auctionsBody = result.getResult();
                if (auctionsBody != null && auctionsBody.length > 0) {
                    Auction[] auctionChildren = new Auction[auctionsBody.length];
                    for (int i = 0; i < auctionsBody.length; i++) {
                        auctionChildren[i] = new Auction();
                        auctionChildren[i].setId(auctionsBody[i].getId());
                        auctionChildren[i].setName(auctionsBody[i].getName());
                        auctionChildren[i].setAuctionTypeId(auctionsBody[i].getAuction_type_id());
                        // Children inherit the parent's category and record the parent id. For
                        // example, a parent with id 7 in category 3 gives every child category 3
                        // and parent id 7.
                        auctionChildren[i].setAuctionsCategory(auction.getAuctionsCategory());
                        auctionChildren[i].setAuctionParentId(auction.getId());
                        // Set to false regardless of what the server reports for the child.
                        auctionChildren[i].setChildren(false);
                        auctionChildren[i].setVisible(true);
                    }
                    AuctionsDatabaseManager.getInstance(getContext()).storeAuctionChildren(auction, auctionChildren);
                }
                super.onSuccess(result, nextOffset);
            }
        });
        return scheduledCall;
    }

    /**
     * Call asynchronously to get auction information
     *
     * @param auction         the auction
     * @param networkCallback network callback
     */
    public Call getAuction(@NonNull final Auction auction, final NetworkManager.NetworkCallback<AuctionResult> networkCallback) {
        Call<AuctionResult> scheduledCall = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getAuction(auction.getId()));
        scheduledCall.enqueue(new NetworkManager.BaseAsyncNetworkCallback<AuctionResult>(networkCallback) {
            @Override
            protected void onSuccess(AuctionResult result, Integer nextOffset) {
                // The details endpoint returns a single body, not an array, so a null body skips
                // the store entirely.
                final AuctionResult.AuctionBody auctionBody = result.getResult();
                if (auctionBody != null) {
                    Auction newAuction = new Auction();
                    // The id, parent id and category come from the passed-in auction. Name, type,
                    // flags, price estimate and locales come from the response body.
                    newAuction.setId(auction.getId());
                    newAuction.setName(auctionBody.getName());
                    newAuction.setAuctionTypeId(auctionBody.getAuction_type_id());
                    newAuction.setAuctionParentId(auction.getAuctionParentId());
                    newAuction.setAuctionsCategory(auction.getAuctionsCategory());
                    newAuction.setChildren(auctionBody.isHas_children());
                    // When the body has no localized minimum estimate, the fallback 200.0F is
                    // stored. Otherwise its EUR value is converted to a float.
                    newAuction.setMinEstimateForReservePrice(auctionBody.getLocalizedMinEstimateForReservePrice() != null ? auctionBody.getLocalizedMinEstimateForReservePrice().getEUR().floatValue() : 200.0F);
                    newAuction.setPickupOnlyEnabled(auctionBody.isPickup_only_enabled());
                    newAuction.setAllowedLocales(auctionBody.getAllowed_locales());
                    newAuction.setVisible(true);

                    // The auctioneer stays unset on newAuction when the list is null or empty.
                    final AuctionResult.AuctionBody.AuctioneerBody[] auctioneersBody = auctionBody.getAuctioneers();
                    if (auctioneersBody != null && auctioneersBody.length > 0) {
                        // only the first auctioneer is stored
                        Auction.Auctioneer auctioneer = new Auction.Auctioneer();
                        auctioneer.setId(auctioneersBody[0].getId());
                        auctioneer.setFirst_name(auctioneersBody[0].getFirst_name());
                        auctioneer.setLast_name(auctioneersBody[0].getLast_name());
                        auctioneer.setSmall_image_round(auctioneersBody[0].getSmall_image_round());
                        newAuction.setAuctioneer(auctioneer);
                    }

                    // Left null when there are no themes, so storeAuction then receives null
                    // rather than an empty array.
                    AuctionTheme[] auctionThemes = null;
                    final AuctionResult.AuctionBody.AuctionThemeBody[] auctionThemesBody = auctionBody.getAuctionThemes();
                    if (auctionThemesBody != null && auctionThemesBody.length > 0) {
                        auctionThemes = new AuctionTheme[auctionThemesBody.length];
                        for (int i = 0; i < auctionThemesBody.length; i++) {
                            auctionThemes[i] = new AuctionTheme();
                            auctionThemes[i].setId(auctionThemesBody[i].getId());
                            auctionThemes[i].setName(auctionThemesBody[i].getName());
                            // Every theme is tied to the requested auction's id, not to an id from
                            // the response.
                            auctionThemes[i].setAuctionParentId(auction.getId());
                            auctionThemes[i].setNextAuctionStarts(auctionThemesBody[i].getNextAuctionStarts());
                            auctionThemes[i].setNextAuctionCloses(auctionThemesBody[i].getNextAuctionCloses());
                        }
                    }
                    // The auction and its themes are handed to the database manager in one call.
                    AuctionsDatabaseManager.getInstance(getContext()).storeAuction(newAuction, auctionThemes);
                }
                super.onSuccess(result, nextOffset);
            }
        });
        return scheduledCall;
    }

}
