// Stand-in for Firebase JobDispatcher's Job and Job.Builder. Lifetime, recurrence and constraints are
// accepted but not enforced: jobs live in this process only and run once per schedule or retry.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {

    final Class<? extends JobService> mService;
    final String mTag;
    final Bundle mExtras;
    final JobTrigger mTrigger;
    final boolean mReplaceCurrent;
    GooglePlayDriver mDriver;

    private Job(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
        mExtras = builder.mExtras;
        mTrigger = builder.mTrigger;
        mReplaceCurrent = builder.mReplaceCurrent;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    public static final class Builder {

        private Class<? extends JobService> mService;
        private String mTag;
        private Bundle mExtras;
        private JobTrigger mTrigger = Trigger.NOW;
        private boolean mReplaceCurrent;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            mTrigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            mReplaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        /**
         * Builds without any check, so a missing service or tag still gives a Job; the library's
         * build validates the builder and throws.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
