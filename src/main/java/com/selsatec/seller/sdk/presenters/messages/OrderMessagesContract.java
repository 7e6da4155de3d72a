/*
 * Declares the contract for an order's message thread. The view shows the buyer, the title, a
 * summary of the order's lot, the messages, progress and empty states and a closed-order notice.
 * The user actions cover sending and resending messages, paging and refresh, opening the order,
 * and leaving with text still typed in the message field.
 */
package com.selsatec.seller.sdk.presenters.messages;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Message;
import com.selsatec.mobile.sdk.db.tables.Order;

import java.util.Collection;

public class OrderMessagesContract {

    public interface View extends BaseContract.View {

        void showBuyerName(@NonNull String buyerName);

        void showTitle(@Nullable String title);

        /**
         * The boolean is a separate flag telling the view whether to show the extra-lots text next
         * to this lot.
         */
        void showOrderLotDetails(@NonNull Order.OrderLot orderLot, boolean showCountMoreLotsText);

        void showMoreLotsText(int count);

        void showOrderTitle(long orderId);

        void setNetworkProgressVisible(boolean visible);

        void setLoadingMore(boolean loadingMore);

        void disableLoadingMore();

        /**
         * Takes any Collection, so the view should not rely on list indexing.
         */
        void showMessages(@NonNull Collection<Message> messages);

        void clearMessageField();

        void setNewMessageEnabled(boolean enabled);

        void scrollListToEnd();

        /**
         * Both ids are passed so the order screen can open without a lookup of its own.
         */
        void goToOrder(long orderId, long userId);

        void setEmptyViewVisible(boolean visible);

        void showOrderIsClosed();

        void showDiscardChangesDialog();

    }

    public interface UserActions extends BaseContract.UserActions {

        /**
         * Pairs the id of an existing message with the text to send again.
         */
        void onResendMessageClicked(long messageId, @NonNull String resendMessage);

        void onScrollFinished(boolean scrollFinished);

        void onSendClicked(@NonNull String messageText);

        void refreshMessages();

        void loadMoreMessages();

        void onOrderClicked();

        /**
         * Receives the field's current text so the presenter can choose between leaving at once
         * and calling showDiscardChangesDialog.
         */
        void onBackClicked(@NonNull String currentText);

        /**
         * Called from the discard dialog shown through showDiscardChangesDialog.
         */
        void onDiscardChangesClicked();

    }

}
