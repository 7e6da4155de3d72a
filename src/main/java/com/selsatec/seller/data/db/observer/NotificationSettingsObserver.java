/*
 * Watches a content URI and, on any change under it, looks up the current user's settings and
 * schedules a notification-settings update job only when those settings are flagged as pending an
 * update. It holds just the application context, so it does not keep an activity alive. Nothing
 * happens until registerSelf has been called with a URI.
 */
package com.selsatec.seller.data.db.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.JobManager;
import com.selsatec.seller.data.managers.SettingsDatabaseManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;

public class NotificationSettingsObserver extends ContentObserver {
    private final Context mAppContext;

    public NotificationSettingsObserver(@NonNull Context context, @NonNull Handler handler) {
        super(handler);

        mAppContext = context.getApplicationContext();
    }

    @SuppressWarnings("ConstantConditions")
    public void registerSelf(@NonNull Uri uri) {
        // Passing true also delivers changes on URIs that descend from the given one. Each call
        // registers this same instance again.
        mAppContext.getContentResolver().registerContentObserver(uri, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // With no stored user, or no settings row for that user, the change is ignored and no job
        // is scheduled.
        UserInfo userInfo = UserInfoDatabaseManager.getInstance(mAppContext).getUserInfo();
        if (userInfo != null) {
            Settings settings =
                    SettingsDatabaseManager.getInstance(mAppContext).getSettings(userInfo.getUser_id());
            if (settings != null && settings.isPendingUpdate()) {
                JobManager.getInstance(mAppContext).updateNotificationSettings();
            }
        }
    }
}
