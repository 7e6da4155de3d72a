/*
 * Fetches the stored user's notification settings from the server as a one-shot Firebase
 * JobDispatcher job. The static helpers schedule or cancel the job by its tag. onStartJob starts
 * the request, and the callback ends the job through jobFinished, asking for a retry only on
 * failure.
 */
package com.selsatec.seller.service.jobs;

import android.support.annotation.NonNull;

import com.selsatec.seller.App;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.notifications.INotificationSettingsNetworkManager;
import com.selsatec.seller.data.network.notifications.NotificationSettingsResult;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;

import javax.inject.Inject;

public class GetNotificationSettingsJobService extends JobService {

    /**
     * Tag shared by scheduleJob and cancelJob, so a cancel matches the scheduled job.
     */
    public static final String TAG =
            GetNotificationSettingsJobService.class.getSimpleName();

    @Inject
    INotificationSettingsNetworkManager mNotificationSettingsNetworkManager;

    /**
     * Runs as soon as any network is available, persists across reboots and replaces a pending job
     * with the same tag, so repeated calls leave one queued fetch.
     */
    public static void scheduleJob(@NonNull FirebaseJobDispatcher firebaseJobDispatcher) {
        Job getSettingsJob = firebaseJobDispatcher.newJobBuilder()
                .setService(GetNotificationSettingsJobService.class)
                .setTag(TAG)
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.NOW)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();

        firebaseJobDispatcher.schedule(getSettingsJob);
    }

    public static void cancelJob(@NonNull FirebaseJobDispatcher firebaseJobDispatcher) {
        firebaseJobDispatcher.cancel(TAG);
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        UserInfoDatabaseManager manager = UserInfoDatabaseManager.getInstance(this);
        UserInfo userInfo = manager.getUserInfo();
        // With no stored user there is nothing to fetch; returning false tells the dispatcher the
        // job is already done.
        if (userInfo == null) {
            return false;
        }

        // The field is injected here on first start while it is still null; the request below
        // dereferences it.
        if (mNotificationSettingsNetworkManager == null) {
            App app = (App) getApplicationContext();
            app.getSettingsComponent().inject(this);
        }

        mNotificationSettingsNetworkManager.getSettings(userInfo.getUser_id(),
                new NetworkManager.NetworkCallback<NotificationSettingsResult>() {
                    @Override
                    public void onSuccess(NotificationSettingsResult result,
                        Integer nextFetchOffset) {
                        // Success ends the job without rescheduling; the failure callback instead
                        // asks the dispatcher to retry.
                        jobFinished(job, false);
                    }

                    @Override
                    public void onFailure(int code, String description) {
                        jobFinished(job, true);
                    }
                });

        // True keeps the job open until one of the callbacks calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // If the job is stopped early, it is not rescheduled.
        return false;
    }
}
