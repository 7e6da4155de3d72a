/*
 * Fills an AddShipmentDetailsPresenter's injected fields. The two cache fields of the base
 * presenter are set through BasePresenter_MembersInjector, then mProfileRepository comes from its
 * provider. Providers are stored at construction and asserted non-null only when assertions are
 * enabled. get() is called at injection time, not construction. create is a static factory equal
 * to the constructor, and injectMProfileRepository sets only the repository field.
 */
package com.selsatec.seller.sdk.presenters.orders;

import com.selsatec.mobile.sdk.BasePresenter_MembersInjector;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;
import com.selsatec.mobile.sdk.utils.DisposableCache;
import com.selsatec.mobile.sdk.utils.ObservableCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddShipmentDetailsPresenter_MembersInjector
    implements MembersInjector<AddShipmentDetailsPresenter> {
  private final Provider<ObservableCache> mObservableCacheProvider;

  private final Provider<DisposableCache> mDisposableCacheProvider;

  private final Provider<ProfileRepository> mProfileRepositoryProvider;

  public AddShipmentDetailsPresenter_MembersInjector(
      Provider<ObservableCache> mObservableCacheProvider,
      Provider<DisposableCache> mDisposableCacheProvider,
      Provider<ProfileRepository> mProfileRepositoryProvider) {
    assert mObservableCacheProvider != null;
    this.mObservableCacheProvider = mObservableCacheProvider;
    assert mDisposableCacheProvider != null;
    this.mDisposableCacheProvider = mDisposableCacheProvider;
    assert mProfileRepositoryProvider != null;
    this.mProfileRepositoryProvider = mProfileRepositoryProvider;
  }

  public static MembersInjector<AddShipmentDetailsPresenter> create(
      Provider<ObservableCache> mObservableCacheProvider,
      Provider<DisposableCache> mDisposableCacheProvider,
      Provider<ProfileRepository> mProfileRepositoryProvider) {
    return new AddShipmentDetailsPresenter_MembersInjector(
        mObservableCacheProvider, mDisposableCacheProvider, mProfileRepositoryProvider);
  }

  @Override
  public void injectMembers(AddShipmentDetailsPresenter instance) {
    // A null target fails fast with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass's own field.
    BasePresenter_MembersInjector.injectMObservableCache(instance, mObservableCacheProvider);
    BasePresenter_MembersInjector.injectMDisposableCache(instance, mDisposableCacheProvider);
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }

  public static void injectMProfileRepository(
      AddShipmentDetailsPresenter instance, Provider<ProfileRepository> mProfileRepositoryProvider) {
    instance.mProfileRepository = mProfileRepositoryProvider.get();
  }
}
