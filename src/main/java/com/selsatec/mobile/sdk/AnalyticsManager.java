/*
 * Lazily creates one shared manager that forwards analytics events and screen views to a single
 * listener kept in a static field. The listener is set only from inside the package and may be
 * null, in which case every send call is dropped. Sends and the listener setter are synchronized
 * on the one instance, so a listener swap never runs in the middle of a send.
 */
package com.selsatec.mobile.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class AnalyticsManager {
    private static volatile AnalyticsManager sAnalyticsManager;
    private static volatile AnalyticsListener sAnalyticsListener;

    public synchronized static AnalyticsManager getInstance() {
        if (sAnalyticsManager == null) {
            sAnalyticsManager = new AnalyticsManager();
        }

        return sAnalyticsManager;
    }

    private AnalyticsManager() {
    }

    /* package */ synchronized void setAnalyticsListener(@Nullable AnalyticsListener analyticsListener) {
        // Stored statically, so every caller shares one listener; passing null turns forwarding
        // off.
        sAnalyticsListener = analyticsListener;
    }

    public interface AnalyticsListener {
        void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label);

        void sendScreen(@NonNull String screenName);
    }

    public synchronized void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        if (sAnalyticsListener != null) {
            sAnalyticsListener.sendEvent(category, action, label);
        }
    }

    public synchronized void sendScreen(@NonNull String screenName) {
        if (sAnalyticsListener != null) {
            sAnalyticsListener.sendScreen(screenName);
        }
    }
}
