package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.MessageDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.mobile.sdk.db.tables.Message;
import com.selsatec.mobile.sdk.db.tables.MessageAuthor;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.messages.ConversationListResult;
import com.selsatec.mobile.sdk.network.messages.ConversationResult;
import com.selsatec.mobile.sdk.network.messages.MessageBody;
import com.selsatec.mobile.sdk.network.messages.MessageListResult;
import com.selsatec.mobile.sdk.network.messages.MessageResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Manager for the messages network calls.
 */
public class MessageNetworkManager extends BaseNetworkManager {

    /**
     * Single shared instance, created lazily by getInstance and kept for the life of the process.
     */
    private static MessageNetworkManager sMessageNetworkManager;

    /**
     * Gets the instance of this class
     * @param context the {@link Context} in which will be used
     * @return an instance of the manager
     */
    public static MessageNetworkManager getInstance(@NonNull Context context) {
        // Only the first caller's context reaches the constructor; the context passed on later
        // calls is not used.
        if (sMessageNetworkManager == null) {
            sMessageNetworkManager = new MessageNetworkManager(context);
        }
        return sMessageNetworkManager;
    }

    private MessageNetworkManager(@NonNull Context context) {
        super(context);
    }

    //-----------------------
    // Public network methods
    //-----------------------
    /**
     * Gets the conversations
     * @param page the page to request
     * @param callback the callback to execute after the data has been received
     * @return the call that is being executed. you can save this object and cancel it later if the
     * action does not apply anymore.
     */
    public Call<?> getConversations(int page,
                                    @NonNull NetworkManager.NetworkCallback<ConversationListResult> callback) {
        Call<ConversationListResult> call = new SelsatecAsyncCall<>(getNetworkManager()
                .getSelsatecApi().getConversations(page, 15)); // For conversations: we always want chunks of 15.
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ConversationListResult>(callback) {
            @Override
            public void onSuccess(ConversationListResult serverData, Integer pageNumber) {
                // A null list skips both clearing and storing. An empty but non-null list on page
                // 1 still clears the table, leaving no stored conversations.
                if (serverData.getConversations() != null) {
                    if (page == 1) {
                        // When page == 1 we request all new conversations. This means that we
                        // should get rid of the current conversations and store the new ones
                        MessageDatabaseManager.getInstance(getContext()).clearConversations();
                    }
                    // Pages after the first are stored without clearing, so the local list builds
                    // up page by page.
                    storeConversations(getContext(), serverData.getConversations());
                }
                // The database calls are made before super.onSuccess passes the result on to the
                // caller's callback.
                super.onSuccess(serverData, pageNumber);
            }
        });
        return call;
    }

    /**
     * Gets a conversation
     * @param conversationId the ID of the conversation to get
     * @param callback the callback to execute after the data has been received
     * @return the call that is being executed. you can save this object and cancel it later if the
     * action does not apply anymore.
     */
    public Call<?> getConversation(long conversationId,
                                   @NonNull NetworkManager.NetworkCallback<ConversationResult> callback) {
        Call<ConversationResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .getConversation(conversationId));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ConversationResult>(callback) {
            @Override
            public void onSuccess(ConversationResult serverData, Integer pageNumber) {
                // A single conversation goes through the same list-based store as
                // getConversations. Nothing is cleared here, so other stored conversations stay.
                if (serverData.getConversation() != null) {
                    ArrayList<ConversationResult.ConversationBody> conversationBodyList = new ArrayList<>();
                    conversationBodyList.add(serverData.getConversation());
                    storeConversations(getContext(), conversationBodyList);
                }
                super.onSuccess(serverData, pageNumber);
            }
        });
        return call;
    }

    /**
     * Gets the messages
     * @param conversationId the ID of the conversation
     * @param page the page to request
     * @param callback the callback to execute after the data has been received
     * @return the call that is being executed. you can save this object and cancel it later if the
     * action does not apply anymore.
     */
    public Call<?> getMessages(final long conversationId, int page,
                               @NonNull NetworkManager.NetworkCallback<MessageListResult> callback) {
        Call<MessageListResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .getMessages(conversationId, page));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<MessageListResult>(callback) {
            @Override
            public void onSuccess(MessageListResult serverData, Integer pageNumber) {
                // The conversation ID comes from the request, not the response, so the messages
                // are stored under the requested conversation. Messages are never cleared here,
                // not even on page 1.
                if (serverData.getMessages() != null) {
                    storeMessages(getContext(), conversationId, serverData.getMessages());
                }
                super.onSuccess(serverData, pageNumber);
            }
        });
        return call;
    }

    /**
     * Sends a message to a conversation
     * @param conversationId the ID of the conversation to which the message should be sent
     * @param localMessageId the local ID of the message
     * @param messageBody the body of the message the user wants to send
     * @param callback the callback to call when the call completes
     * @return the call that is being executed. you can save this object and cancel it later if the
     * action does not apply anymore.
     */
    public Call<?> sendMessage(final long conversationId, final long localMessageId,
                               @NonNull MessageBody messageBody,
                               @Nullable NetworkManager.NetworkCallback<MessageResult> callback) {
        // Unlike the other methods, the callback here is annotated @Nullable.
        Call<MessageResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .sendMessage(conversationId, messageBody));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<MessageResult>(callback) {
            @Override
            public void onSuccess(MessageResult serverData, Integer pageNumber) {
                // If the response has no message, the temporary message is neither deleted nor
                // marked, and its status stays as it was.
                if (serverData.getMessage() != null) {
                    List<MessageResult.MessageBody> messageBodyList = new ArrayList<>();
                    messageBodyList.add(serverData.getMessage());
                    // The temporary row is keyed by localMessageId, while the stored copy takes
                    // the server's ID. Without this delete the temporary row would stay next to
                    // the server copy.
                    deleteMessage(getContext(), localMessageId); // First of: delete the temporary one
                    storeMessages(getContext(), conversationId, messageBodyList);
                }
                super.onSuccess(serverData, pageNumber);
            }

            @Override
            public void onFailure(Call<MessageResult> call, Throwable t) {
                // super.onFailure runs first, so the caller hears of the failure before the local
                // status is changed.
                super.onFailure(call, t);
                // Mark the local message as failed
                MessageDatabaseManager.getInstance(getContext())
                        .setMessageStatus(localMessageId, 2);
            }
        });
        return call;
    }

    //------------------
    // Private methods
    //------------------
    /**
     * Stores conversations from the network in the local db.
     * @param context the {@link Context} in which this method is called
     * @param conversations the {@link List list} of {@link ConversationResult.ConversationBody conversations}
     */
    private void storeConversations(@NonNull Context context,
                                    @NonNull List<ConversationResult.ConversationBody> conversations) {
        // All entities are built first and then written in one storeConversations call, including
        // when the list is empty.
        ArrayList<Conversation> conversationList = new ArrayList<>();
        for (ConversationResult.ConversationBody conversationBody: conversations) {
            Conversation conversation = new Conversation();
            conversation.setId(conversationBody.getId());
            conversation.setCreatedAt(conversationBody.getCreated_at());
            conversation.setReceivedAt(conversationBody.getReceived_at());
            conversation.setTitle(conversationBody.getTitle());
            conversation.setSnippet(conversationBody.getSnippet());

            // Recipient
            if (conversationBody.getRecipient() != null) {
                MessageAuthor recipient = new MessageAuthor();
                recipient.setId(conversationBody.getRecipient().getId());
                recipient.setFirstName(conversationBody.getRecipient().getFirstName());
                recipient.setLastName(conversationBody.getRecipient().getLastName());
                conversation.setRecipient(recipient);
            }

            // Sender
            if (conversationBody.getSender() != null) {
                MessageAuthor sender = new MessageAuthor();
                sender.setId(conversationBody.getSender().getId());
                sender.setFirstName(conversationBody.getSender().getFirstName());
                sender.setLastName(conversationBody.getSender().getLastName());
                conversation.setSender(sender);
            }

            // This path also copies receivedAt and messagesCount, which storeConversation in
            // OrderNetworkManager does not set.
            conversation.setReadByRecipient(conversationBody.isRead_by_recipient());
            conversation.setReadBySender(conversationBody.isRead_by_sender());
            conversation.setMessagesCount(conversationBody.getMessages_count());
            conversation.setReadOnly(conversationBody.isRead_only());

            // Order
            if (conversationBody.getOrder() != null) {
                ConversationResult.ConversationBody.OrderBody orderBody = conversationBody.getOrder();

                Order order = new Order();
                order.setId(orderBody.getId());
                order.setCreated_at(orderBody.getCreated_at());

                // Order last lot
                if (orderBody.getLast_lot() != null) {
                    Order.OrderLot orderLot = new Order.OrderLot();
                    orderLot.setThumbnail(orderBody.getLast_lot().getThumbnail());
                    orderLot.setTitle(orderBody.getLast_lot().getTitle());
                    order.setLast_lot(orderLot);
                }

                order.setStatus(orderBody.getStatus());
                order.setTotal_lots_count(orderBody.getTotal_lots_count());
                conversation.setOrder(order);
            }

            conversationList.add(conversation);
        }

        MessageDatabaseManager.getInstance(context).storeConversations(conversationList);
    }

    /**
     * Deletes a message, quietly
     * @param context the {@link Context} in which this method is called
     * @param localMessageId the local ID of the message to delete
     */
    private void deleteMessage(@NonNull Context context, long localMessageId) {
        MessageDatabaseManager.getInstance(context).deleteMessageSilent(localMessageId);
    }

    /**
     * Stores the messages in the database
     * @param context the {@link Context} in which this method is called
     * @param conversationId the ID of the conversation the messages belong to
     * @param messagesResult it contains the messages that need to be stored
     */
    private void storeMessages(@NonNull Context context, long conversationId,
                               @NonNull List<MessageResult.MessageBody> messagesResult) {
        List<Message> messageList = new ArrayList<>();
        // One Conversation holding only the ID is shared by all messages, as the link to their
        // conversation.
        Conversation conversation = new Conversation(conversationId);

        for (MessageResult.MessageBody messageBody: messagesResult) {
            Message message = new Message();
            message.setConversation(conversation);
            // Every message that comes from the server gets status 1. The failure path of
            // sendMessage sets 2 on the local copy instead.
            message.setStatus(1);
            message.setId(messageBody.getId());
            message.setBody(messageBody.getBody());
            message.setCreatedAt(messageBody.getCreated_at());
            if (messageBody.getAuthor() != null) {
                MessageAuthor author = new MessageAuthor();
                author.setId(messageBody.getAuthor().getId());
                author.setFirstName(messageBody.getAuthor().getFirstName());
                author.setLastName(messageBody.getAuthor().getLastName());
                message.setAuthor(author);
            }

            messageList.add(message);
        }

        // Now store these messages
        MessageDatabaseManager.getInstance(context).storeMessages(conversationId, messageList);
    }
}
