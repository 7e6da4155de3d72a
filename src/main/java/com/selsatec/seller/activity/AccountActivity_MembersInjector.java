/*
 * Fills AccountActivity's package-visible mAccountNetworkManager field for Dagger. Each
 * injectMembers call requests a new value from the provider and assigns it. A null activity throws
 * NullPointerException.
 */
package com.selsatec.seller.activity;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivity_MembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public AccountActivity_MembersInjector(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    // Java assertions run only when they are enabled. A null provider can therefore pass this line
    // and fail later at get().
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<AccountActivity> create(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
      return new AccountActivity_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  public static void injectMAccountNetworkManager(AccountActivity instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
