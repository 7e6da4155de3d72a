/*
 * Lists the user's conversations by pairing a paged network fetch with a local loader. The
 * constructor wipes the stored conversations, requests page 1 and then starts the loader, whose
 * results are the only data handed to the view; the network callbacks shown here only drive
 * progress bars, the empty view and paging state. mPage holds the page number the server last
 * reported, so loadMoreConversations asks for the next one and onRefresh resets it to 1.
 * mNetworkCall tracks the latest fetch, and refresh and destroy cancel it.
 */
package com.selsatec.seller.sdk.presenters.messages;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.MessageDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.mobile.sdk.loaders.ConversationListLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.MessageNetworkManager;
import com.selsatec.mobile.sdk.network.messages.ConversationListResult;

import java.util.List;

import retrofit2.Call;

public class ConversationListPresenter extends BasePresenter implements ConversationListContract.UserActions {

    private static final int CONVERSATIONS_LOADER_ID = 0;

    private final long mUserId;

    @NonNull
    private final ConversationListContract.View mView;

    @Nullable
    private Call mNetworkCall;

    /**
     * One-based page number; 1 is the first page.
     */
    private int mPage = 1;

    public ConversationListPresenter(@NonNull Fragment fragment,
                                     @NonNull ConversationListContract.View view,
                                     long userId) {
        super(fragment.getContext());

        AnalyticsManager.getInstance().sendScreen("Messages: List");

        mView = view;
        mUserId = userId;

        MessageDatabaseManager.getInstance(getContext()).clearConversations();

        // fetchConversations calls the view at once, so the view must be ready to take calls
        // before this presenter is built.
        fetchConversations(mPage);

        initLoader(fragment.getLoaderManager());
    }

    private void initLoader(@NonNull LoaderManager loaderManager) {
        loaderManager.initLoader(CONVERSATIONS_LOADER_ID, null, mConversationsLoaderCallbacks);
    }

    private final SelsatecLoaderCallback<List<Conversation>> mConversationsLoaderCallbacks = new SelsatecLoaderCallback<List<Conversation>>() {
        @Override
        public Loader<List<Conversation>> onCreateLoader(int id, Bundle args) {
            return new ConversationListLoader(getContext());
        }

        @Override
        public void onDataLoaded(Loader<List<Conversation>> loader, List<Conversation> data) {
            // Each loader result goes straight to the view with no null or empty check.
            mView.showConversations(data);
        }
    };

    @Override
    public void loadMoreConversations() {
        // Example: with mPage 2 this requests page 3; mPage itself changes only when the server's
        // reply arrives.
        fetchConversations(mPage + 1);
    }

    @Override
    public void onDestroy(boolean finishing) {
        // The running fetch is cancelled before the base class tears down.
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
            mNetworkCall = null;
        }
        super.onDestroy(finishing);
    }

    @Override
    public void onConversationClicked(@NonNull Conversation conversation) {
        AnalyticsManager.getInstance().sendEvent(
                "Messaging",
                "Open conversation",
                null
        );

        long orderId;
        if (conversation.getOrder() == null) {
            // -1 stands for a conversation with no linked order.
            orderId = -1;
        } else {
            orderId = conversation.getOrder().getId();
        }
        mView.goToConversation(conversation.getId(), orderId, mUserId);
    }

    @Override
    public void onRefresh() {
        // Cancelling first keeps only the new page-1 fetch tracked in mNetworkCall.
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
            mNetworkCall = null;
        }
        mPage = 1;
        fetchConversations(mPage);
    }

    private void fetchConversations(final int page) {
        // Page 1 shows the main progress bar; later pages show the lazy-loading bar at the list's
        // end.
        if (page == 1) {
            mView.setMainProgressBarVisibility(true);
        } else {
            mView.setLazyLoadingProgressBarVisibility(true);
        }

        mView.setLoadingMore(true);
        mNetworkCall = MessageNetworkManager.getInstance(getContext())
                .getConversations(page, new NetworkManager.NetworkCallback<ConversationListResult>() {

                    @Override
                    public void onSuccess(ConversationListResult result, Integer nextFetchOffset) {
                        // All three indicators are reset whichever one was shown.
                        mView.setLoadingMore(false);
                        mView.setLazyLoadingProgressBarVisibility(false);
                        mView.setMainProgressBarVisibility(false);

                        if (page == 1) {
                            // The empty view is decided only on page 1; a null conversation list
                            // counts as not empty and hides it.
                            mView.setEmptyViewVisible(result.getConversations() != null && result.getConversations().isEmpty());
                        }

                        if (result.getMeta() != null) {
                            // Example: page 2, 20 per page, total 40 gives 40 >= 40, so loading
                            // more is disabled.
                            if (page * result.getMeta().getPer_page() >= result.getMeta().getTotal()) { // No more items to load
                                mView.disableLoadingMore();
                            }
                            // mPage follows the page the server reports, not the one requested; a
                            // reply with no meta leaves mPage as it was, so the next loadMore asks
                            // for the same page again.
                            mPage = result.getMeta().getPage();
                        }

                        // Cleared so a later refresh or destroy does not cancel a call that has
                        // already completed.
                        mNetworkCall = null;
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        // A failure only resets the indicators: no error is shown and mPage and
                        // the paging state stay as they were.
                        mView.setLoadingMore(false);
                        mView.setLazyLoadingProgressBarVisibility(false);
                        mView.setMainProgressBarVisibility(false);

                        mNetworkCall = null;
                    }
                });
    }

}
