/*
 * Immutable result event carrying a job tag and one of three statuses. It is built only through
 * the started, successful and failed factories, so the status always stays within the IntDef set.
 */
package com.selsatec.mobile.sdk.jobs;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JobResult {

    /**
     * Source-retained IntDef, so lint can check status ints without anything kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Status.STARTED, Status.SUCCESSFUL, Status.FAILED})
    @interface Status {
        int STARTED = 0;
        int SUCCESSFUL = 1;
        int FAILED = 2;
    }

    public static JobResult started(@NonNull String tag) {
        return new JobResult(tag, Status.STARTED);
    }

    public static JobResult successful(@NonNull String tag) {
        return new JobResult(tag, Status.SUCCESSFUL);
    }

    public static JobResult failed(@NonNull String tag) {
        return new JobResult(tag, Status.FAILED);
    }

    private final String mTag;

    @Status
    private final int mStatus;

    private JobResult(@NonNull String tag, @Status int status) {
        mTag = tag;
        mStatus = status;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isStarted() {
        return mStatus == Status.STARTED;
    }

    /**
     * There is no failed getter; a result that is neither started nor successful is a failed one.
     */
    public boolean isSuccessful() {
        return mStatus == Status.SUCCESSFUL;
    }
}
