/*
 * Gives the feature managers the shared DatabaseManager instance and the application context,
 * which is kept instead of the caller's context so long-lived subclass singletons do not hold an
 * Activity.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.DatabaseManager;

public class BaseDatabaseManager {

    private final DatabaseManager mDatabaseManager;
    private final Context mAppContext;

    protected BaseDatabaseManager(@NonNull Context context) {
        mDatabaseManager = DatabaseManager.getInstance(context);
        mAppContext = context.getApplicationContext();
    }

    protected DatabaseManager getDatabaseManager() {
        return mDatabaseManager;
    }

    protected Context getContext() {
        return mAppContext;
    }
}
