/*
 * Declares the contract between the conversation list screen and its presenter: view methods for
 * the list, the empty state, two progress bars and paging, and user actions for opening a
 * conversation, refreshing and loading the next page.
 */
package com.selsatec.seller.sdk.presenters.messages;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Conversation;

import java.util.List;

public class ConversationListContract {

    public interface View extends BaseContract.View {

        void showConversations(@NonNull List<Conversation> conversations);

        void setLoadingMore(boolean loadingMore);

        void disableLoadingMore();

        void setEmptyViewVisible(boolean visible);

        /**
         * The presenter passes -1 as linkedOrderId when the conversation has no order.
         */
        void goToConversation(long conversationId, long linkedOrderId, long userId);

        void setMainProgressBarVisibility(boolean visible);

        void setLazyLoadingProgressBarVisibility(boolean visible);

    }

    public interface UserActions extends BaseContract.UserActions {

        void onConversationClicked(@NonNull Conversation conversation);

        void onRefresh();

        void loadMoreConversations();

    }

}
