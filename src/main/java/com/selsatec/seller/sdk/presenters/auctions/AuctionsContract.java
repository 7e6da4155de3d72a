/*
 * Defines the auction list screen's view and user actions for AuctionsPresenter, including
 * per-auction progress and navigation to theme selection.
 */
package com.selsatec.seller.sdk.presenters.auctions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Auction;

import java.util.List;

public class AuctionsContract {
    public interface UserActions extends BaseContract.UserActions {

        void cancelNetworkCalls();

        void onAuctionSelected(@NonNull Auction auction);
    }

    public interface View extends BaseContract.View {

        void showAuctions(@Nullable List<Auction> auctions);

        void showTitle(@NonNull String title);

        void openAuctionThemes(@NonNull Auction auction);

        /**
         * Turned on when an auction with children is expanded and off when it is collapsed.
         */
        void setProgressBarEnabled(@NonNull Auction auction, boolean enabled);

        void hideProgressBar();
    }
}
