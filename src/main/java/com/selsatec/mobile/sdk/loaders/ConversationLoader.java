/*
 * Loads one conversation by id from MessageDatabaseManager, and returns null without a query once
 * the loader is abandoned.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.MessageDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Conversation;

public class ConversationLoader extends AsyncLoader<Conversation> {

    /**
     * getUri replaces the "id" placeholder, so conversation 5 gives BASE_URI/conversations/5.
     */
    private static final String PATH = "conversations/id";

    /**
     * Read on each load, so a loader always serves the conversation it was built for.
     */
    private final long mConversationId;

    public ConversationLoader(@NonNull Context context, long conversationId) {
        super(context.getApplicationContext(), getUri(conversationId));

        mConversationId = conversationId;
    }

    @Override
    public Conversation loadInBackground() {
        return isAbandoned() ? null : MessageDatabaseManager.getInstance(
            getContext()
        ).getConversation(mConversationId);
    }

    public static Uri getUri(long conversationId) {
        return Uri.withAppendedPath(
            BASE_URI,
            PATH.replaceAll("id", Long.toString(conversationId))
        );
    }
}
