/*
 * Dagger MembersInjector that sets the phone presenter's package-visible mAccountNetworkManager
 * field. It stores a Provider and calls get() on each injection, so whether presenters share one
 * manager depends on how the provider is scoped.
 */
package com.selsatec.seller.presenters.profile;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePhoneActivityPresenter_MembersInjector implements MembersInjector<ProfilePhoneActivityPresenter> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public ProfilePhoneActivityPresenter_MembersInjector(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider is accepted and fails on
    // get().
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<ProfilePhoneActivityPresenter> create(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
      return new ProfilePhoneActivityPresenter_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(ProfilePhoneActivityPresenter instance) {  
    // Rejects a null target with a NullPointerException before touching its field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  /**
   * Static setter that writes the field directly, without the null check done by injectMembers.
   */
  public static void injectMAccountNetworkManager(ProfilePhoneActivityPresenter instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
