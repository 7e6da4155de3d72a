/*
 * Keeps per-user Settings in the database and mirrors each stored Settings to a PublishSubject.
 * Observers of one user therefore see the stored row followed by later writes for that user. The
 * shared instance is created lazily on the application context and dropped by release().
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.tables.Settings;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SettingsDatabaseManager extends BaseDatabaseManager {
    private static SettingsDatabaseManager sSettingsDatabaseManager;
    private final PublishSubject<Settings> mNotificationSettingsSubject = PublishSubject.create();

    private SettingsDatabaseManager(@NonNull Context context) {
        // Uses the application context, so the shared instance holds no Activity.
        super(context.getApplicationContext());
    }

    public static SettingsDatabaseManager getInstance(@NonNull Context context) {
        if (sSettingsDatabaseManager == null) {
            sSettingsDatabaseManager = new SettingsDatabaseManager(context);
        }
        return sSettingsDatabaseManager;
    }

    public static void release() {
        sSettingsDatabaseManager = null;
    }

    /**
     * Looks the row up with userId as its id, and filters live updates on getUserId(). A null row
     * makes fromCallable end the stream with an error.
     */
    public Observable<Settings> getSettingsObservable(long userId) {
        return Observable.fromCallable(() -> getDatabaseManager().getSettingsDao().queryForId(userId))
                .concatWith(mNotificationSettingsSubject
                        .filter(settings -> settings.getUserId() == userId));
    }

    @Nullable
    public Settings getSettingsSync(long userId) {
        return getDatabaseManager().getSettingsDao().queryForId(userId);
    }

    /**
     * No content URI is notified; only subscribers of getSettingsObservable learn of the change.
     */
    public void storeSettings(@NonNull Settings settings) {
        getDatabaseManager().getSettingsDao().createOrUpdate(settings);
        mNotificationSettingsSubject.onNext(settings);
    }
}
