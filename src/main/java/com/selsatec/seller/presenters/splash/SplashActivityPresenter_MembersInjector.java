/*
 * Fills the splash presenter's injected account network manager from a Provider, calling get() on
 * every use and writing the package-private field directly.
 */
package com.selsatec.seller.presenters.splash;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityPresenter_MembersInjector implements MembersInjector<SplashActivityPresenter> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public SplashActivityPresenter_MembersInjector(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider fails later at
    // get().
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<SplashActivityPresenter> create(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
      return new SplashActivityPresenter_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivityPresenter instance) {  
    // A null target gets this explicit message; the static injectMAccountNetworkManager helper
    // skips the check and fails on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  public static void injectMAccountNetworkManager(SplashActivityPresenter instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
