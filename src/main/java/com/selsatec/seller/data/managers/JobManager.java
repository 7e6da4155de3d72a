/*
 * Lazily created singleton that schedules and cancels the notification-settings jobs through a
 * FirebaseJobDispatcher. The dispatcher exists only if Google Play services was available when the
 * singleton was created. Without it, every method does nothing.
 */
package com.selsatec.seller.data.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.service.jobs.GetNotificationSettingsJobService;
import com.selsatec.seller.service.jobs.UpdateNotificationSettingsJobService;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class JobManager {
    @SuppressLint("StaticFieldLeak")
    private static JobManager sInstance;

    private final Context mAppContext;
    @Nullable
    private final FirebaseJobDispatcher mJobDispatcher;

    public static JobManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new JobManager(context);
        }

        return sInstance;
    }

    private JobManager(@NonNull Context context) {
        mAppContext = context.getApplicationContext();

        // Availability is checked once. If Play services is missing at the first getInstance, no
        // jobs are ever scheduled in this process.
        mJobDispatcher = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(mAppContext) == ConnectionResult.SUCCESS
                ? new FirebaseJobDispatcher(new GooglePlayDriver(mAppContext))
                : null;
    }

    public void getNotificationSettings() {
        if (mJobDispatcher != null) {
            GetNotificationSettingsJobService.scheduleJob(mJobDispatcher);
        }
    }

    /**
     * Any scheduled fetch job is cancelled before the update job is scheduled, so of these two
     * services only the update remains queued.
     */
    public void updateNotificationSettings() {
        if (mJobDispatcher != null) {
            GetNotificationSettingsJobService.cancelJob(mJobDispatcher);
            UpdateNotificationSettingsJobService.scheduleJob(mJobDispatcher);
        }
    }

    /**
     * Cancels every job scheduled through this dispatcher, including both notification-settings
     * jobs.
     */
    public void cancelAll() {
        if (mJobDispatcher != null) {
            mJobDispatcher.cancelAll();
        }
    }
}
