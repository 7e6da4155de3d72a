// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher: hands jobs to its Driver.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    private final Driver mDriver;

    public FirebaseJobDispatcher(Driver driver) {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Gives no result code, unlike the library's schedule.
     */
    public void schedule(Job job) {
        mDriver.schedule(job);
    }

    public void cancel(String tag) {
        mDriver.cancel(tag);
    }

    public void cancelAll() {
        mDriver.cancelAll();
    }
}
