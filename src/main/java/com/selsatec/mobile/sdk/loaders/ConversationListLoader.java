/*
 * Loads every conversation from MessageDatabaseManager under the Uri of BASE_URI plus
 * "conversations", and returns null without a query once the loader is abandoned.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.MessageDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Conversation;

import java.util.List;

public class ConversationListLoader extends AsyncLoader<List<Conversation>> {

    private static final String PATH = "conversations";

    public ConversationListLoader(@NonNull Context context) {
        super(context.getApplicationContext(), getUri());
    }

    @Override
    public List<Conversation> loadInBackground() {
        // The manager is looked up on each load with the context the loader keeps.
        return isAbandoned() ? null : MessageDatabaseManager.getInstance(
            getContext()
        ).getConversations();
    }

    public static Uri getUri() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
