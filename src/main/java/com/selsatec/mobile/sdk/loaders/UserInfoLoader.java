/*
 * Loads one user's stored profile from the profile database manager in the background, keyed by a
 * per-user URI. The user ID and the manager are captured at construction and reused on each load.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.ProfileDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.UserInfo;

public class UserInfoLoader extends AsyncLoader<UserInfo> {

    private static final String PATH = "users/id";
    private final long mUserID;
    private final ProfileDatabaseManager mProfileDatabaseManager;

    public UserInfoLoader(@NonNull Context context, long userID) {
        super(context.getApplicationContext(), getUri(userID));
        mUserID = userID;
        mProfileDatabaseManager = ProfileDatabaseManager.getInstance(context);
    }

    @Override
    public UserInfo loadInBackground() {
        return isAbandoned() ? null : mProfileDatabaseManager.getUserInfoSync(mUserID);
    }

    public static Uri getUri(long userId) {
        // The literal id in users/id is replaced by the number, so user 42 gives
        // BASE_URI/users/42. replaceAll treats id as a regular expression, which here matches only
        // that one segment.
        return Uri.withAppendedPath(BASE_URI, PATH.replaceAll("id", Long.toString(userId)));
    }

    public static Uri getUriAll() {
        // Parent path of each per-user URI that getUri builds.
        return Uri.withAppendedPath(BASE_URI, "users");
    }
}
