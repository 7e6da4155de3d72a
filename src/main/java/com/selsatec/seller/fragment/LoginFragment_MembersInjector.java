/*
 * Supplies a LoginFragment's account network manager from a provider. injectMembers rejects a null
 * fragment and pulls a value from the provider on every call. The static helper makes the same
 * assignment without the null check.
 */
package com.selsatec.seller.fragment;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public LoginFragment_MembersInjector(
      Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    // The assert runs only when assertions are enabled, so otherwise a null provider is accepted
    // here and fails later at get().
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    return new LoginFragment_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  public static void injectMAccountNetworkManager(
      LoginFragment instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
