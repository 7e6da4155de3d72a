/*
 * Loads the stored user info on a background thread, under a URI made of the shared base URI plus
 * a fixed path, through a database manager obtained once when the loader is built.
 */
package com.selsatec.seller.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;

/**
 * Loader for the stored user info.
 */
public class UserInfoLoader extends AsyncLoader<UserInfo> {

    private static final String PATH = "user";

    private final UserInfoDatabaseManager userInfoDatabaseManager;

    public UserInfoLoader(@NonNull Context context) {
        super(context.getApplicationContext(), getUri());
        // The manager is fetched here with the caller's context, not the application context, and
        // every later load reuses it.
        userInfoDatabaseManager = UserInfoDatabaseManager.getInstance(context);
    }

    @Override
    public UserInfo loadInBackground() {
        // Returns null without querying once the loader is abandoned.
        return !isAbandoned() ? userInfoDatabaseManager.getUserInfo() : null;
    }

    public static Uri getUri() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
