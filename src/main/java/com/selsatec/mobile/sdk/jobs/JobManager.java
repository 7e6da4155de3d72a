/*
 * Wraps a Firebase job dispatcher, created only when Google Play services report success, and
 * exposes job scheduling as RxJava streams. The update methods schedule a job and return a stream
 * filtered by its tag from one shared PublishSubject. Job services push STARTED and completion
 * results into that subject through onJobStarted and onJobCompleted. Without a dispatcher, the
 * update methods emit a single failed result and the fire-and-forget methods do nothing. One
 * instance is reused by every caller, and each getInstance call repeats the availability check
 * until it succeeds.
 */
package com.selsatec.mobile.sdk.jobs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.jobs.service.SendMessageJobService;
import com.selsatec.mobile.sdk.jobs.service.UpdateAccountDetailsJobService;
import com.selsatec.mobile.sdk.jobs.service.UpdateNotificationSettingsJobService;
import com.selsatec.mobile.sdk.jobs.service.UploadPhotosJobService;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class JobManager {

    /**
     * Process-wide singleton, created lazily by getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static JobManager sInstance;

    /**
     * Shared by every tag. As a PublishSubject it replays nothing, so a subscriber sees only
     * results emitted after it subscribes. The derived streams never complete, because nothing
     * here completes the subject.
     */
    private final PublishSubject<JobResult> mJobResultPublishSubject = PublishSubject.create();
    /**
     * Holds the last GoogleApiAvailability code; it is -1 only until the constructor's first
     * check.
     */
    private int mConnectionResult = -1;

    /**
     * Non-null only once a check has returned SUCCESS; every dispatcher call guards on it.
     */
    @Nullable
    private FirebaseJobDispatcher mJobDispatcher;

    @NonNull
    public static JobManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new JobManager(context);
        }
        // Repeats the check on each call while it is unavailable, so a later call can create the
        // dispatcher once Play services become usable.
        if (!sInstance.isAvailable()) {
            sInstance.tryToConnect(context);
        }

        return sInstance;
    }

    private JobManager(@NonNull Context context) {
        tryToConnect(context);
    }

    private void tryToConnect(@NonNull Context context) {
        mConnectionResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        if (isAvailable()) {
            mJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        }
    }

    public boolean isAvailable() {
        return mConnectionResult == ConnectionResult.SUCCESS;
    }

    /**
     * Reflects only the last check; it tells whether the user could fix that code, for example
     * through a Play services prompt.
     */
    public boolean isErrorResolvable() {
        return GoogleApiAvailability.getInstance().isUserResolvableError(mConnectionResult);
    }

    public int getConnectionResult() {
        return mConnectionResult;
    }

    /**
     * Returns only results carrying this job's tag. Callers must subscribe right away, because
     * results pushed before they subscribe are lost.
     */
    private Observable<JobResult> schedule(@NonNull final Job job) {
        if (mJobDispatcher != null) {
            mJobDispatcher.schedule(job);
            return mJobResultPublishSubject.filter(jobResult ->
                    jobResult.getTag().equals(job.getTag())
            );
        } else {
            return Observable.just(JobResult.failed(job.getTag()));
        }
    }

    /**
     * Called by job services. The tag must equal the one the job was built with, or the stream
     * filters will not deliver it.
     */
    public void onJobStarted(@NonNull String tag) {
        mJobResultPublishSubject.onNext(JobResult.started(tag));
    }

    public void onJobCompleted(@NonNull String tag, boolean isSuccessful) {
        mJobResultPublishSubject.onNext(isSuccessful ? JobResult.successful(tag) : JobResult.failed(tag));
    }

    @NonNull
    public Observable<JobResult> updateAccountDetails(long userId) {
        // With a dispatcher, the stream emits STARTED and then SUCCESSFUL or FAILED for a tag such
        // as UpdateAccountDetailsJobService42 for user 42, and it stays open afterwards. Without a
        // dispatcher it emits one FAILED and completes.
        return mJobDispatcher != null
                ? schedule(UpdateAccountDetailsJobService.createJob(mJobDispatcher.newJobBuilder(), userId))
                : Observable.just(JobResult.failed(UpdateAccountDetailsJobService.getTag(userId)));
    }

    @NonNull
    public Observable<JobResult> updateNotificationSettings(long userId) {
        return mJobDispatcher != null
                ? schedule(UpdateNotificationSettingsJobService.createJob(mJobDispatcher.newJobBuilder(), userId))
                : Observable.just(JobResult.failed(UpdateNotificationSettingsJobService.getTag(userId)));
    }

    /**
     * Observes results without scheduling, for example for a job scheduled earlier; only results
     * emitted after subscribing arrive.
     */
    @NonNull
    public Observable<JobResult> getUpdateAccountDetailsObservable(long userId) {
        return mJobResultPublishSubject.filter(jobResult ->
                jobResult.getTag().equals(UpdateAccountDetailsJobService.getTag(userId))
        );
    }

    @NonNull
    public Observable<JobResult> getUpdateNotificationSettingsObservable(long userId) {
        return mJobResultPublishSubject.filter(jobResult ->
                jobResult.getTag().equals(UpdateNotificationSettingsJobService.getTag(userId))
        );
    }

    /**
     * Cancelling pushes nothing into the result subject, so observers are not told the job ended.
     */
    public void cancelUpdateAccountDetails(long userId) {
        if (mJobDispatcher != null) {
            mJobDispatcher.cancel(UpdateAccountDetailsJobService.getTag(userId));
        }
    }

    public void cancelUpdateSettings(long userId) {
        if (mJobDispatcher != null) {
            mJobDispatcher.cancel(UpdateNotificationSettingsJobService.getTag(userId));
        }
    }

    /**
     * Fire-and-forget: there is no result stream, and nothing happens without a dispatcher.
     */
    public void sendMessage(long localMessageId) {
        if (mJobDispatcher != null) {
            SendMessageJobService.scheduleJob(mJobDispatcher, localMessageId);
        }
    }

    public void uploadPhotos(long lotId) {
        if (mJobDispatcher != null) {
            UploadPhotosJobService.scheduleJob(mJobDispatcher, lotId);
        }
    }

    /**
     * Like the single cancels, this emits no result to any subscriber.
     */
    public void cancelAll() {
        if (mJobDispatcher != null) {
            mJobDispatcher.cancelAll();
        }
    }
}
