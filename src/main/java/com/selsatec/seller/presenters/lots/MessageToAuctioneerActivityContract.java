/*
 * Declares the message-to-auctioneer screen in two parts. The View side covers showing the lot
 * title and auctioneer, progress, errors and the menu button state. The UserActions side covers
 * the events the view passes to its presenter once the lot and user info are loaded.
 */
package com.selsatec.seller.presenters.lots;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.model.Auctioneer;
import com.selsatec.seller.model.Draft;

public class MessageToAuctioneerActivityContract {

    public interface View {

        void showNetworkProgressDialog();

        void hideNetworkProgressDialog();

        void showNetworkError(String message);

        void showMessageTitle(@NonNull String lotTitle);

        void showAuctioneerDetails(@NonNull Auctioneer auctioneerDetails);

        void hideKeyboard();

        /**
         * The presenter passes true only after the send succeeds.
         */
        void closeView(boolean sentSuccessful);

        void disableMenuButton();

        void enableMenuButton();
    }

    public interface UserActions {

        void onLotLoaded(@Nullable Draft lot);
        void onUserInfoLoaded(@Nullable UserInfo userInfo);
        void clickSend(@NonNull String messageText);
        void clickCancel();
        void clickBack();
    }
}
