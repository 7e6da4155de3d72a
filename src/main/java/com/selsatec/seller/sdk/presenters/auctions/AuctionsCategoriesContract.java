/*
 * Defines what the auction-category screen can show and what the user can trigger, linking the
 * view to AuctionsCategoriesPresenter.
 */
package com.selsatec.seller.sdk.presenters.auctions;

import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;

import java.util.List;

public class AuctionsCategoriesContract {
    public interface View extends BaseContract.View {
        /**
         * May receive null, which the presenter passes straight from its loader.
         */
        void showAuctionsCategories(@Nullable List<AuctionsCategory> auctionCategories);

        void openAuctions(long auctionsCategoryId);

        void hideProgressBar();
    }

    public interface UserActions extends BaseContract.UserActions {

        void cancelNetworkCalls();

        void onAuctionCategorySelected(long auctionsCategoryId);
    }
}
