/*
 * Reads and updates the current user's notification settings over the API and keeps a local
 * Settings record in step. A fetch filters the server's app map down to three known keys and
 * writes them into the Settings record of the user held in UserInfo, creating that record if
 * absent. A successful update only clears the stored record's pending-update flag. In both paths
 * the local write happens before the caller's callback, and the enqueued call is returned.
 */
package com.selsatec.seller.data.network.notifications;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.SettingsDatabaseManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class NotificationSettingsNetworkManager implements INotificationSettingsNetworkManager {
    private final NetworkManager mNetworkManager;
    private final SettingsDatabaseManager mSettingsDatabaseManager;
    private final UserInfoDatabaseManager mUserInfoDatabaseManager;

    public NotificationSettingsNetworkManager(@NonNull Context context) {
        mNetworkManager = NetworkManager.getInstance();
        mSettingsDatabaseManager = SettingsDatabaseManager.getInstance(context);
        mUserInfoDatabaseManager = UserInfoDatabaseManager.getInstance(context);
    }

    @Override
    public Call<?> getSettings(long userId, @Nullable final NetworkManager.NetworkCallback<NotificationSettingsResult> callback) {
        Call<NotificationSettingsResult> notificationSettingsCall = mNetworkManager.getSelsatecApi().getNotificationSettings(userId);
        notificationSettingsCall.enqueue(new NetworkManager.BaseNetworkCallback<NotificationSettingsResult>(callback) {
            @Override
            public void onSuccess(NotificationSettingsResult result, Integer nextFetchOffset) {
                // A missing settings object or app map skips storing, but the callback still runs.
                if (result.getSettings() != null && result.getSettings().getApp() != null) {
                    storeNotificationSettings(result.getSettings().getApp());
                }

                super.onSuccess(result, nextFetchOffset);
            }
        });

        return notificationSettingsCall;
    }

    @Override
    public Call<?> updateSettings(long userId, @NonNull NotificationSettingsBody notificationSettingsBody, @Nullable final NetworkManager.NetworkCallback<NotificationSettingsResult> callback) {
        Call<NotificationSettingsResult> notificationSettingsCall = mNetworkManager.getSelsatecApi().updateNotificationSettings(userId, notificationSettingsBody);
        notificationSettingsCall.enqueue(new NetworkManager.BaseNetworkCallback<NotificationSettingsResult>(callback) {
            @Override
            public void onSuccess(NotificationSettingsResult result, Integer nextFetchOffset) {
                // The response body is not written locally; only the pending flag changes.
                onSettingsUpdated();
                super.onSuccess(result, nextFetchOffset);
            }
        });

        return notificationSettingsCall;
    }

    /**
     * Takes Object and checks the type at runtime, so an unexpected shape does not crash; the
     * record is keyed by the locally stored user's id, not the userId passed to getSettings.
     */
    private void storeNotificationSettings(@NonNull Object appNotificationSettingsField) {
        final UserInfo userInfo = mUserInfoDatabaseManager.getUserInfo();
        if (userInfo == null) {
            return;
        }

        // Without an existing record a new Settings is created for this user, so the first fetch
        // seeds local storage.
        Settings settings = mSettingsDatabaseManager.getSettings(userInfo.getUser_id());
        if (settings == null) {
            settings = new Settings();
            settings.setUserId(userInfo.getUser_id());
        }

        List<Settings.NotificationSettingsField> notificationSettingsList = new ArrayList<>();
        try {
            // The cast is unchecked: a non-Map value leaves the list empty and that empty list is
            // still stored, while map values that are not FieldResult throw during iteration and
            // return before anything is stored.
            if (appNotificationSettingsField instanceof Map<?, ?>) {
                for (Map.Entry<String, NotificationSettingsResult.FieldResult> field : ((Map<String, NotificationSettingsResult.FieldResult>) appNotificationSettingsField).entrySet()) {
                    // Only these three keys are kept, compared case-insensitively; an app map with
                    // message, lot_approved and newsletter yields two fields.
                    if ("lot_adjustments_required".equalsIgnoreCase(field.getKey())
                            || "lot_approved".equalsIgnoreCase(field.getKey())
                            || "message".equalsIgnoreCase(field.getKey())) {
                        Settings.NotificationSettingsField notifcationSettingsField = new Settings.NotificationSettingsField();
                        notifcationSettingsField.setName(field.getKey());

                        // A known key with a null value is dropped and does not appear in the
                        // stored list.
                        if (field.getValue() != null) {
                            notifcationSettingsField.setEnabled(field.getValue().isEnabled());
                            notifcationSettingsField.setTitle(field.getValue().getTitle());
                            notificationSettingsList.add(notifcationSettingsField);
                        }
                    }
                }
            }
        } catch (ClassCastException e) {
            // Dont crash if api returns something different
            return;
        }

        // The list built above is set as a whole; it is not merged here with previously stored
        // fields.
        settings.setNotificationSettings(notificationSettingsList);

        mSettingsDatabaseManager.storeSettings(settings);
    }

    /**
     * Leaves storage untouched when there is no stored user or no settings record for it.
     */
    private void onSettingsUpdated() {
        UserInfo userInfo = mUserInfoDatabaseManager.getUserInfo();
        if (userInfo == null) {
            return;
        }

        Settings settings = mSettingsDatabaseManager.getSettings(userInfo.getUser_id());
        if (settings == null) {
            return;
        }

        // This is reached only from the onSuccess override in updateSettings.
        settings.setPendingUpdate(false);
        mSettingsDatabaseManager.storeSettings(settings);
    }
}
