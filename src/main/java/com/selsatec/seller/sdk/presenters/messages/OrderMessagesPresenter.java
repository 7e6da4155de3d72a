/*
 * Runs the screen that shows one conversation about an order, where the current user can read and
 * send messages. The constructor starts two local loaders, one for the order and one for the
 * conversation, and their callbacks push the results into the view. It then marks the conversation
 * read and fetches messages, first fetching the conversation from the network if it is not stored
 * locally. A sent message is stored locally first and then sent; if sending fails, its id goes to
 * the JobManager. A static list records which conversation ids have a screen between onStart and
 * onStop, and the current fetch call is cancelled in onDestroy.
 */
package com.selsatec.seller.sdk.presenters.messages;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.MessageDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.mobile.sdk.db.tables.Message;
import com.selsatec.mobile.sdk.db.tables.MessageAuthor;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.jobs.JobManager;
import com.selsatec.mobile.sdk.loaders.ConversationLoader;
import com.selsatec.mobile.sdk.loaders.OrderLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.MessageNetworkManager;
import com.selsatec.mobile.sdk.network.messages.ConversationResult;
import com.selsatec.mobile.sdk.network.messages.MessageBody;
import com.selsatec.mobile.sdk.network.messages.MessageListResult;
import com.selsatec.mobile.sdk.network.messages.MessageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class OrderMessagesPresenter extends BasePresenter implements OrderMessagesContract.UserActions {

    private static final int ORDER_LOADER_ID = 0;
    private static final int CONVERSATION_LOADER_ID = 1;

    /**
     * Shared by every presenter instance. The same id can appear more than once if two screens for
     * one conversation are started, and each onStop removes only one occurrence.
     */
    private static final List<Long> sForegroundConversations = new ArrayList<>();

    /**
     * @param conversationId the given conversation id
     * @return true if the activity for the given conversation id is currently in the foreground
     */
    public static boolean isActivityInForeground(long conversationId) {
        // The long is boxed, so the match uses Long.equals, which compares by value.
        return sForegroundConversations.contains(conversationId);
    }

    private final long mConversationId;
    private final long mOrderId;
    private final long mUserId;
    private final OrderMessagesContract.View mView;

    @Nullable
    private final JobManager mJobManager;

    @Nullable
    private Call<?> mNetworkCall;

    @Nullable
    private Order mOrder;

    private Conversation mConversation;
    /**
     * The last page that loaded successfully. It starts at 1 and changes only in fetchMessages'
     * onSuccess; loading more asks for mPage + 1, and a refresh asks for mPage again.
     */
    private int mPage = 1;

    /**
     * mScrolledToEnd comes from the view through onScrollFinished. mForceScrollToEnd is set by a
     * send so that the next conversation load scrolls to the end even if the user had scrolled
     * away; it is cleared once that scroll happens.
     */
    private boolean mScrolledToEnd = true;
    private boolean mForceScrollToEnd;

    public OrderMessagesPresenter(@NonNull AppCompatActivity activity, @NonNull OrderMessagesContract.View view,
                                  long conversationId, long orderId, long userId) {
        super(activity);

        AnalyticsManager.getInstance().sendScreen("Messages: Conversation");

        mView = view;
        mConversationId = conversationId;
        mOrderId = orderId;
        mUserId = userId;

        // Can be null, so the send-failure path checks it before handing over a message.
        mJobManager = JobManager.getInstance(mAppContext);

        // The loaders are registered before any network work starts, so stored data can appear
        // while the fetch runs.
        initLoaders(activity.getSupportLoaderManager());
        initConversation();
    }

    private void initLoaders(@NonNull LoaderManager loaderManager) {
        loaderManager.initLoader(ORDER_LOADER_ID, null, mOrderLoaderCallbacks);
        loaderManager.initLoader(CONVERSATION_LOADER_ID, null, mConversationLoaderCallbacks);
    }

    private void initConversation() {
        Conversation conversation =
                MessageDatabaseManager.getInstance(getContext()).getConversation(mConversationId);
        // With no stored conversation, fetchConversation marks it read and fetches messages after
        // its own success. Otherwise both happen here directly.
        if (conversation == null) {
            fetchConversation();
        } else {
            if (!conversation.isReadByUser(mUserId)) {
                markConversationAsRead();
            }

            // The full progress indicator shows only when there are no stored messages to display
            // meanwhile.
            if ((conversation.getMessages() == null) || conversation.getMessages().isEmpty()) {
                mView.setNetworkProgressVisible(true);
            }

            fetchMessages(mPage, false);
        }
    }

    // region Lifecycle

    @Override
    public void onStart() {
        super.onStart();
        sForegroundConversations.add(mConversationId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The explicit boxing selects List.remove(Object), so the id is removed by value rather
        // than treated as an index.
        sForegroundConversations.remove(Long.valueOf(mConversationId));
    }

    // endregion

    // region UserActions
    @Override
    public void onSendClicked(@NonNull String messageText) {
        // An empty string sends nothing, but whitespace-only text is still sent.
        if (!messageText.isEmpty()) {
            // Needs mConversation, which only the conversation loader sets. With no other
            // participant, nothing is stored and nothing is sent.
            MessageAuthor user = mConversation.getOtherUser(mUserId);
            if (user != null) {
                mForceScrollToEnd = true;
                // The message is written to the database before the network call, so the
                // conversation loader can show it right away. The returned id links the later send
                // and any retry job to this row.
                long messageId = storeLocalMessage(mConversation.getId(), messageText);

                mView.clearMessageField();
                mView.setEmptyViewVisible(false);

                sendMessage(mConversation.getId(), messageId, user.getId(), messageText);
            }
        }
    }

    @Override
    public void onResendMessageClicked(long messageId, @NonNull String messageText) {
        // The status is reset to sending before the recipient is checked, so it changes even if no
        // send follows.
        setMessageIsSending(messageId);
        MessageAuthor user = mConversation.getOtherUser(mUserId);
        if (user != null) {
            sendMessage(mConversation.getId(), messageId, user.getId(), messageText);
        }
    }

    @Override
    public void onOrderClicked() {
        AnalyticsManager.getInstance().sendEvent(
                "Messaging",
                "Tap order details header from message",
                null
        );

        if (mOrder != null) {
            mView.goToOrder(mOrder.getId(), mUserId);
        }
    }

    @Override
    public void onBackClicked(@NonNull String messageText) {
        // Any non-empty text, even a single space, asks the user to confirm before closing.
        if (messageText.length() > 0) {
            mView.showDiscardChangesDialog();
        } else {
            mView.closeView();
        }
    }

    @Override
    public void onDiscardChangesClicked() {
        mView.closeView();
    }

    @Override
    public void onScrollFinished(boolean scrolledToEnd) {
        mScrolledToEnd = scrolledToEnd;
    }

    @Override
    public void loadMoreMessages() {
        fetchMessages(mPage + 1, false);
    }

    @Override
    public void refreshMessages() {
        fetchMessages(mPage, true);
    }

    @Override
    public void onDestroy(boolean isFinishing) {
        // Only the fetch call kept in mNetworkCall is cancelled here. sendMessage does not store
        // its call, so sends already in flight keep running.
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
            mNetworkCall = null;
        }
        super.onDestroy(isFinishing);
    }

    // endregion

    // region Loader Callbacks

    private final SelsatecLoaderCallback<Order> mOrderLoaderCallbacks =
            new SelsatecLoaderCallback<Order>() {
                @Override
                public Loader<Order> onCreateLoader(int id, Bundle args) {
                    return new OrderLoader(getContext(), mOrderId);
                }

                // The lot details get a flag that is true only when the order has more lots; for
                // example, a total of 3 gives true and a total of 1 gives false.
                @Override
                public void onDataLoaded(Loader<Order> loader, Order data) {
                    mOrder = data;
                    if (mOrder != null) {
                        if (mOrder.getBuyer() != null) {
                            mView.showBuyerName(mOrder.getBuyer().getFullName());
                        }
                        mView.showOrderTitle(mOrder.getId());
                        mView.showMoreLotsText(mOrder.getTotal_lots_count());
                        if (mOrder.getLast_lot() != null) {
                            mView.showOrderLotDetails(mOrder.getLast_lot(),
                                    (mOrder.getTotal_lots_count() > 1));
                        }
                    }
                }
            };

    private final SelsatecLoaderCallback<Conversation> mConversationLoaderCallbacks =
            new SelsatecLoaderCallback<Conversation>() {
                @Override
                public Loader<Conversation> onCreateLoader(int id, Bundle args) {
                    return new ConversationLoader(getContext(), mConversationId);
                }

                @Override
                public void onDataLoaded(Loader<Conversation> loader, Conversation data) {
                    // A null result is ignored, so mConversation and the view keep their previous
                    // state.
                    if (data != null) {
                        mConversation = data;
                        if (mConversation.getMessages() != null) {
                            mView.showMessages(data.getMessages());
                        }
                        if (mConversation.isReadOnly()) {
                            mView.showOrderIsClosed();
                        }
                        // Input stays disabled for read-only conversations. This also turns input
                        // back on after fetchConversation disabled it.
                        mView.setNewMessageEnabled(!mConversation.isReadOnly());
                        final MessageAuthor otherUser = data.getOtherUser(mUserId);
                        mView.showTitle(otherUser == null ? null : otherUser.getFullName());

                        // Scrolls only when the list was already at the end or a send forced it,
                        // and only when there are messages to scroll to.
                        if ((mScrolledToEnd || mForceScrollToEnd)
                                && (data.getMessages() != null)
                                && !data.getMessages().isEmpty()) {
                            mView.scrollListToEnd();
                            mForceScrollToEnd = false;
                        }
                    }
                }
            };

    // endregion

    // region Core methods
    private void fetchConversation() {
        // Input stays disabled until the conversation loader delivers data and decides whether the
        // conversation is read-only.
        mView.setNetworkProgressVisible(true);
        mView.setNewMessageEnabled(false);

        mNetworkCall = MessageNetworkManager.getInstance(getContext()).getConversation(
                mConversationId, new NetworkManager.NetworkCallback<ConversationResult>() {
                    @Override
                    public void onSuccess(ConversationResult result, Integer nextOffset) {
                        // The progress indicator is not hidden here; the non-silent fetchMessages
                        // it starts hides it when that fetch succeeds or fails.
                        mNetworkCall = null;
                        markConversationAsRead();
                        fetchMessages(mPage, false);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        mView.setNetworkProgressVisible(false);
                        mView.showErrorMessage(errorMessage);
                        mNetworkCall = null;
                    }
                });
    }

    /**
     * A silent fetch, used by refreshMessages, changes nothing in the view: no loading-more state,
     * progress, empty view or error. It still updates mPage on success.
     */
    private void fetchMessages(final int page, final boolean silent) {

        if (!silent) {
            mView.setLoadingMore(true);
        }

        mNetworkCall = MessageNetworkManager.getInstance(getContext()).getMessages(mConversationId,
                page, new NetworkManager.NetworkCallback<MessageListResult>() {

                    @Override
                    public void onSuccess(MessageListResult result, Integer nextOffset) {
                        if (!silent) {
                            mView.setNetworkProgressVisible(false);
                            // The empty view shows only when the first page comes back as an empty
                            // list; a null list does not count as empty.
                            if ((page == 1)
                                    && (result.getMessages() != null)
                                    && result.getMessages().isEmpty()) {
                                mView.setEmptyViewVisible(true);
                            }

                            // Turns off further paging once this page reaches the total. For
                            // example, page 2 with 20 per page covers 40, and 40 >= 35 total
                            // disables loading more.
                            if (result.getMeta() != null &&
                                    page * result.getMeta().getPer_page() >= result.getMeta().getTotal()) {

                                mView.disableLoadingMore();
                            }
                        }
                        // Set only on success, so a failed load-more leaves mPage unchanged and a
                        // retry asks for the same page again.
                        mPage = page;
                        mNetworkCall = null;
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        if (!silent) {
                            mView.setNetworkProgressVisible(false);
                            mView.showErrorMessage(errorMessage);
                        }

                        mNetworkCall = null;
                    }
                });
    }

    /**
     * The sent message is not written to the database here. On success the conversation's received
     * time is set to the server's creation time; on failure the local message id goes to the
     * JobManager, if there is one, to be sent again.
     */
    private void sendMessage(final long conversationId, final long messageId, long userId, @NonNull String messageText) {
        MessageNetworkManager.getInstance(getContext()).sendMessage(conversationId,
                messageId,
                composeMessage(userId, messageText),
                new NetworkManager.NetworkCallback<MessageResult>() {
                    @Override
                    public void onSuccess(MessageResult result, Integer nextOffset) {
                        AnalyticsManager.getInstance().sendEvent(
                                "Messaging",
                                "Message sent",
                                String.valueOf(conversationId)
                        );

                        if (result.getMessage() != null) {
                            updateConversationTimestamp(result.getMessage().getCreated_at());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        if (mJobManager != null) {
                            mJobManager.sendMessage(messageId);
                        }
                    }
                });
    }

    /**
     * @param conversationId the given conversation id
     * @param messageText    the message text
     * @return the id of the message in DB
     */
    private long storeLocalMessage(long conversationId, @NonNull String messageText) {
        // The message is built as if from the current user, with the current time and a temporary
        // id. The id returned by storeMessage is the one used later for sending, status changes
        // and retry jobs.
        Message message = new Message();
        message.setBody(messageText);
        message.setConversation(new Conversation(conversationId));
        message.setCreatedAt(new Date());
        message.setAuthor(new MessageAuthor(mUserId));
        message.generateTemporaryId();

        // insert the message
        return MessageDatabaseManager.getInstance(getContext()).storeMessage(conversationId, message).getId();
    }

    /**
     * Requires mConversation to be set; it is written back to the database with the new received
     * time.
     */
    private void updateConversationTimestamp(@NonNull Date timestamp) {
        mConversation.setReceivedAt(timestamp);
        MessageDatabaseManager.getInstance(getContext()).updateConversation(mConversation);
    }

    private void setMessageIsSending(long messageId) {
        // status 0 marks the message as sending
        MessageDatabaseManager.getInstance(getContext())
                .setMessageStatus(messageId, 0);
    }

    /**
     * The conversation's title goes in the body along with the recipient id and the text.
     */
    private MessageBody composeMessage(long recipientId, @NonNull String messageText) {
        return new MessageBody(recipientId, mConversation.getTitle(), messageText);
    }

    // endregion

    private void markConversationAsRead() {
        // The read flag is set for this user only, in the local database.
        MessageDatabaseManager.getInstance(getContext()).markConversationAsRead(mConversationId, mUserId);
    }
}
