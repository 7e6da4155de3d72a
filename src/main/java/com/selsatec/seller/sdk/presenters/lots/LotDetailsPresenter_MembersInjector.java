/*
 * Fills the injectable fields of a LotDetailsPresenter from three providers given at construction,
 * as a Dagger MembersInjector. injectMembers rejects a null target, lets the base presenter's
 * injector fill the two cache fields from their providers, then sets mLotsRepository from its
 * provider. The static method sets only the repository field, for callers that inject it on its
 * own.
 */
package com.selsatec.seller.sdk.presenters.lots;

import com.selsatec.mobile.sdk.BasePresenter_MembersInjector;
import com.selsatec.mobile.sdk.repositories.LotsRepository;
import com.selsatec.mobile.sdk.utils.DisposableCache;
import com.selsatec.mobile.sdk.utils.ObservableCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LotDetailsPresenter_MembersInjector implements MembersInjector<LotDetailsPresenter> {
  private final Provider<ObservableCache> mObservableCacheProvider;

  private final Provider<DisposableCache> mDisposableCacheProvider;

  private final Provider<LotsRepository> mLotsRepositoryProvider;

  public LotDetailsPresenter_MembersInjector(
      Provider<ObservableCache> mObservableCacheProvider,
      Provider<DisposableCache> mDisposableCacheProvider,
      Provider<LotsRepository> mLotsRepositoryProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails when injectMembers calls get on it.
    assert mObservableCacheProvider != null;
    this.mObservableCacheProvider = mObservableCacheProvider;
    assert mDisposableCacheProvider != null;
    this.mDisposableCacheProvider = mDisposableCacheProvider;
    assert mLotsRepositoryProvider != null;
    this.mLotsRepositoryProvider = mLotsRepositoryProvider;
  }

  public static MembersInjector<LotDetailsPresenter> create(
      Provider<ObservableCache> mObservableCacheProvider,
      Provider<DisposableCache> mDisposableCacheProvider,
      Provider<LotsRepository> mLotsRepositoryProvider) {
    return new LotDetailsPresenter_MembersInjector(
        mObservableCacheProvider, mDisposableCacheProvider, mLotsRepositoryProvider);
  }

  @Override
  public void injectMembers(LotDetailsPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base presenter's fields are filled before the subclass field, each through the base
    // injector, which is handed the provider itself.
    BasePresenter_MembersInjector.injectMObservableCache(instance, mObservableCacheProvider);
    BasePresenter_MembersInjector.injectMDisposableCache(instance, mDisposableCacheProvider);
    instance.mLotsRepository = mLotsRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check the instance for null; each call takes a fresh get
   * from the provider.
   */
  public static void injectMLotsRepository(
      LotDetailsPresenter instance, Provider<LotsRepository> mLotsRepositoryProvider) {
    instance.mLotsRepository = mLotsRepositoryProvider.get();
  }
}
