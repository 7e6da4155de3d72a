/*
 * Drives the auction-category screen: a loader delivers stored categories, each delivery goes to
 * the view, and a delivery while no network call has been made starts a refresh, at once when the
 * list is empty or after 3 seconds when cached rows exist. The refresh callback does nothing on
 * success, so updated categories reach the view only through a later loader delivery; a failure
 * hides the progress bar. cancelNetworkCalls drops any pending delayed refresh and cancels the
 * call in flight.
 */
package com.selsatec.seller.sdk.presenters.auctions;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;
import com.selsatec.mobile.sdk.loaders.AuctionsCategoriesLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.auctions.AuctionsResult;
import com.selsatec.mobile.sdk.network.managers.AuctionsNetworkManager;

import java.util.List;

import retrofit2.Call;

public class AuctionsCategoriesPresenter extends BasePresenter implements AuctionsCategoriesContract.UserActions {

    /**
     * Created without a Looper, so it posts to the constructing thread's looper; delayed refreshes
     * run there.
     */
    private final Handler mHandler = new Handler();

    private static final int AUCTION_CATEGORIES_LOADER_ID = 1;

    @Nullable
    private Call mAuctionsCategoriesNetworkCall;

    private final AuctionsCategoriesContract.View mView;

    public AuctionsCategoriesPresenter(@NonNull Fragment fragment, @NonNull AuctionsCategoriesContract.View view) {
        super(fragment.getContext());

        // Checked after super has already received the context, so a missing context fails here
        // rather than later.
        if (fragment.getContext() == null) {
            throw new IllegalStateException("fragment should have a Context associated to it");
        }

        mView = view;

        // mView is set first because the loader callback reports to it.
        init(fragment.getLoaderManager());
    }

    public AuctionsCategoriesPresenter(@NonNull AppCompatActivity activity, @NonNull AuctionsCategoriesContract.View view) {
        super(activity);

        mView = view;

        init(activity.getSupportLoaderManager());
    }

    private void init(@NonNull LoaderManager loaderManager) {
        AnalyticsManager.getInstance().sendScreen("Seller Lot Wizard: Auction Categories");

        loaderManager.initLoader(AUCTION_CATEGORIES_LOADER_ID, null, mAuctionsCategoriesLoaderCallbacks);
    }

    /**
     * Instance initializers run before constructor bodies, so this is set by the time init passes
     * it to initLoader.
     */
    private final SelsatecLoaderCallback<List<AuctionsCategory>> mAuctionsCategoriesLoaderCallbacks = new SelsatecLoaderCallback<List<AuctionsCategory>>() {
        @Override
        public Loader<List<AuctionsCategory>> onCreateLoader(int id, Bundle args) {
            return new AuctionsCategoriesLoader(getContext());
        }

        @Override
        public void onDataLoaded(Loader<List<AuctionsCategory>> loader, final List<AuctionsCategory> auctionCategories) {
            mView.showAuctionsCategories(auctionCategories);

            // The call field is assigned by refresh and not cleared, so later deliveries skip
            // scheduling another refresh. Example: an empty first load refreshes at once, while
            // five cached categories wait 3000 ms.
            if (mAuctionsCategoriesNetworkCall == null) {
                if (auctionCategories == null || auctionCategories.size() == 0) {
                    refreshAuctionsCategories();
                } else {
                    // Cached data is shown, so refresh from the network after a short delay
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshAuctionsCategories();
                        }
                    }, 3000);
                }
            }
        }
    };

    @Override
    public void cancelNetworkCalls() {
        // A null token removes every pending runnable, including a delayed refresh.
        mHandler.removeCallbacksAndMessages(null);
        if (mAuctionsCategoriesNetworkCall != null) {
            mAuctionsCategoriesNetworkCall.cancel();
        }
    }

    @Override
    public void onAuctionCategorySelected(long auctionsCategoryId) {
        mView.openAuctions(auctionsCategoryId);
    }

    private void refreshAuctionsCategories() {
        mAuctionsCategoriesNetworkCall = AuctionsNetworkManager.getInstance(getContext()).getAuctionsCategories(new NetworkManager.NetworkCallback<AuctionsResult>() {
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
