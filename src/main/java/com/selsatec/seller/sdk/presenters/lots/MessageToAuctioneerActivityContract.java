/*
 * Declares the message-to-auctioneer screen's two sides: what the presenter may show or toggle on
 * the view, and the send and cancel taps the view forwards to it.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Lot;

public class MessageToAuctioneerActivityContract {

    public interface View extends BaseContract.View {

        void showAuctioneerDetails(@NonNull Lot.Auctioneer auctioneer);

        void showMessageTitle(@NonNull String title);

        /**
         * The presenter disables the menu button while a send is running and re-enables it only
         * after a failure.
         */
        void enableMenuButton();

        void disableMenuButton();

    }

    public interface UserActions extends BaseContract.UserActions {

        void clickSend(@NonNull String messageText);

        void clickCancel();

    }

}
