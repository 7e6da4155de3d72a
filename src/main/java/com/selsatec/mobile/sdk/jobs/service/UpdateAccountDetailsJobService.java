/*
 * Pushes a user's locally stored account details to the server from a scheduled job and reports
 * progress to JobManager. createJob builds the job and onCreate injects the repository. onStartJob
 * reads the user info, emits STARTED, subscribes to the update, and emits SUCCESSFUL or FAILED
 * when the update ends. mDisposable and mJob track the single update in flight, so a new start or
 * onStopJob can drop it.
 */
package com.selsatec.mobile.sdk.jobs.service;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.UserInfo;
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

import javax.inject.Inject;

public class UpdateAccountDetailsJobService extends JobService {

    private static final String EXTRA_USER_ID = "extra_user_id";
    public static final String TAG = UpdateAccountDetailsJobService.class.getSimpleName();

    /**
     * Set in onCreate through the repository component; it is null before that.
     */
    @Inject
    ProfileRepository mProfileRepository;

    /**
     * Subscription for the current update. It stays set after completion, so a later dispose may
     * hit one that has already finished, which RxJava treats as a no-op.
     */
    private Disposable mDisposable;

    /**
     * The job whose update is in flight. Either callback clears it, so a later start does not
     * finish it a second time.
     */
    private JobParameters mJob;

    /**
     * Same settings as the message job: one-shot, kept across reboots, replacing a pending job
     * with the same user tag, and run on any network.
     */
    public static Job createJob(@NonNull Job.Builder jobBuilder, long userId) {
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_USER_ID, userId);

        return jobBuilder
                .setService(UpdateAccountDetailsJobService.class)
                .setTag(getTag(userId))
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.NOW)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setExtras(extras)
                .build();
    }

    public static String getTag(long userId) {
        return TAG + userId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any onStartJob, which reads mProfileRepository.
        ComponentsRepository.getRepositoryComponent().inject(this);
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        if (job.getExtras() != null && job.getExtras().containsKey(EXTRA_USER_ID)) {
            // A new start drops any previous pending update, so only the latest one reports a
            // result. An update for another user is handed back to be rescheduled.
            if (mDisposable != null) {
                mDisposable.dispose();
                mDisposable = null;
                if (mJob != null && !mJob.getTag().equals(job.getTag())) {
                    jobFinished(mJob, true);
                }
                mJob = null;
            }

            long userId = job.getExtras().getLong(EXTRA_USER_ID);
            // Read synchronously on the thread that calls onStartJob. With no stored info the job
            // ends without a retry and no result is emitted, so subscribers waiting on this tag
            // get nothing.
            UserInfo userInfoDb = mProfileRepository.getUserInfoSync(userId);

            if (userInfoDb != null) {
                JobManager.getInstance(this).onJobStarted(getTag(userId));

                // Assigned before subscribing, so a callback that runs at once clears it rather
                // than being overwritten afterwards.
                mJob = job;

                mDisposable = mProfileRepository.updateAccountDetails(userInfoDb,
                        userInfo -> {
                            mJob = null;
                            jobFinished(job, false);
                            JobManager.getInstance(this).onJobCompleted(getTag(userId), true);
                        },
                        err -> {
                            mJob = null;
                            // true asks the dispatcher to retry. The stream still gets FAILED for
                            // this attempt, and the retry emits STARTED again.
                            jobFinished(job, true);
                            JobManager.getInstance(this).onJobCompleted(getTag(userId), false);
                        }
                );
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the update without emitting a result, and returns true so the dispatcher reschedules
     * the job.
     */
    @Override
    public boolean onStopJob(JobParameters job) {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        return true;
    }
}
