/*
 * Wraps AccountModule's network manager method as a Factory. Every get builds a new
 * AccountNetworkManager through the module and throws a NullPointerException with the given
 * message if the module returns null. The component wraps this factory in DoubleCheck to get one
 * shared instance.
 */
package com.selsatec.seller.di.registration;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class AccountModule_ProvidesAccountNetworkManagerFactory
    implements Factory<AccountNetworkManager> {
  private final AccountModule module;

  public AccountModule_ProvidesAccountNetworkManagerFactory(AccountModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountNetworkManager get() {
    return Preconditions.checkNotNull(
        module.providesAccountNetworkManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountNetworkManager> create(AccountModule module) {
    return new AccountModule_ProvidesAccountNetworkManagerFactory(module);
  }

  /** Proxies {@link AccountModule#providesAccountNetworkManager() }. */
  public static AccountNetworkManager proxyProvidesAccountNetworkManager(AccountModule instance) {
    // Calls the module directly, without get's null check.
    return instance.providesAccountNetworkManager();
  }
}
