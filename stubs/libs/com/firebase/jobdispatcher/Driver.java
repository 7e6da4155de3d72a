// Stand-in for Firebase JobDispatcher's Driver (the com.firebase:firebase-jobdispatcher library is not served by any Maven registry).
package com.firebase.jobdispatcher;

public interface Driver {

    void schedule(Job job);

    void cancel(String tag);

    void cancelAll();
}
