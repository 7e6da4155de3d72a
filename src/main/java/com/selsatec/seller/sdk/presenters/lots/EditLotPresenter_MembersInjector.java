/*
 * Fills the injectable fields of an EditLotPresenter from four providers given at construction, as
 * a Dagger MembersInjector. injectMembers rejects a null target, passes the two cache providers to
 * the base presenter's injector, then takes one instance each from the lots and profile repository
 * providers and writes them into the presenter's fields. The static inject methods set a single
 * repository field the same way, for callers that fill one member at a time.
 */
package com.selsatec.seller.sdk.presenters.lots;

import com.selsatec.mobile.sdk.BasePresenter_MembersInjector;
import com.selsatec.mobile.sdk.repositories.LotsRepository;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;
import com.selsatec.mobile.sdk.utils.DisposableCache;
import com.selsatec.mobile.sdk.utils.ObservableCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditLotPresenter_MembersInjector implements MembersInjector<EditLotPresenter> {
  private final Provider<ObservableCache> mObservableCacheProvider;

  private final Provider<DisposableCache> mDisposableCacheProvider;

  private final Provider<LotsRepository> mLotsRepositoryProvider;

  private final Provider<ProfileRepository> mProfileRepositoryProvider;

  public EditLotPresenter_MembersInjector(
      Provider<ObservableCache> mObservableCacheProvider,
      Provider<DisposableCache> mDisposableCacheProvider,
      Provider<LotsRepository> mLotsRepositoryProvider,
      Provider<ProfileRepository> mProfileRepositoryProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException when injectMembers calls get on it.
    assert mObservableCacheProvider != null;
    this.mObservableCacheProvider = mObservableCacheProvider;
    assert mDisposableCacheProvider != null;
    this.mDisposableCacheProvider = mDisposableCacheProvider;
    assert mLotsRepositoryProvider != null;
    this.mLotsRepositoryProvider = mLotsRepositoryProvider;
    assert mProfileRepositoryProvider != null;
    this.mProfileRepositoryProvider = mProfileRepositoryProvider;
  }

  public static MembersInjector<EditLotPresenter> create(
      Provider<ObservableCache> mObservableCacheProvider,
      Provider<DisposableCache> mDisposableCacheProvider,
      Provider<LotsRepository> mLotsRepositoryProvider,
      Provider<ProfileRepository> mProfileRepositoryProvider) {
    return new EditLotPresenter_MembersInjector(
        mObservableCacheProvider,
        mDisposableCacheProvider,
        mLotsRepositoryProvider,
        mProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(EditLotPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base presenter's cache fields are filled first, through its own injector, which is
    // handed the provider itself rather than a value.
    BasePresenter_MembersInjector.injectMObservableCache(instance, mObservableCacheProvider);
    BasePresenter_MembersInjector.injectMDisposableCache(instance, mDisposableCacheProvider);
    // Each get call asks the provider for an instance; whether that is new or shared depends on
    // how the provider is bound.
    instance.mLotsRepository = mLotsRepositoryProvider.get();
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check the instance for null.
   */
  public static void injectMLotsRepository(
      EditLotPresenter instance, Provider<LotsRepository> mLotsRepositoryProvider) {
    instance.mLotsRepository = mLotsRepositoryProvider.get();
  }

  public static void injectMProfileRepository(
      EditLotPresenter instance, Provider<ProfileRepository> mProfileRepositoryProvider) {
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }
}
