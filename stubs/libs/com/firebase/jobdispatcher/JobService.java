// Stand-in for Firebase JobDispatcher's JobService: GooglePlayDriver creates it in-process and hands it jobs.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        Job finished = (Job) job;
        finished.mDriver.onJobFinished(finished, needsReschedule);
    }

    void attach(Context context) {
        attachBaseContext(context);
        onCreate();
    }

    /**
     * Returns null; the library's onBind returns the binder that delivers jobs.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
