/*
 * Keeps up to 50 RxJava Disposables in an LRU cache keyed by API resource, so that each key has
 * one running subscription. The first Disposable stored under a key is the one kept.
 * clearCacheAndDispose removes it and disposes it, and a later call can then store a new one.
 */
package com.selsatec.mobile.sdk.utils;

import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import io.reactivex.disposables.Disposable;

public class DisposableCache {

    private LruCache<String, Disposable> mApiDisposables;

    public DisposableCache() {
        mApiDisposables = createLruCache();
    }

    @NonNull
    private LruCache<String, Disposable> createLruCache() {
        return new LruCache<>(50);
    }

    @NonNull
    public Disposable cacheDisposable(@NonNull String apiResourceKey, @NonNull Disposable disposableToCache) {
        // If the key is already present, the passed Disposable is neither stored nor disposed, and
        // the cached one is returned.
        Disposable disposable = mApiDisposables.get(apiResourceKey);
        if (disposable == null) {
            disposable = disposableToCache;
            updateCache(apiResourceKey, disposable);
        }
        return disposable;
    }

    public void clearCacheAndDispose(@NonNull String apiResourceKey) {
        Disposable removedDisposable = mApiDisposables.remove(apiResourceKey);
        if (removedDisposable != null) {
            removedDisposable.dispose();
        }
    }


    private <T> void updateCache(@NonNull String apiResourceKey, @NonNull Disposable disposable) {
        // When more than 50 keys are held, LruCache evicts the least recently used entry and does
        // not dispose it.
        mApiDisposables.put(apiResourceKey, disposable);
    }
}
