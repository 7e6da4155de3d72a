/*
 * Loads the settings of the stored user on a background thread: it first reads the user info, then
 * looks up settings by that user's id. The loader's URI is the shared base URI plus a fixed path,
 * and the superclass gets the application context.
 */
package com.selsatec.seller.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.SettingsDatabaseManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;

public class SettingsLoader extends AsyncLoader<Settings> {

    private static final String PATH = "settings";

    public SettingsLoader(@NonNull Context context) {
        super(context.getApplicationContext(), getUri());
    }

    @Override
    public Settings loadInBackground() {
        // Settings are keyed by user id, so when no user info is stored there is nothing to look
        // up and null is returned; null is also returned once the loader is abandoned.
        UserInfo userInfo = UserInfoDatabaseManager.getInstance(getContext()).getUserInfo();
        return (!isAbandoned() && userInfo != null) ?
                SettingsDatabaseManager.getInstance(getContext())
                        .getSettings(userInfo.getUser_id()) : null;
    }

    public static Uri getUri() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
