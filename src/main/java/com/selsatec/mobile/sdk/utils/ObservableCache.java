/*
 * Shares Observables between callers in an LRU cache of 50 entries keyed by API resource, so that
 * repeated requests for the same key get the first Observable stored for it. clearCache removes
 * the entry, and a later cacheObservable call can then store a fresh one.
 */
package com.selsatec.mobile.sdk.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;

import io.reactivex.Observable;

public class ObservableCache {

	private LruCache<String, Observable<?>> mApiObservables;

	public ObservableCache() {
		mApiObservables = createLruCache();
	}

	@NonNull
	private LruCache<String, Observable<?>> createLruCache() {
		return new LruCache<>(50);
	}

	@NonNull
	public <T> Observable<T> cacheObservable(@NonNull String apiResourceKey, @NonNull Observable<T> observableToCache) {
		// The unchecked cast assumes each key is only ever used with one element type T.
		Observable<T> observable = (Observable<T>) mApiObservables.get(apiResourceKey);
		if (observable == null) {
			observable = observableToCache;
			updateCache(apiResourceKey, observable);
		}
		return observable;
	}

	@Nullable
	public Observable<?> getObservable(@NonNull String apiResourceKey) {
		return mApiObservables.get(apiResourceKey);
	}

	public void clearCache(@NonNull String apiResourceKey) {
		// Only removes the entry and does not end any subscriptions to the removed Observable.
		mApiObservables.remove(apiResourceKey);
	}


	private <T> void updateCache(@NonNull String apiResourceKey, @NonNull Observable<T> cachedObservable) {
		mApiObservables.put(apiResourceKey, cachedObservable);
	}
}
