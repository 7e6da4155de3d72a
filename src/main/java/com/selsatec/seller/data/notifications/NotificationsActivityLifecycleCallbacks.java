/*
 * Application-wide activity hook that clears the push notification belonging to the screen being
 * opened. Lot editing, lot details and a conversation each cancel the notification for their id
 * within the matching group. For the main activity, it instead attaches fragment callbacks, which
 * clear conversation notifications when the conversation list fragment appears. Only
 * onActivityCreated does any work; the other callbacks are empty.
 */
package com.selsatec.seller.data.notifications;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selsatec.seller.activity.MainActivity;
import com.selsatec.seller.data.managers.PushNotificationManager;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;

public class NotificationsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof EditLotActivity) {
            // -1 marks a missing extra, so an activity opened without an id cancels nothing.
            long lotId = activity.getIntent().getLongExtra("ARG_LOT_ID", -1);
            if (lotId != -1) {
                PushNotificationManager.getInstance(activity).cancelNotificationIfExists(lotId, NotificationGroup.EDIT_LOT);
            }
        } else if (activity instanceof LotDetailsActivity) {
            long lotId = activity.getIntent().getLongExtra("ARG_LOT_ID", -1);
            if (lotId != -1) {
                PushNotificationManager.getInstance(activity).cancelNotificationIfExists(lotId, NotificationGroup.VIEW_LOT);
            }
        } else if (activity instanceof OrderMessagesActivity) {
            long conversationId = activity.getIntent().getLongExtra("ARG_CONVERSATION_ID", -1);
            if (conversationId != -1) {
                PushNotificationManager.getInstance(activity).cancelNotificationIfExists(conversationId, NotificationGroup.CONVERSATIONS);
            }
        } else if (activity instanceof MainActivity) {
            // Registration happens only on a fresh creation, not when the activity is restored
            // from saved state. Passing false means fragments nested in child fragment managers
            // are not reported.
            if (savedInstanceState == null) {
                ((MainActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new NotificationsFragmentLifecycleCallbacks(), false);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
