/*
 * Methods the tracking aspects call: report an event or a screen, set up app-wide tracking, and
 * forget the cached user id.
 */
package com.selsatec.seller.data.analytics;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IAnalyticsManager {

    void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label);

    void sendScreen(@NonNull String value);

    void activateApp(@NonNull Application application);

    void clearUserId();
}
