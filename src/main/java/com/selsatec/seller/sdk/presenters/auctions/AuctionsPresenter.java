/*
 * Drives the auction list under one category for the lot mLotId. A loader delivers stored auctions
 * to the view and sets the title from the first auction's category, and a delivery before any
 * parent call triggers a refresh, immediate or delayed by 3 seconds. Selecting an auction with
 * children toggles its expansion, tracked in mExpandedAuctionsSparseArray, updates child
 * visibility in the database and fetches children; selecting one without children loads its
 * details, then opens theme selection or saves the auction and its first auctioneer on the lot and
 * closes the view. Delayed work goes through mHandler so cancelNetworkCalls can drop it.
 */
package com.selsatec.seller.sdk.presenters.auctions;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AppCompatActivity;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.AuctionsDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.loaders.AuctionsLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.auctions.AuctionResult;
import com.selsatec.mobile.sdk.network.auctions.AuctionsResult;
import com.selsatec.mobile.sdk.network.managers.AuctionsNetworkManager;
import com.selsatec.seller.sdk.R;

import java.util.List;

import retrofit2.Call;

public class AuctionsPresenter extends BasePresenter implements AuctionsContract.UserActions {

    private final Handler mHandler = new Handler();

    /**
     * One shared instance, so removeCallbacks can drop an earlier scheduled refresh before a new
     * one is posted.
     */
    private final Runnable mRefreshParentAuctionsRunnable = new Runnable() {
        @Override
        public void run() {
            refreshParentAuctions(mAuctionsCategoryId);
        }
    };

    private static final int AUCTION_LOADER_ID = 1;

    @Nullable
    private Call mParentAuctionsNetworkCall;

    private final long mLotId;
    private final long mAuctionsCategoryId;

    private final AuctionsContract.View mView;

    /**
     * Children requests keyed by auction id, kept so cancelNetworkCalls can cancel them.
     */
    private final LongSparseArray<Call> mAuctionsNetworkCalls = new LongSparseArray<>();

    public AuctionsPresenter(@NonNull Fragment fragment, long lotId, long auctionsCategoryId, @NonNull AuctionsContract.View view) {
        super(fragment.getContext());

        if (fragment.getContext() == null) {
            throw new IllegalStateException("fragment should have a Context associated to it");
        }

        mLotId = lotId;
        mAuctionsCategoryId = auctionsCategoryId;
        mView = view;

        init(fragment.getLoaderManager());
    }

    public AuctionsPresenter(@NonNull AppCompatActivity activity, long lotId, long auctionsCategoryId, @NonNull AuctionsContract.View view) {
        super(activity);

        mLotId = lotId;
        mAuctionsCategoryId = auctionsCategoryId;
        mView = view;

        init(activity.getSupportLoaderManager());
    }

    private void init(@NonNull LoaderManager loaderManager) {
        AnalyticsManager.getInstance().sendScreen("Seller Lot Wizard: Auction Sub-Categories");

        // Child visibility for this category is set to false before loading, matching the empty
        // expansion map in which no auction counts as expanded.
        AuctionsDatabaseManager.getInstance(getContext()).updateAuctionsChildrenVisibility(mAuctionsCategoryId, false);

        loaderManager.initLoader(AUCTION_LOADER_ID, null, mAuctionsLoaderCallbacks);
    }

    private final SelsatecLoaderCallback<List<Auction>> mAuctionsLoaderCallbacks = new SelsatecLoaderCallback<List<Auction>>() {
        @Override
        public Loader<List<Auction>> onCreateLoader(int id, Bundle args) {
            return new AuctionsLoader(getContext(), mAuctionsCategoryId);
        }

        @Override
        public void onDataLoaded(Loader<List<Auction>> loader, final List<Auction> auctions) {
            mView.showAuctions(auctions);

            if (mParentAuctionsNetworkCall == null) {
                // Non-empty cached data waits 3000 ms for the refresh; null or empty data
                // refreshes at once.
                if (auctions != null && auctions.size() != 0) {
                    // Cached data is shown, so refresh from the network after a short delay
                    mHandler.removeCallbacks(mRefreshParentAuctionsRunnable);
                    mHandler.postDelayed(mRefreshParentAuctionsRunnable, 3000);
                } else {
                    refreshParentAuctions(mAuctionsCategoryId);
                }
            }

            // The title comes from the first auction only, and only when that auction has a
            // category.
            if (auctions != null && auctions.size() > 0 && auctions.get(0).getAuctionsCategory() != null) {
                mView.showTitle(auctions.get(0).getAuctionsCategory().getName());
            }
        }
    };

