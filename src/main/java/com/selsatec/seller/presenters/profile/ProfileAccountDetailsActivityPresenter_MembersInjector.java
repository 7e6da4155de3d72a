/*
 * Sets the injected network manager field on an account details presenter, taking the value from
 * the provider it was created with. The presenter's constructor asks the account component for
 * this, and get() runs on every injection.
 */
package com.selsatec.seller.presenters.profile;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileAccountDetailsActivityPresenter_MembersInjector implements MembersInjector<ProfileAccountDetailsActivityPresenter> {
  /**
   * Supplies the manager each time a presenter is injected.
   */
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public ProfileAccountDetailsActivityPresenter_MembersInjector(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    // The assert only runs when Java assertions are enabled; otherwise a null provider is stored
    // as is.
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<ProfileAccountDetailsActivityPresenter> create(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
      return new ProfileAccountDetailsActivityPresenter_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(ProfileAccountDetailsActivityPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, which is why a class in the same package can assign it
    // directly.
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
    
  }

  /**
   * Static form that assigns only this field, for a caller that has its own provider. Unlike
   * injectMembers, it does not check the instance for null.
   */
  public static void injectMAccountNetworkManager(ProfileAccountDetailsActivityPresenter instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {  
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
