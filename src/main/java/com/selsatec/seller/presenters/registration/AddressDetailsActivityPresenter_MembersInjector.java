/*
 * Fills AddressDetailsActivityPresenter's two injected fields, the AccountNetworkManager and the
 * TelephonyManager, from one Provider each. injectMembers sets both fields on an instance in one
 * call. The static helpers each set a single field. Every call asks its provider for a fresh value
 * at that moment, so whether two presenters share an instance depends on how the providers are
 * bound, not on this class.
 */
package com.selsatec.seller.presenters.registration;

import android.telephony.TelephonyManager;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressDetailsActivityPresenter_MembersInjector implements MembersInjector<AddressDetailsActivityPresenter> {
  private final Provider<AccountNetworkManager> mAccountNetworkManagerProvider;
  private final Provider<TelephonyManager> mTelephonyManagerProvider;

  public AddressDetailsActivityPresenter_MembersInjector(Provider<AccountNetworkManager> mAccountNetworkManagerProvider, Provider<TelephonyManager> mTelephonyManagerProvider) {  
    // These asserts run only when assertions are enabled, so in a normal run a null provider is
    // stored and fails later at get().
    assert mAccountNetworkManagerProvider != null;
    this.mAccountNetworkManagerProvider = mAccountNetworkManagerProvider;
    assert mTelephonyManagerProvider != null;
    this.mTelephonyManagerProvider = mTelephonyManagerProvider;
  }

  public static MembersInjector<AddressDetailsActivityPresenter> create(Provider<AccountNetworkManager> mAccountNetworkManagerProvider, Provider<TelephonyManager> mTelephonyManagerProvider) {  
      return new AddressDetailsActivityPresenter_MembersInjector(mAccountNetworkManagerProvider, mTelephonyManagerProvider);
  }

  @Override
  public void injectMembers(AddressDetailsActivityPresenter instance) {  
    if (instance == null) {
      // A null instance fails fast with a clear message instead of failing at the first field
      // write.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in declaration order, one provider call each. Both are package-private
    // fields, which is why this class is in the presenter's package.
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
    instance.mTelephonyManager = mTelephonyManagerProvider.get();
  }

  /**
   * Sets only the network manager field, without the null check on instance that injectMembers
   * makes.
   */
  public static void injectMAccountNetworkManager(AddressDetailsActivityPresenter instance, Provider<AccountNetworkManager> mAccountNetworkManagerProvider) {
    instance.mAccountNetworkManager = mAccountNetworkManagerProvider.get();
  }

  /**
   * Sets only the telephony manager field, which setCountry reads. Like the other helper, it does
   * not check instance for null.
   */
  public static void injectMTelephonyManager(AddressDetailsActivityPresenter instance, Provider<TelephonyManager> mTelephonyManagerProvider) {
    instance.mTelephonyManager = mTelephonyManagerProvider.get();
  }
}
