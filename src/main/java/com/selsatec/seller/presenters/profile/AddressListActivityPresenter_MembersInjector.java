/*
 * Dagger members injector for AddressListActivityPresenter that fills the presenter's
 * package-visible mAccountNetworkManager field from a Provider. injectMembers rejects a null
 * presenter with a NullPointerException. The static injectMAccountNetworkManager does the same
 * assignment without the null check and takes the provider as an argument.
 */
package com.selsatec.seller.presenters.profile;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressListActivityPresenter_MembersInjector
    implements MembersInjector<AddressListActivityPresenter> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;

  public AddressListActivityPresenter_MembersInjector(
      Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider is stored and fails
    // later at get().
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
  }

  public static MembersInjector<AddressListActivityPresenter> create(
      Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    return new AddressListActivityPresenter_MembersInjector(mAccountNetworkManagerProvider);
  }

  @Override
  public void injectMembers(AddressListActivityPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Reads the provider again at each injection; whether that yields a new instance depends on
    // the provider's scope.
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  public static void injectMAccountNetworkManager(
      AddressListActivityPresenter instance,
      Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }
}
