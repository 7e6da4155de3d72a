/*
 * When a conversation list fragment's activity is created, clears every notification in the
 * conversations group; all other fragments are ignored.
 */
package com.selsatec.seller.data.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selsatec.seller.data.managers.PushNotificationManager;
import com.selsatec.seller.sdk.ui.fragments.messages.ConversationListFragment;

public class NotificationsFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (f instanceof ConversationListFragment) {
            // This fires on every activity creation reported for the fragment, so a recreation
            // cancels the group again.
            PushNotificationManager.getInstance(f.getContext()).cancelAllNotificationsInGroup(NotificationGroup.CONVERSATIONS);
        }
    }
}
