/*
 * Dagger MembersInjector that fills the bank account presenter's package-visible
 * mAccountNetworkManager field. It keeps a Provider and asks it for an instance on each injection,
 * so the provider's scoping decides whether instances are shared.
 */
package com.selsatec.seller.presenters.profile;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileBankAccountActivityPresenter_MembersInjector implements MembersInjector<ProfileBankAccountActivityPresenter> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public ProfileBankAccountActivityPresenter_MembersInjector(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    // This check runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later on get().
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<ProfileBankAccountActivityPresenter> create(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
      return new ProfileBankAccountActivityPresenter_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(ProfileBankAccountActivityPresenter instance) {  
    // A null target fails fast with a NullPointerException rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  /**
   * Static form that sets the field without the null check that injectMembers performs.
   */
  public static void injectMAccountNetworkManager(ProfileBankAccountActivityPresenter instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
