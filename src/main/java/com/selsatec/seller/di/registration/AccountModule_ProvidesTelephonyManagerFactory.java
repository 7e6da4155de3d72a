/*
 * Wraps AccountModule's telephony method as a Factory. Each get asks the module again and turns a
 * null service into a NullPointerException, while the component's DoubleCheck wrapper keeps a
 * successful lookup for reuse.
 */
package com.selsatec.seller.di.registration;

import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class AccountModule_ProvidesTelephonyManagerFactory
    implements Factory<TelephonyManager> {
  private final AccountModule module;

  public AccountModule_ProvidesTelephonyManagerFactory(AccountModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public TelephonyManager get() {
    return Preconditions.checkNotNull(
        module.providesTelephonyManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TelephonyManager> create(AccountModule module) {
    return new AccountModule_ProvidesTelephonyManagerFactory(module);
  }

  /** Proxies {@link AccountModule#providesTelephonyManager() }. */
  public static TelephonyManager proxyProvidesTelephonyManager(AccountModule instance) {
    // Unlike get, there is no null check here.
    return instance.providesTelephonyManager();
  }
}
