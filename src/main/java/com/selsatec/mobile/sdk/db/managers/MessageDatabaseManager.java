/*
 * Reads and writes conversations, messages and their authors through DAOs obtained from the base
 * class's database manager. After most writes it calls notifyChange on a content URI built by a
 * loader class, so loaders watching that URI reload. Single-item writes notify the URI of one
 * conversation. Batch writes run inside callBatchTasks and notify once at the end. Status and
 * read-state changes load the row, change it and write it back with update. One shared instance is
 * created lazily by getInstance and reused afterwards.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.Conversation;
import com.selsatec.mobile.sdk.db.tables.Message;
import com.selsatec.mobile.sdk.loaders.ConversationListLoader;
import com.selsatec.mobile.sdk.loaders.ConversationLoader;
import com.selsatec.mobile.sdk.loaders.OrderLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MessageDatabaseManager extends BaseDatabaseManager {

    /**
     * Lazily created shared instance; set by getInstance and never cleared in this class.
     */
    private static MessageDatabaseManager sMessageDatabaseManager;

    /**
     * Returns the existing instance when there is one, so only the context from the first call
     * ever reaches the constructor.
     */
    public static MessageDatabaseManager getInstance(@NonNull Context context) {
        if (sMessageDatabaseManager == null) {
            sMessageDatabaseManager = new MessageDatabaseManager(context);
        }

        return sMessageDatabaseManager;
    }

    public MessageDatabaseManager(@NonNull Context context) {
        super(context);
    }

    public Conversation getConversation(long id) {
        return getDatabaseManager().getConversationDao().queryForId(id);
    }

    @NonNull
    public List<Conversation> getConversations() {
        // Newest first: rows are sorted on receivedAt with ascending set to false. A failed query
        // is printed and replaced by an empty mutable list, so callers never receive null.
        List<Conversation> conversations;

        try {
            conversations = getDatabaseManager().getConversationDao().queryBuilder()
                    .orderBy("receivedAt", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();

            conversations = new ArrayList<>();
        }

        return conversations;
    }

    public void storeConversation(@NonNull final Conversation conversation) {
        // Inserts or updates by id, then notifies only this conversation's URI.
        getDatabaseManager().getConversationDao().createOrUpdate(conversation);
        getContext().getContentResolver().notifyChange(ConversationLoader.getUri(conversation.getId()), null);
    }

    public void storeConversations(@NonNull final List<Conversation> conversations) {
        // Writes every conversation in one batch. Each conversation's attached order is saved
        // alongside it, and that order's URI is notified inside the loop. The list URI is notified
        // once, after the loop.
        getDatabaseManager().getConversationDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (Conversation conversation : conversations) {
                    getDatabaseManager().getConversationDao().createOrUpdate(conversation);
                    if (conversation.getOrder() != null) {
                        getDatabaseManager().getOrderDao().createOrUpdate(conversation.getOrder());
                        getContext().getContentResolver().notifyChange(OrderLoader.getUri(conversation.getOrder().getId()), null);
                    }
                }

                getContext().getContentResolver().notifyChange(ConversationListLoader.getUri(), null);

                return null;
            }
        });
    }

    /**
     * Deletes every row of authors, then messages, then conversations. A SQLException stops at the
     * failing table and is only printed, so the later tables keep their rows.
     */
    public void clearConversations() {
        try {
            getDatabaseManager().getMessageAuthorDao().deleteBuilder().delete();
            getDatabaseManager().getMessageDao().deleteBuilder().delete();
            getDatabaseManager().getConversationDao().deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the message, plus its author when one is set; conversationId is used only to pick the
     * URI to notify. A constraint violation is swallowed, which skips the author write and the
     * notification. The same message object is returned either way.
     */
    public Message storeMessage(long conversationId, @NonNull Message message) {
        try {
            getDatabaseManager().getMessageDao().createOrUpdate(message);
            if (message.getAuthor() != null) {
                getDatabaseManager().getMessageAuthorDao().createOrUpdate(message.getAuthor());
            }
            getContext().getContentResolver().notifyChange(ConversationLoader.getUri(conversationId), null);
        } catch (SQLiteConstraintException e) {
            // ignore
        }

        return message;
    }

    public void storeMessages(final long conversationId, @NonNull final List<Message> messages) {
        // Batch form of storeMessage: every message and author is written first, then the
        // conversation's URI is notified once. No constraint exception is caught here.
        getDatabaseManager().getMessageDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (Message message : messages) {
                    getDatabaseManager().getMessageDao().createOrUpdate(message);
                    if (message.getAuthor() != null) {
                        getDatabaseManager().getMessageAuthorDao().createOrUpdate(message.getAuthor());
                    }
                }

                getContext().getContentResolver().notifyChange(ConversationLoader.getUri(conversationId), null);

                return null;
            }
        });
    }

    public void setMessageStatus(long messageId, int status) {
        // Unknown ids are ignored. The status is changed on the loaded row and written back with
        // update.
        Message message = getDatabaseManager().getMessageDao().queryForId(messageId);
        if (message == null) {
            return;
        }

        message.setStatus(status);

        getDatabaseManager().getMessageDao().update(message);
        // A message without a conversation is updated but triggers no notification.
        if (message.getConversation() != null) {
            getContext().getContentResolver().notifyChange(ConversationLoader.getUri(message.getConversation().getId()), null);
        }
    }

    public Message getMessage(long messageId) {
        return getDatabaseManager().getMessageDao().queryForId(messageId);
    }

    /**
     * Deletes without any notifyChange, so open loaders keep their old data until another
     * notification arrives; a missing id is a no-op.
     */
    public void deleteMessageSilent(long messageId) {
        Message message = getMessage(messageId);
        if (message == null) {
            return;
        }

        getDatabaseManager().getMessageDao().delete(message);
    }

    public void markConversationAsRead(long conversationId, long userId) {
        // The read state for userId is applied by Conversation.markAsRead; a missing conversation
        // is skipped. Only the list URI is notified, not the single-conversation URI.
        Conversation conversation = getConversation(conversationId);
        if (conversation != null) {
            conversation.markAsRead(userId);
            getDatabaseManager().getConversationDao().update(conversation);
            getContext().getContentResolver().notifyChange(ConversationListLoader.getUri(), null);
        }
    }

    /**
     * Writes through update rather than createOrUpdate and notifies the list URI, the same URI
     * markConversationAsRead uses.
     */
    public void updateConversation(@NonNull Conversation conversation) {
        getDatabaseManager().getConversationDao().update(conversation);
        getContext().getContentResolver().notifyChange(ConversationListLoader.getUri(), null);
    }

}
