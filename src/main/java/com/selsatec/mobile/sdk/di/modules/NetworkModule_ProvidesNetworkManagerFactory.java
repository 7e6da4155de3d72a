/*
 * Wraps NetworkModule.providesNetworkManager for Dagger. Each get() calls the module again and
 * rejects a null result, and the factory keeps no instance between calls.
 */
package com.selsatec.mobile.sdk.di.modules;

import com.selsatec.mobile.sdk.network.INetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesNetworkManagerFactory implements Factory<INetworkManager> {
  private final NetworkModule module;

  public NetworkModule_ProvidesNetworkManagerFactory(NetworkModule module) {
    // This check runs only with assertions enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public INetworkManager get() {
    return Preconditions.checkNotNull(
        module.providesNetworkManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<INetworkManager> create(NetworkModule module) {
    return new NetworkModule_ProvidesNetworkManagerFactory(module);
  }

  /** Proxies {@link NetworkModule#providesNetworkManager()}. */
  public static INetworkManager proxyProvidesNetworkManager(NetworkModule instance) {
    return instance.providesNetworkManager();
  }
}
