/*
 * Fills a BasePresenter's two injected cache fields from two providers, either both at once
 * through injectMembers or one at a time through the static helpers. The providers are kept from
 * construction and queried again on every injection, so each call takes whatever value the
 * provider hands out at that moment.
 */
package com.selsatec.mobile.sdk;

import com.selsatec.mobile.sdk.utils.DisposableCache;
import com.selsatec.mobile.sdk.utils.ObservableCache;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("defaults")
public final class BasePresenter_MembersInjector implements MembersInjector<BasePresenter> {
    private final Provider<ObservableCache> mObservableCacheProvider;
    private final Provider<DisposableCache> mDisposableCacheProvider;

    public BasePresenter_MembersInjector(Provider<ObservableCache> mObservableCacheProvider, Provider<DisposableCache> mDisposableCacheProvider) {
        // These checks run only when Java assertions are enabled.
        assert mObservableCacheProvider != null;
        this.mObservableCacheProvider = mObservableCacheProvider;
        assert mDisposableCacheProvider != null;
        this.mDisposableCacheProvider = mDisposableCacheProvider;
    }

    public static MembersInjector<BasePresenter> create(Provider<ObservableCache> mObservableCacheProvider, Provider<DisposableCache> mDisposableCacheProvider) {
        return new BasePresenter_MembersInjector(mObservableCacheProvider, mDisposableCacheProvider);
    }

    @Override
    public void injectMembers(BasePresenter instance) {
        // Rejects a null target up front with a clear message instead of failing on the first
        // field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mObservableCache = mObservableCacheProvider.get();
        instance.mDisposableCache = mDisposableCacheProvider.get();
    }

    /**
     * Unlike injectMembers, the static helpers take the provider per call and do no null check on
     * the instance.
     */
    public static void injectMObservableCache(BasePresenter instance, Provider<ObservableCache> mObservableCacheProvider) {
        instance.mObservableCache = mObservableCacheProvider.get();
    }

    public static void injectMDisposableCache(BasePresenter instance, Provider<DisposableCache> mDisposableCacheProvider) {
        instance.mDisposableCache = mDisposableCacheProvider.get();
    }
}
