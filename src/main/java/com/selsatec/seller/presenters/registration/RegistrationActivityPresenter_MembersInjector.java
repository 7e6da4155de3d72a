/*
 * Sets the registration presenter's mAccountNetworkManager field from a Provider, calling get()
 * once per injection. The field is package-visible so it can be assigned from here.
 */
package com.selsatec.seller.presenters.registration;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationActivityPresenter_MembersInjector implements MembersInjector<RegistrationActivityPresenter> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public RegistrationActivityPresenter_MembersInjector(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    // Runs only when JVM assertions are enabled; otherwise a null provider fails later at get().
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<RegistrationActivityPresenter> create(Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    return new RegistrationActivityPresenter_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationActivityPresenter instance) {
    // Rejects a null target with a NullPointerException before touching any field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  /**
   * Static form of injectMembers for a single field; it has no null check on instance.
   */
  public static void injectMAccountNetworkManager(RegistrationActivityPresenter instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