    @Override
    public void cancelNetworkCalls() {
        mHandler.removeCallbacksAndMessages(null);
        if (mParentAuctionsNetworkCall != null) {
            mParentAuctionsNetworkCall.cancel();
        }

        // Values are set to null instead of removed, so replacing an existing key leaves indices
        // unchanged while the loop walks them.
        for (int i = 0; i < mAuctionsNetworkCalls.size(); i++) {
            if (mAuctionsNetworkCalls.valueAt(i) != null) {
                mAuctionsNetworkCalls.valueAt(i).cancel();
                mAuctionsNetworkCalls.put(mAuctionsNetworkCalls.keyAt(i), null);
            }
        }
    }

    @Override
    public void onAuctionSelected(@NonNull final Auction auction) {
        // Auctions without children end the selection; those with children only expand or
        // collapse.
        if (!auction.hasChildren()) {
            done(auction);
        } else {
            final long auctionId = auction.getId();
            // Tracks whether the auction's children are expanded
            final Boolean expanded = mExpandedAuctionsSparseArray.get(auctionId);

            if (expanded == null) {
                mExpandedAuctionsSparseArray.put(auctionId, true);
                mView.setProgressBarEnabled(auction, true);

                // A result of 0 starts the children fetch at once; any other count delays it by
                // 3000 ms.
                int size = AuctionsDatabaseManager.getInstance(getContext()).updateAuctionChildrenVisibility(auction, true);
                if (size == 0) {
                    // Passed a null callback, so this presenter reacts to nothing from the
                    // response; the call is stored for cancellation.
                    mAuctionsNetworkCalls.put(auctionId, AuctionsNetworkManager.getInstance(getContext()).getAuctionChildren(auction, null));
                } else {
                    // Cached children are shown, so refresh from the network after a short delay
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAuctionsNetworkCalls.put(auctionId, AuctionsNetworkManager.getInstance(getContext()).getAuctionChildren(auction, null));
                        }
                    }, 3000);
                }
            } else {
                // Collapsing resets the entry to null so the next selection expands again.
                mExpandedAuctionsSparseArray.put(auctionId, null);
                mView.setProgressBarEnabled(auction, false);

                AuctionsDatabaseManager.getInstance(getContext()).updateAuctionChildrenVisibility(auction, false);
            }
        }
    }

    private void done(@NonNull final Auction auction) {
        // The callback handles both outcomes by hiding the progress dialog first.
        Call auctionNetworkCall = AuctionsNetworkManager.getInstance(getContext()).getAuction(auction, new NetworkManager.NetworkCallback<AuctionResult>() {
                    @Override
                    public void onSuccess(AuctionResult result, Integer nextFetchOffset) {
                        mView.hideProgressDialog();
                        // A success with no body only hides the dialog, leaving the view open.
                        if (result != null && result.getResult() != null) {
                            // An auction with at least one theme moves on to theme selection and
                            // leaves the lot unchanged here.
                            if (result.getResult().getAuctionThemes() != null && result.getResult().getAuctionThemes().length > 0) {
                                mView.openAuctionThemes(auction);
                            } else {
                                Lot.Auctioneer auctioneer = null;
                                AuctionResult.AuctionBody.AuctioneerBody[] auctioneersBody = result.getResult().getAuctioneers();
                                // Only the first auctioneer is used; with none, null is saved as
                                // the auctioneer.
                                if (auctioneersBody != null && auctioneersBody.length > 0) {
                                    auctioneer = new Lot.Auctioneer();
                                    auctioneer.setId(auctioneersBody[0].getId());
                                    auctioneer.setFirst_name(auctioneersBody[0].getFirst_name());
                                    auctioneer.setLast_name(auctioneersBody[0].getLast_name());
                                    auctioneer.setSmall_image_round(auctioneersBody[0].getSmall_image_round());
                                }

                                // The theme argument is null because this branch runs only when
                                // the result lists no themes.
                                LotDatabaseManager.getInstance(getContext()).updateLotAuctionAndTheme(mLotId, auction, null, auctioneer);
                                mView.closeView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        mView.hideProgressDialog();
                        mView.showErrorMessage(null);
                    }
                }
        );

        // Shown after getAuction returns, so the dialog receives the started call.
        mView.showProgressDialog(auctionNetworkCall, R.string.label_loading, false);
    }

    /**
     * Declared late but initialized with the other fields before any constructor body runs.
     */
    private final LongSparseArray<Boolean> mExpandedAuctionsSparseArray = new LongSparseArray<>();

    /**
     * Success does nothing here; failure only hides the progress bar.
     */
    private void refreshParentAuctions(long auctionsCategoryId) {
        mParentAuctionsNetworkCall = AuctionsNetworkManager.getInstance(getContext()).getAuctions(auctionsCategoryId, new NetworkManager.NetworkCallback<AuctionsResult>() {
            @Override
            public void onSuccess(AuctionsResult result, Integer nextFetchOffset) {
            }

            @Override
            public void onFailure(int statusCode, String error) {
                mView.hideProgressBar();
            }
        });
    }
}
