/*
 * Stores and reads UserInfo, LegacyUserInfo and Address rows. Every UserInfo or LegacyUserInfo it
 * stores is pushed to an in-memory PublishSubject, so an observer gets the current row first and
 * then each later write for the same id. UserInfo and address writes also notify a UserInfoLoader
 * URI. The shared instance is created lazily, and release() drops it so the next getInstance
 * builds a new one with fresh subjects.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.tables.Address;
import com.selsatec.mobile.sdk.db.tables.LegacyUserInfo;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.selsatec.mobile.sdk.loaders.UserInfoLoader;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ProfileDatabaseManager extends BaseDatabaseManager {
    private static ProfileDatabaseManager sProfileDatabaseManager;
    /**
     * Hot stream of every stored UserInfo. PublishSubject keeps no history, so a subscriber sees
     * only writes made after it subscribes.
     */
    private PublishSubject<UserInfo> mUserInfoSubject = PublishSubject.create();
    private PublishSubject<LegacyUserInfo> mLegacyUserInfoSubject = PublishSubject.create();

    private ProfileDatabaseManager(@NonNull Context context) {
        super(context);
    }

    public static ProfileDatabaseManager getInstance(@NonNull Context context) {
        if (sProfileDatabaseManager == null) {
            sProfileDatabaseManager = new ProfileDatabaseManager(context);
        }

        return sProfileDatabaseManager;
    }

    public static void release() {
        sProfileDatabaseManager = null;
    }

    @NonNull
    public Observable<UserInfo> getUserInfoObservable(final long userId) {
        // Emits the database row first, then stays open with later writes whose id equals userId.
        // When the row is missing, fromCallable receives null, which RxJava 2 signals as an error
        // that ends the stream.
        return Observable.fromCallable(() -> getDatabaseManager().getUserInfoDao().queryForId(userId))
                .concatWith(mUserInfoSubject
                        .filter(userInfo -> userInfo.getId() == userId));
    }

    @NonNull
    public Observable<LegacyUserInfo> getLegacyUserInfoObservable(long userId) {
        // Same pattern as getUserInfoObservable, for the legacy table, filtered on the legacy
        // row's id.
        return Observable.fromCallable(() -> getDatabaseManager().getLegacyUserInfoDao().queryForId(userId))
                .concatWith(mLegacyUserInfoSubject
                        .filter(legacyUserInfo -> legacyUserInfo.getId() == userId));
    }

    @Nullable
    public UserInfo getUserInfoSync(long userId) {
        return getDatabaseManager().getUserInfoDao().queryForId(userId);
    }

    @Nullable
    public LegacyUserInfo getLegacyUserInfoSync(long userId) {
        return getDatabaseManager().getLegacyUserInfoDao().queryForId(userId);
    }

    public void storeUserInfo(@NonNull UserInfo userInfo) {
        getDatabaseManager().getUserInfoDao().createOrUpdate(userInfo);
        getContext().getContentResolver().notifyChange(UserInfoLoader.getUri(userInfo.getId()), null);
        mUserInfoSubject.onNext(userInfo);
    }

    public void storeLegacyUserInfo(@NonNull LegacyUserInfo legacyUserInfo) {
        // Only the subject is fed; no content URI is notified for legacy rows.
        getDatabaseManager().getLegacyUserInfoDao().createOrUpdate(legacyUserInfo);
        mLegacyUserInfoSubject.onNext(legacyUserInfo);
    }

    /**
     * Notifies the owning user's URI, so address.getUserInfo() must be non-null.
     */
    public void storeAddress(@NonNull Address address) {
        getDatabaseManager().getAddressDao().createOrUpdate(address);
        getContext().getContentResolver().notifyChange(UserInfoLoader.getUri(address.getUserInfo()
                .getId()), null);
    }

    /**
     * Notifies the all-users URI, because the cleared addresses may belong to any user.
     */
    public void clearAddresses() {
        getDatabaseManager().clearAddresses();
        getContext().getContentResolver().notifyChange(UserInfoLoader.getUriAll(), null);
    }
}
