/*
 * Wraps NetworkModule.providesNetworkManagerRx for Dagger, which feeds its result to the three
 * feature manager factories. Each get() calls the module again and rejects null; the factory
 * itself stores no instance.
 */
package com.selsatec.mobile.sdk.di.modules;

import com.selsatec.mobile.sdk.network.INetworkManagerRx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesNetworkManagerRxFactory
    implements Factory<INetworkManagerRx> {
  private final NetworkModule module;

  public NetworkModule_ProvidesNetworkManagerRxFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public INetworkManagerRx get() {
    // Throws NullPointerException with this message if the module method ever returns null.
    return Preconditions.checkNotNull(
        module.providesNetworkManagerRx(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<INetworkManagerRx> create(NetworkModule module) {
    return new NetworkModule_ProvidesNetworkManagerRxFactory(module);
  }

  /** Proxies {@link NetworkModule#providesNetworkManagerRx()}. */
  public static INetworkManagerRx proxyProvidesNetworkManagerRx(NetworkModule instance) {
    return instance.providesNetworkManagerRx();
  }
}
