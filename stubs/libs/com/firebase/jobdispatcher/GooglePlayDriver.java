// Stand-in for Firebase JobDispatcher's GooglePlayDriver: runs the jobs in this process, on the main
// thread, each service created once and attached to the application context. As the library does, a
// job runs only when the package manager finds its service by the execute action.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GooglePlayDriver implements Driver {

    /**
     * A fixed 30-second delay for every retry; the library's default retry strategy is
     * exponential, starting at 30 seconds and growing from there.
     */
    private static final long RETRY_DELAY_MS = 30000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mPending = new HashMap<>();
    private final Map<String, Job> mRunning = new HashMap<>();
    private final Map<Class<? extends JobService>, JobService> mServices = new HashMap<>();

    public GooglePlayDriver(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns nothing, where the library's driver returns a result code from schedule and cancel.
     */
    @Override
    public void schedule(final Job job) {
        job.mDriver = this;
        mHandler.post(() -> enqueue(job, job.mTrigger.mWindowStart * 1000L, job.mReplaceCurrent));
    }

    @Override
    public void cancel(final String tag) {
        mHandler.post(() -> drop(tag));
    }

    @Override
    public void cancelAll() {
        mHandler.post(() -> {
            Set<String> tags = new HashSet<>(mPending.keySet());
            tags.addAll(mRunning.keySet());
            for (String tag : tags) {
                drop(tag);
            }
        });
    }

    void onJobFinished(final Job job, final boolean needsReschedule) {
        mHandler.post(() -> {
            if (mRunning.get(job.mTag) == job) {
                mRunning.remove(job.mTag);
                if (needsReschedule) {
                    enqueue(job, RETRY_DELAY_MS, false);
                }
            }
        });
    }

    private void enqueue(final Job job, long delayMs, boolean replaceCurrent) {
        Runnable pending = mPending.get(job.mTag);
        if (pending != null) {
            if (!replaceCurrent) {
                return;
            }
            mHandler.removeCallbacks(pending);
        }
        Runnable start = () -> start(job);
        mPending.put(job.mTag, start);
        mHandler.postDelayed(start, delayMs);
    }

    private void start(Job job) {
        mPending.remove(job.mTag);
        if (!declared(job.mService)) {
            return;
        }
        mRunning.put(job.mTag, job);
        if (!getService(job.mService).onStartJob(job) && mRunning.get(job.mTag) == job) {
            mRunning.remove(job.mTag);
        }
    }

    private void drop(String tag) {
        Runnable pending = mPending.remove(tag);
        if (pending != null) {
            mHandler.removeCallbacks(pending);
        }
        Job running = mRunning.remove(tag);
        if (running != null) {
            // The boolean from onStopJob is dropped here; in the library a true result asks for
            // the stopped job to be retried.
            getService(running.mService).onStopJob(running);
        }
    }

    private boolean declared(Class<? extends JobService> serviceClass) {
        Intent execute = new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setPackage(mContext.getPackageName());
        for (ResolveInfo info : mContext.getPackageManager().queryIntentServices(execute, 0)) {
            if (info.serviceInfo.name.equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }

    private JobService getService(Class<? extends JobService> serviceClass) {
        JobService service = mServices.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            service.attach(mContext);
            mServices.put(serviceClass, service);
        }
        return service;
    }
}
