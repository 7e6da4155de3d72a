// Stand-in for Firebase JobDispatcher's JobTrigger: the job runs at the start of its window (seconds after scheduling).
package com.firebase.jobdispatcher;

public class JobTrigger {

    final int mWindowStart;

    JobTrigger(int windowStart) {
        mWindowStart = windowStart;
    }
}
