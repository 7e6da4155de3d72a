/*
 * Resyncs with server time when the system time is set, but only while an API or user token is
 * stored. The receiver can be switched on or off in the package manager, so broadcasts reach it
 * only while it is enabled.
 */
package com.selsatec.seller.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.network.AuthManager;
import com.selsatec.seller.utils.prefs.PrefsManager;

public class TimeSetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PrefsManager.getApiToken() != null || PrefsManager.getUserToken() != null) {
            // Marks the sync as failed before starting it.
            PrefsManager.setSyncFailedServertime(true);
            AuthManager.getInstance().syncServerTime();
        }
    }

    /**
     * Persists the receiver's enabled state in the package manager; DONT_KILL_APP keeps the
     * running process alive while the state changes.
     */
    public static void setEnabled(@NonNull Context context, boolean enabled) {
        ComponentName receiver = new ComponentName(context, TimeSetBroadcastReceiver.class);
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(receiver,
                enabled ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
