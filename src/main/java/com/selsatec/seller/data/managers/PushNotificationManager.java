/*
 * Builds and posts system notifications from payloads. A payload whose deep link maps to a
 * NotificationGroup is tagged with the group's name and recorded in an in-memory per-group list.
 * Those lists feed a conversation-style body and an inbox-style summary, and they let the cancel
 * methods find what was posted. Content and delete intents carry the notification id and group
 * name, so the activity that receives them can trim the lists. The public methods that touch the
 * lists are synchronized on the instance.
 */
package com.selsatec.seller.data.managers;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.DeepLinkActivity;
import com.selsatec.seller.data.notifications.NotificationGroup;
import com.selsatec.seller.data.notifications.NotificationPayload;
import com.selsatec.seller.data.notifications.NotificationsActivityLifecycleCallbacks;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class PushNotificationManager {
    public static final String ACTION_CANCEL = "com.selsatec.seller.notification.CANCEL";
    public static final String EXTRA_NOTIFICATION_ID = "extra_notification_id";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";

    /**
     * A group's summary is posted under this id with the group name as tag. Ids from
     * cancelNotificationIfExists fall between -(MAX_VALUE-1) and MAX_VALUE-1, so they never equal
     * it.
     */
    public static final int NOTIFICATION_ID_GROUP = Integer.MIN_VALUE;

    @SuppressLint("StaticFieldLeak")
    private static PushNotificationManager sInstance;

    private final Context mAppContext;
    private final NotificationManagerCompat mNotificationManager;

    /**
     * Maps a group name to its shown payloads in arrival order. The lists live only in memory and
     * are empty again after the process restarts.
     */
    private final HashMap<String, ArrayList<NotificationPayload>> mNotificationGroups
            = new HashMap<>();

    public static synchronized PushNotificationManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new PushNotificationManager(context);
        }

        return sInstance;
    }

    public static void initApp(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new NotificationsActivityLifecycleCallbacks());
    }

    private PushNotificationManager(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
        mNotificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * Posted with the group name as tag (or no tag) and the content id as id, so a later payload
     * with the same pair replaces the earlier notification.
     */
    public synchronized void showNotification(@NonNull NotificationPayload notificationPayload,
                                              @Nullable Bundle localyticsData,
                                              @Nullable Bitmap largeIcon) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mAppContext)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setContentTitle(notificationPayload.getTitle())
                .setContentText(notificationPayload.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationPayload.getMessage()))
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(mAppContext, R.color.cerulean))
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);

        NotificationGroup notificationGroup = NotificationGroup.getForUri(mAppContext,
                notificationPayload.getDeepLinkUri());

        if (notificationGroup != null) {
            // Setting the group is limited to API 20 and above. On older versions, the intents and
            // the saved list still track the payload.
            if (supportsNotificationGroups()) {
                notificationBuilder.setGroup(notificationGroup.getName());
            }
            notificationBuilder
                    .setDeleteIntent(getDeleteIntent(notificationPayload.getContentId(),
                            notificationGroup.getName()))
                    .setContentIntent(getContentIntent(notificationPayload.getContentId(),
                            notificationPayload.getDeepLinkUri(), notificationGroup.getName(),
                            localyticsData));
            // Saved before the size check, so the count includes this payload.
            saveMessageInGroup(notificationGroup.getName(), notificationPayload);
            // For example, with saved ids [5, 7, 5] and a new payload of id 5, the body shows both
            // id-5 messages. The unique ids {5, 7} number two, so a summary is also posted. If
            // every saved payload had the same id, no summary would be posted.
            if (mNotificationGroups.get(notificationGroup.getName()).size() > 1 &&
                    supportsNotificationGroups()) {
                HashSet<Integer> uniqueNotificationIds = new HashSet<>();
                NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle("");
                for (NotificationPayload savedNotification :
                        mNotificationGroups.get(notificationGroup.getName())) {
                    if (savedNotification.getContentId() == notificationPayload.getContentId()) {
                        messagingStyle.addMessage(savedNotification.getMessage(),
                                savedNotification.getReceivedAt(), savedNotification.getTitle());
                    }
                    uniqueNotificationIds.add(savedNotification.getContentId());
                }

                notificationBuilder.setStyle(messagingStyle);

                if (uniqueNotificationIds.size() > 1) {
                    showSummaryNotification(notificationGroup);
                }
            }
        } else {
            // An ungrouped payload gets no delete intent and no entry in the saved lists.
            notificationBuilder.setContentIntent(getContentIntent(notificationPayload.getContentId(),
                    notificationPayload.getDeepLinkUri(), null, localyticsData));
        }

        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon);
        }

        mNotificationManager.notify(notificationGroup == null ? null : notificationGroup.getName(),
                notificationPayload.getContentId(), notificationBuilder.build());
    }

    /**
     * Does nothing for a group that has no saved payloads. The group's summary title is used as a
     * format string that receives the count of saved payloads, duplicates included.
     */
    private void showSummaryNotification(@NonNull NotificationGroup notificationGroup) {
        if (!mNotificationGroups.containsKey(notificationGroup.getName()) ||
                mNotificationGroups.get(notificationGroup.getName()).isEmpty()) {
            return;
        }

        ArrayList<NotificationPayload> notificationsInGroup =
                mNotificationGroups.get(notificationGroup.getName());
        String summaryTitle = String.format(Locale.getDefault(), notificationGroup
                .getSummaryTitle(), notificationsInGroup.size());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mAppContext)
                .setSmallIcon(R.drawable.ic_app_notification)
                .setGroup(notificationGroup.getName())
                .setGroupSummary(true)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(mAppContext, R.color.cerulean))
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(getContentIntent(NOTIFICATION_ID_GROUP,
                        notificationGroup.getBaseUri(), notificationGroup.getName(), null))
                .setDeleteIntent(getDeleteIntent(NOTIFICATION_ID_GROUP, notificationGroup.getName()));

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        boolean isNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        // Walks from the end, so the inbox lines run newest first.
        for (int i = notificationsInGroup.size(); i > 0; i--) {
            NotificationPayload notificationPayload = notificationsInGroup.get(i - 1);
            // Below Android N, each line is prefixed with the payload's title and a colon.
            inboxStyle.addLine((isNougat ? "" : notificationPayload.getTitle() +
                    ": ") + notificationPayload.getMessage());
        }

        // On N and above, the count goes into the summary text. Older versions show it as the
        // title, with the newest payload as the body text.
        if (isNougat) {
            inboxStyle.setSummaryText(summaryTitle);
        } else {
            if (notificationsInGroup.size() > 0) {
                NotificationPayload notificationPayload =
                        notificationsInGroup.get(notificationsInGroup.size() - 1);
                notificationBuilder.setContentTitle(summaryTitle);
                notificationBuilder.setContentText(notificationPayload.getTitle() + ": " +
                        notificationPayload.getMessage());
            }
        }

        notificationBuilder.setStyle(inboxStyle);

        // Fixed tag and id, so each call replaces the group's previous summary instead of adding
        // another.
        mNotificationManager.notify(notificationGroup.getName(), NOTIFICATION_ID_GROUP,
                notificationBuilder.build());
    }

    /**
     * Acts only on deep links under the conversations path. SINGLE_TOP passes the refresh action
     * to an existing top OrderMessagesActivity instead of stacking a new one, and NEW_TASK is
     * required when starting it from the application context.
     */
    public void refreshContent(@NonNull NotificationPayload notificationPayload) {
        if (notificationPayload.getDeepLinkUrlString()
                .startsWith("catawikisell://conversations/")) {
            Intent intent = new Intent(mAppContext, OrderMessagesActivity.class);
            intent.setAction("com.selsatec.seller.sdk.REFRESH");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mAppContext.startActivity(intent);
        }
    }

    /**
     * Matches are collected first and removed afterwards, because removing inside the for-each
     * loop would throw ConcurrentModificationException. Posted notifications are left in place.
     */
    public synchronized void removeNotificationFromGroup(int notificationId,
                                                         @NonNull String groupName) {
        if (mNotificationGroups.containsKey(groupName)) {
            ArrayList<NotificationPayload> notificationsToRemove = new ArrayList<>();
            for (NotificationPayload notificationPayload :
                    mNotificationGroups.get(groupName)) {
                if (notificationPayload.getContentId() == notificationId) {
                    notificationsToRemove.add(notificationPayload);
                }
            }
            mNotificationGroups.get(groupName).removeAll(notificationsToRemove);
        }
    }

    /**
     * Forgets the group's saved payloads but leaves its posted notifications showing.
     */
    public synchronized void clearGroup(@NonNull String groupName) {
        if (mNotificationGroups.containsKey(groupName)) {
            mNotificationGroups.get(groupName).clear();
        }
    }

    /**
     * Clears what is shown but keeps the saved lists. clearAllGroups resets those separately.
     */
    public synchronized void cancelAllNotifications() {
        mNotificationManager.cancelAll();
    }

    /**
     * Cancels each saved payload and the summary, then empties the list. Repeated ids are
     * cancelled more than once, which has no further effect.
     */
    public synchronized void cancelAllNotificationsInGroup(@NonNull String groupName) {
        if (mNotificationGroups.containsKey(groupName)) {
            for (NotificationPayload notificationMessage :
                    mNotificationGroups.get(groupName)) {
                mNotificationManager.cancel(groupName, notificationMessage.getContentId());
            }
            mNotificationManager.cancel(groupName, NOTIFICATION_ID_GROUP);
            mNotificationGroups.get(groupName).clear();
        }
    }

    /**
     * The long id is reduced with the same modulo for both the cancel and the list lookup. For
     * example, 2147483648 maps to 1, and 2147483647 maps to 0. When the group's list ends up
     * empty, its summary is cancelled too.
     */
    public synchronized void cancelNotificationIfExists(long contentId, @Nullable String groupName) {
        int notificationId = (int) (contentId % Integer.MAX_VALUE);
        mNotificationManager.cancel(groupName, notificationId);
        if (groupName != null) {
            removeNotificationFromGroup(notificationId, groupName);
            if (mNotificationGroups.containsKey(groupName) &&
                    mNotificationGroups.get(groupName).size() == 0) {
                mNotificationManager.cancel(groupName, NOTIFICATION_ID_GROUP);
            }
        }
    }

    public synchronized void clearAllGroups() {
        mNotificationGroups.clear();
    }

    private void saveMessageInGroup(@NonNull String groupName,
                                    @NonNull NotificationPayload notificationPayload) {
        if (!mNotificationGroups.containsKey(groupName)) {
            mNotificationGroups.put(groupName, new ArrayList<NotificationPayload>());
        }

        mNotificationGroups.get(groupName).add(notificationPayload);
    }

    /**
     * The URI is sent as a VIEW intent to whichever activity handles it. PendingIntents that
     * differ only in extras are treated as equal, so the id as request code plus the URI keep them
     * apart. FLAG_ONE_SHOT lets each one fire only once.
     */
    private PendingIntent getContentIntent(int notificationId, @NonNull Uri uri,
                                           @Nullable String groupName, @Nullable Bundle localyticsData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        if (localyticsData != null) {
            intent.putExtras(localyticsData);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(mAppContext, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * An explicit intent to DeepLinkActivity with the cancel action, keyed by the same id request
     * code.
     */
    private PendingIntent getDeleteIntent(int notificationId, @NonNull String groupName) {
        Intent intent = new Intent(mAppContext, DeepLinkActivity.class);
        intent.setAction(ACTION_CANCEL);
        // The group name as a category keeps PendingIntents of different groups apart.
        intent.addCategory(groupName);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(mAppContext, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * True from API 20 onward.
     */
    private boolean supportsNotificationGroups() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }
}
