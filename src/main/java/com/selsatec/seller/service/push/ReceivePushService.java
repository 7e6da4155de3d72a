/*
 * Handles incoming Firebase data messages and converts their map into a Bundle. When the "ll" key
 * is present, it reports the Bundle to Localytics. It then either refreshes an open conversation
 * screen or posts a notification, and does nothing for an invalid payload or when no user is
 * stored.
 */
package com.selsatec.seller.service.push;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selsatec.seller.R;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.PushNotificationManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.notifications.NotificationPayload;
import com.selsatec.seller.sdk.presenters.messages.OrderMessagesPresenter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.localytics.android.Localytics;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;

public class ReceivePushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        if (data == null) {
            return;
        }

        Bundle bundle = convertMap(data);

        if (data.containsKey("ll")) {
            Localytics.tagPushReceivedEvent(bundle);
        }

        processMessage(bundle);
    }

    /**
     * Acts only when the payload is valid and a user is stored; the raw bundle is also passed on
     * to showNotification.
     */
    private void processMessage(@NonNull Bundle data) {
        NotificationPayload payload = new NotificationPayload(data);
        UserInfoDatabaseManager manager =
                UserInfoDatabaseManager.getInstance(ReceivePushService.this);
        UserInfo userInfo = manager.getUserInfo();
        PushNotificationManager pushNotificationManager;

        if (!payload.isInvalid() && userInfo != null) {
            pushNotificationManager = PushNotificationManager
                    .getInstance(ReceivePushService.this);

            // When the matching conversation screen is visible, its content is refreshed in place
            // instead of posting a notification.
            if (isActivityInForeground(
                    payload.getDeepLinkUrlString(), payload.getContentId())) {
                pushNotificationManager.refreshContent(payload);
            } else {
                // A null or empty image URL skips the download, and the notification is posted
                // without an image.
                Bitmap image =
                        TextUtils.isEmpty(payload.getImageUrl()) ? null
                                : downloadImage(payload.getImageUrl());
                pushNotificationManager.showNotification(payload, data, image);
            }
        }
    }

    /**
     * True only when the link starts with the conversations prefix, has something after it, and
     * the presenter reports that content id as shown. For example, the prefix plus "42" passes the
     * first two tests, while the bare prefix fails.
     */
    private boolean isActivityInForeground(@NonNull String deepLink, long contentId) {
        return deepLink.startsWith("catawikisell://conversations/")
                && !deepLink.equals("catawikisell://conversations/")
                && OrderMessagesPresenter.isActivityInForeground(contentId);
    }

    private Bundle convertMap(Map<String, String> map) {
        // Capacity matches the entry count; a null map yields an empty bundle.
        Bundle bundle = new Bundle(map != null ? map.size() : 0);

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Picasso's get() blocks until the resized image loads. On an IOException the trace is printed
     * and null is returned, so the notification goes out without an image.
     */
    private Bitmap downloadImage(@NonNull String imageUrl) {
        Bitmap bitmap = null;
        try {
            bitmap = Picasso.with(this)
                    .load(imageUrl)
                    .resizeDimen(R.dimen.notification_icon_size, R.dimen.notification_icon_size)
                    .get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
