/*
 * Lazily created singleton that owns the application context and registers the
 * notification-settings observer on the settings loader's URI.
 */
package com.selsatec.seller.data.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.observer.NotificationSettingsObserver;
import com.selsatec.seller.loaders.SettingsLoader;

public class ContentObserverManager {
    @SuppressLint("StaticFieldLeak")
    private static ContentObserverManager sInstance;

    private final Context mAppContext;

    /**
     * Not synchronized. The first caller's application context is kept for the life of the
     * process.
     */
    public static ContentObserverManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new ContentObserverManager(context);
        }

        return sInstance;
    }

    private ContentObserverManager(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Each call registers one more observer. The no-argument Handler binds to the calling thread's
     * Looper, so this must run on a thread that has one.
     */
    public void registerObservers() {
        new NotificationSettingsObserver(mAppContext, new Handler()).
                registerSelf(SettingsLoader.getUri());
    }

}
