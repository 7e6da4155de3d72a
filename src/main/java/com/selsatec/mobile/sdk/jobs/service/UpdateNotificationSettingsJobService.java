/*
 * Runs a one-shot background job that pushes a user's locally stored notification settings to the
 * server through ProfileRepository. createJob puts the user id in the job extras and tags the job
 * per user, so a new job for the same user replaces a pending one. onStartJob reads the settings
 * synchronously, starts the asynchronous update and keeps its Disposable in mDisposables under the
 * job tag until a callback or onStopJob removes it. JobManager is told when the work starts and
 * whether it succeeded.
 */
package com.selsatec.mobile.sdk.jobs.service;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.Settings;
import com.selsatec.mobile.sdk.di.ComponentsRepository;
import com.selsatec.mobile.sdk.jobs.JobManager;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

public class UpdateNotificationSettingsJobService extends JobService {

    private static final String TAG = UpdateNotificationSettingsJobService.class.getSimpleName();
    private static final String EXTRA_USER_ID = "extra_user_id";

    private Disposable mDisposable;

    /**
     * Keyed by job tag, so each user's running update can be found and disposed; an entry exists
     * only between the put in onStartJob and its removal in a callback, in onStopJob or in a later
     * run with the same tag.
     */
    private final Map<String, Disposable> mDisposables = new ConcurrentHashMap<>();

    @Inject
    ProfileRepository mProfileRepository;

    /**
     * Lifetime.FOREVER keeps the job scheduled across reboots, and ON_ANY_NETWORK holds it back
     * until some network is available; the caller is responsible for scheduling the returned Job.
     */
    public static Job createJob(@NonNull Job.Builder jobBuilder, long userId) {
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_USER_ID, userId);

        return jobBuilder
                .setService(UpdateNotificationSettingsJobService.class)
                .setTag(getTag(userId))
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.NOW)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setExtras(extras)
                .build();
    }

    /**
     * For user 42 the tag is "UpdateNotificationSettingsJobService42"; onStartJob rebuilds it from
     * the extras when it reports to JobManager, so both sides must go through this method.
     */
    public static String getTag(long userId) {
        return TAG + userId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection has to happen here, before onStartJob uses mProfileRepository.
        ComponentsRepository.getRepositoryComponent().inject(this);
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        // Stays false when the extras lack a user id or no settings exist, which tells the
        // dispatcher the job is already done and no jobFinished call will follow.
        boolean onStartJob = false;

        if (job.getExtras() != null && job.getExtras().containsKey(EXTRA_USER_ID)) {
            // Disposing an earlier subscription with the same tag stops its callbacks from
            // finishing or reporting a job that this service no longer tracks.
            mDisposable = mDisposables.remove(job.getTag());
            if (mDisposable != null) {
                mDisposable.dispose();
                mDisposable = null;
            }

            final long userId = job.getExtras().getLong(EXTRA_USER_ID, -1);

            // A null result ends the job without any report to JobManager.
            Settings settingsDb = mProfileRepository.getSettingsSync(userId);
            if (settingsDb != null) {
                final JobManager jobManager = JobManager.getInstance(this);
                jobManager.onJobStarted(getTag(userId));

                mDisposable =
                        mProfileRepository.updateNotificationSettings(
                                settingsDb,
                                settings -> {
                                    // On success the entry is dropped and the job is finished
                                    // without a reschedule; the error callback below passes true
                                    // so the dispatcher schedules the job again.
                                    mDisposables.remove(job.getTag());
                                    jobFinished(job, false);
                                    jobManager.onJobCompleted(getTag(userId), true);
                                },
                                err -> {
                                    mDisposables.remove(job.getTag());
                                    jobFinished(job, true);
                                    jobManager.onJobCompleted(getTag(userId), false);
                                });
                // Lets onStopJob, or a later run with the same tag, dispose this subscription.
                mDisposables.put(job.getTag(), mDisposable);

                // True means the work continues asynchronously and one of the callbacks must call
                // jobFinished.
                onStartJob = true;
            }
        }

        return onStartJob;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // A cancelled update gets no onJobCompleted call to JobManager; returning true asks the
        // dispatcher to retry the job later.
        mDisposable = mDisposables.remove(job.getTag());
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        return true;
    }
}
