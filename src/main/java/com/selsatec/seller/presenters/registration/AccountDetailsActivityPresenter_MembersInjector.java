/*
 * Fills AccountDetailsActivityPresenter's injected AccountNetworkManager field from a Provider. It
 * does this either through injectMembers on a whole instance or through the static single-field
 * helper. Each call asks the provider for a value at that moment rather than keeping one.
 */
package com.selsatec.seller.presenters.registration;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountDetailsActivityPresenter_MembersInjector implements MembersInjector<AccountDetailsActivityPresenter> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public AccountDetailsActivityPresenter_MembersInjector(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    // Checked only when assertions are enabled at runtime.
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<AccountDetailsActivityPresenter> create(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
      return new AccountDetailsActivityPresenter_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(AccountDetailsActivityPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, which is why this class lives in the presenter's
    // package.
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  public static void injectMAccountNetworkManager(AccountDetailsActivityPresenter instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    // Sets the same field as injectMembers but skips its null check on instance.
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
