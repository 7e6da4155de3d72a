/*
 * Runs a one-shot job that uploads a lot's pending photos through PhotoUploadManager. scheduleJob
 * puts the lot id in the extras and tags the job per lot, so scheduling again for the same lot
 * replaces the pending job; the job lasts only until the next reboot and waits for any network.
 * onStartJob hands the work to the manager, whose listener calls jobFinished when the upload ends.
 */
package com.selsatec.mobile.sdk.jobs.service;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.network.managers.PhotoUploadManager;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;

public class UploadPhotosJobService extends JobService {

    public static final String TAG = UploadPhotosJobService.class.getSimpleName();
    private static final String EXTRA_LOT_ID = "extra_lot_id";

    public static void scheduleJob(@NonNull FirebaseJobDispatcher jobDispatcher, long lotId) {
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_LOT_ID, lotId);

        Job uploadImagesJob = jobDispatcher.newJobBuilder()
                .setService(UploadPhotosJobService.class)
                .setTag(getTag(lotId))
                .setExtras(extras)
                .setRecurring(false)
                .setLifetime(Lifetime.UNTIL_NEXT_BOOT)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.NOW)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
        jobDispatcher.schedule(uploadImagesJob);
    }

    /**
     * For lot 7 the tag is "UploadPhotosJobService7".
     */
    public static String getTag(long lotId) {
        return TAG + lotId;
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        boolean onStartJob = false;

        if (job.getExtras() != null) {
            final long lotId = job.getExtras().getLong(EXTRA_LOT_ID, -1);
            // A missing lot id makes the job return false and end immediately. The lot editor's
            // working copy has the id -1.
            if (job.getExtras().containsKey(EXTRA_LOT_ID)) {
                // The manager's return value is passed back unchanged: true keeps the job open
                // until the listener fires, and the listener never asks for a reschedule.
                onStartJob = PhotoUploadManager.getInstance(this).uploadPendingPhotos(lotId, new PhotoUploadManager.OnJobFinishedListener() {
                    @Override
                    public void onJobFinished() {
                        UploadPhotosJobService.this.jobFinished(job, false);
                    }
                });
            }
        }

        return onStartJob;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false means a job stopped by the dispatcher is not retried; nothing here stops
        // the upload inside PhotoUploadManager.
        return false;
    }
}
