/*
 * Dagger members injector for MyProfileActivityPresenter that assigns its mAccountNetworkManager
 * field from a Provider. The instance method throws a NullPointerException for a null presenter.
 * The static injectMAccountNetworkManager assigns without that check, so its caller must pass a
 * non-null presenter.
 */
package com.selsatec.seller.presenters.profile;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyProfileActivityPresenter_MembersInjector
    implements MembersInjector<MyProfileActivityPresenter> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public MyProfileActivityPresenter_MembersInjector(
      Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    // Runs only with assertions enabled, so in normal builds a null provider is not caught here.
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<MyProfileActivityPresenter> create(
      Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    return new MyProfileActivityPresenter_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(MyProfileActivityPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  public static void injectMAccountNetworkManager(
      MyProfileActivityPresenter instance,
      Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    // Each call reads the provider again; this injector caches nothing.
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
