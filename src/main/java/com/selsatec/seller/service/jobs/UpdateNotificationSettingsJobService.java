/*
 * Uploads the current user's locally stored notification settings to the server as a one-shot
 * background job. scheduleJob queues the job under its tag. onStartJob loads the user and their
 * settings, injects the network manager if it is missing, wraps the settings in a request body and
 * sends it. The callback finishes the job and requests a retry only on failure.
 */
package com.selsatec.seller.service.jobs;

import android.support.annotation.NonNull;

import com.selsatec.seller.App;
import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.SettingsDatabaseManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.notifications.INotificationSettingsNetworkManager;
import com.selsatec.seller.data.network.notifications.NotificationSettingsBody;
import com.selsatec.seller.data.network.notifications.NotificationSettingsResult;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;

import javax.inject.Inject;

public class UpdateNotificationSettingsJobService extends JobService {

    public static final String TAG =
            UpdateNotificationSettingsJobService.class.getSimpleName();

    @Inject
    INotificationSettingsNetworkManager mNotificationSettingsNetworkManager;

    /**
     * Executes within zero to five seconds once any network is available and survives reboots. It
     * also replaces a pending upload with the same tag, so repeated calls collapse into one queued
     * job.
     */
    public static void scheduleJob(@NonNull FirebaseJobDispatcher firebaseJobDispatcher) {
        Job updateSettingsJob = firebaseJobDispatcher.newJobBuilder()
                .setService(UpdateNotificationSettingsJobService.class)
                .setTag(TAG)
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.executionWindow(0, 5))
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();

        firebaseJobDispatcher.schedule(updateSettingsJob);
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        UserInfoDatabaseManager userInfoDatabaseManager =
                UserInfoDatabaseManager.getInstance(this);
        UserInfo userInfo = userInfoDatabaseManager.getUserInfo();
        // No stored user means there is nothing to upload; false marks the job as finished.
        if (userInfo == null) {
            return false;
        }

        // Injected on demand while the field is still null, before the request below uses it.
        if (mNotificationSettingsNetworkManager == null) {
            App app = (App) getApplicationContext();
            app.getSettingsComponent().inject(this);
        }

        SettingsDatabaseManager settingsDatabaseManager =
                SettingsDatabaseManager.getInstance(this);
        Settings settings = settingsDatabaseManager.getSettings(userInfo.getUser_id());

        // With no local settings row for this user, the job ends at once without a request.
        if (settings != null) {
            mNotificationSettingsNetworkManager.updateSettings(userInfo.getUser_id(),

                    getBody(settings),

                    new NetworkManager.NetworkCallback<NotificationSettingsResult>() {
                        @Override
                        public void onSuccess(NotificationSettingsResult result,
                            Integer nextFetchOffset) {

                            // Success completes the job without rescheduling; the failure callback
                            // instead asks the dispatcher to retry later.
                            jobFinished(job, false);
                        }

                        @Override
                        public void onFailure(int code, String description) {
                            jobFinished(job, true);
                        }
                    });
            // True holds the job open until one of the callbacks calls jobFinished.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // A stopped job is not rescheduled.
        return false;
    }

    /**
     * Wraps the stored notification settings value in the request body that updateSettings sends.
     */
    private NotificationSettingsBody getBody(Settings settings) {
        return new NotificationSettingsBody(settings.getNotificationSettings());
    }

}
