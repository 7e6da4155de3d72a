/*
 * Contract for reading and updating a user's notification settings by user id; both methods return
 * the enqueued call, and the callback may be null.
 */
package com.selsatec.seller.data.network.notifications;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.network.NetworkManager;

import retrofit2.Call;

public interface INotificationSettingsNetworkManager {
    Call<?> getSettings(long userId, @Nullable NetworkManager.NetworkCallback<NotificationSettingsResult> callback);

    Call<?> updateSettings(long userId, @NonNull NotificationSettingsBody body, @Nullable NetworkManager.NetworkCallback<NotificationSettingsResult> callback);
}
