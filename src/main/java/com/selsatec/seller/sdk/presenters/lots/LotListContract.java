/*
 * Declares what the lot list screen's view and presenter exchange. The view shows lots, paging and
 * loading state, two progress bars, empty text, the chosen listing type, push registration,
 * countdown pause and resume, delete and yes-no dialogs, and navigation to view or edit a lot. The
 * user actions cover item clicks and long clicks, deletion, a new lot, paging, refresh, listing
 * type choice and incoming live updates.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.network.pubnub.RealTimeUpdate;

import java.util.List;

public class LotListContract {

    public interface View extends BaseContract.View {
        void showLots(@Nullable List<Lot> lots);

        void openViewLot(long lotId);

        void openEditLot(long lotId);

        void dismissSelsatecYesNoDialog();

        void setNewLotButtonVisibility(boolean visible);

        void setIsLoading(boolean isLoading);

        void setShouldLoadMore(boolean shouldLoadMore);

        void unRegisterForPush();

        void registerForPush(@Nullable List<Lot> lots);

        void pauseCountdown();

        void resumeCountdown();

        void setProgressBar1Visibility(boolean visible);

        void setProgressBar2Visibility(boolean visible);

        void checkListingType(@NonNull Lot.ListingType id);

        void setEmptyTextVisibility(boolean visible);

        void showDeleteLotDialog(@NonNull Lot lot, String message);

        /**
         * A prolongation message is tied to a single lot by its id.
         */
        void updateProlongedMessage(long lotId, @NonNull String message);
    }

    public interface UserActions extends BaseContract.UserActions {
        void onItemClick(@NonNull Lot lot);

        void onDeleteLotClick(@NonNull Lot lot);

        boolean onItemLongClick(@NonNull Lot lot);

        void onNewLotClick();

        void onLoadMore();

        void onListingTypeSelected(@NonNull Lot.ListingType id);

        void onRefresh();

        /**
         * Live updates arrive with a flag saying whether a refresh is forced.
         */
        void onRealTimeUpdateReceived(boolean forceRefresh, @NonNull RealTimeUpdate realTimeUpdate);
    }
}
