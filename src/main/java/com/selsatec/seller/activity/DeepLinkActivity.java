/*
 * Entry point for app links and notification actions: it turns an incoming URI into a back stack
 * of screens, starts them together, records the open and then closes. A notification-cancel action
 * skips routing and only dismisses the notification. Routing reads the stored UserInfo; screens
 * that need a user ID are added only when it exists, otherwise the stack stops at the main tab.
 * Both onCreate and onNewIntent read getIntent(), so onNewIntent stores the new intent first.
 */
package com.selsatec.seller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.IAnalyticsManager;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.PushNotificationManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;
import com.localytics.android.Localytics;

/**
 * The {@link android.support.v7.app.AppCompatActivity} which is used by the deep links or push notifications,
 * for example `catawikisell://view_lot/...`.
 *
 * The intent will start MainActivity with the correct activities on top of it.
 *
 * After handling the deep link, this activity will be closed.
 */

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent action is notification cancelled, clear the notification.
        // If not, do the normal deeplink handling.
        if ("com.selsatec.seller.notification.CANCEL".equals(getIntent().getAction())) {
            handleNotificationCancelled();
        } else {
            handleDeepLink();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would still return the intent that first created the
        // activity, and the handlers below would act on stale data.
        setIntent(intent);
        // If the intent action is notification cancelled, clear the notification.
        // If not, do the normal deeplink handling.
        if ("com.selsatec.seller.notification.CANCEL".equals(getIntent().getAction())) {
            handleNotificationCancelled();
        } else {
            Localytics.onNewIntent(this, intent);
            handleDeepLink();
        }
    }

    /**
     * A function that handles the deep link, tracks it and sends correct intents to TaskStackBuilder so that
     * the back stack is handled correctly.
     */
    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri linkUri = intent.getData();
        UserInfoDatabaseManager manager = UserInfoDatabaseManager.getInstance(this);
        UserInfo userInfo = manager.getUserInfo();
        // An intent without a link has nothing to route, so the activity just closes.
        if (linkUri == null) {
            finish();
            return;
        }
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        Intent mainActivityIntent;
        // Exact matches are tested before the prefix checks, so a bare view_lot/ or edit_lot/
        // opens only the lots tab instead of parsing an empty last segment as an ID.
        if (linkUri.toString().equals("catawikisell://view_lot/") ||
                linkUri.toString().equals("catawikisell://edit_lot/")) {
            mainActivityIntent = MainActivity.getStartIntent(this, MainActivity.TAB_LOTS);
            taskStackBuilder.addNextIntent(mainActivityIntent);
        } else if (linkUri.toString().startsWith("catawikisell://view_lot/")) {
            mainActivityIntent = MainActivity.getStartIntent(this, MainActivity.TAB_LOTS);
            taskStackBuilder.addNextIntent(mainActivityIntent);
            long lotId = Long.parseLong(linkUri.getLastPathSegment());
            Intent lotDetailsActivityIntent = LotDetailsActivity.getStartIntent(this, lotId);
            taskStackBuilder.addNextIntent(lotDetailsActivityIntent);
        } else if (linkUri.toString().startsWith("catawikisell://edit_lot/")) {
            mainActivityIntent = MainActivity.getStartIntent(this, MainActivity.TAB_LOTS);
            taskStackBuilder.addNextIntent(mainActivityIntent);
            // Editing needs the seller's user ID; without stored user info only the lots tab
            // opens.
            if (userInfo != null) {
                long lotId = Long.parseLong(linkUri.getLastPathSegment());
                Intent newLotActivityIntent = EditLotActivity.getStartIntent(this, userInfo.getUser_id(), lotId);
                taskStackBuilder.addNextIntent(newLotActivityIntent);
            }
        } else if (linkUri.toString().equals("catawikisell://conversations/")) {
            mainActivityIntent = MainActivity.getStartIntent(this, MainActivity.TAB_MESSAGES);
            taskStackBuilder.addNextIntent(mainActivityIntent);
        } else if (linkUri.toString().startsWith("catawikisell://conversations/")) {
            // The conversation ID is the last path segment and order_id is an optional query
            // value: conversations/55?order_id=9 gives 55 and 9, and without the parameter the
            // order ID stays -1.
            Uri uri = Uri.parse(linkUri.toString());
            long conversationId = Long.parseLong(uri.getLastPathSegment());
            long orderId = -1;
            if (uri.getQueryParameter("order_id") != null) {
                orderId = Long.parseLong(uri.getQueryParameter("order_id"));
            }
            mainActivityIntent = MainActivity.getStartIntent(this, MainActivity.TAB_MESSAGES);
            taskStackBuilder.addNextIntent(mainActivityIntent);
            if (userInfo != null) {
                Intent orderMessagesActivityIntent = OrderMessagesActivity
                        .getStartIntent(this, orderId, conversationId, userInfo.getUser_id());
                taskStackBuilder.addNextIntent(orderMessagesActivityIntent);
            }
        } else {
            // We don't recognise the link, so we just ignore it.
            finish();
            return;
        }

        // All queued intents start together as one task, with the last on top; the open is then
        // reported, and handleNotificationCancelled clears the notification and finishes this
        // activity.
        taskStackBuilder.startActivities();
        // This will track the notification open function.
        Localytics.handlePushNotificationOpened(intent);
        // send track event about opened push
        sendPushOpenedEvent(linkUri.toString());

        handleNotificationCancelled();
    }

    /**
     * With a group name and an ID of zero or more, only that notification is removed; with a group
     * but no ID the whole group is cleared; without a group nothing is removed. The activity
     * finishes in every case.
     */
    private void handleNotificationCancelled() {
        int notificationId = getIntent().getIntExtra("extra_notification_id", -1);
        String groupName = getIntent().getStringExtra("extra_group_name");

        if (groupName != null) {
            if (notificationId >= 0) {
                PushNotificationManager.getInstance(this).removeNotificationFromGroup(notificationId, groupName);
            } else {
                PushNotificationManager.getInstance(this).clearGroup(groupName);
            }
        }
        finish();
    }

    /**
     * Picks the event label by link prefix; any link that starts with neither view_lot/ nor
     * edit_lot/, conversations included, is reported as a received message.
     */
    private void sendPushOpenedEvent(@NonNull String deepLink) {
        App application = (App) getApplicationContext();
        IAnalyticsManager analyticManager = application.getAnalyticsComponent().getAnalyticsManager();

        if (deepLink.startsWith("catawikisell://view_lot/")) {
            analyticManager.sendEvent("Notifications",
                                      "Push Notification Approved Lot", null);
        } else if (deepLink.startsWith("catawikisell://edit_lot/")) {
            analyticManager.sendEvent("Notifications",
                                      "Push Notification Adjustments Required", null);

        } else {
            analyticManager.sendEvent("Notifications",
                                      "Push Notification Message Received", null);
        }
    }

}
