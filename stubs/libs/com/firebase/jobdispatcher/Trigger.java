// Stand-in for Firebase JobDispatcher's Trigger.
package com.firebase.jobdispatcher;

public final class Trigger {

    public static final JobTrigger NOW = new JobTrigger(0);

    private Trigger() {
    }

    /**
     * Ignores windowEnd, which the library honours.
     */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        return new JobTrigger(windowStart);
    }
}
