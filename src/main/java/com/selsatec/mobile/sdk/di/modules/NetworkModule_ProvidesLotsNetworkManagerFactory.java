/*
 * Builds LotsNetworkManager values for Dagger by taking an Application and an INetworkManagerRx
 * from two providers and handing them to NetworkModule.providesLotsNetworkManager. Nothing is
 * cached here: every get() asks both providers and the module again, so sharing one instance
 * depends on the scope that wraps this factory.
 */
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import com.selsatec.mobile.sdk.network.INetworkManagerRx;
import com.selsatec.mobile.sdk.network.managers.LotsNetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesLotsNetworkManagerFactory implements Factory<LotsNetworkManager> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<INetworkManagerRx> networkManagerRxProvider;

  public NetworkModule_ProvidesLotsNetworkManagerFactory(
      NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<INetworkManagerRx> networkManagerRxProvider) {
    // Java assert statements are skipped unless assertions are enabled, so a null provider may
    // only surface later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert networkManagerRxProvider != null;
    this.networkManagerRxProvider = networkManagerRxProvider;
  }

  @Override
  public LotsNetworkManager get() {
    // The Application provider is queried first, then the INetworkManagerRx provider. If the
    // module returns null, checkNotNull throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.providesLotsNetworkManager(
            applicationProvider.get(), networkManagerRxProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LotsNetworkManager> create(
      NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<INetworkManagerRx> networkManagerRxProvider) {
    return new NetworkModule_ProvidesLotsNetworkManagerFactory(
        module, applicationProvider, networkManagerRxProvider);
  }

  /** Proxies {@link NetworkModule#providesLotsNetworkManager(Application, INetworkManagerRx)}. */
  public static LotsNetworkManager proxyProvidesLotsNetworkManager(
      NetworkModule instance, Application application, INetworkManagerRx networkManagerRx) {
    // Skips the providers and the null check, returning whatever the module method returns.
    return instance.providesLotsNetworkManager(application, networkManagerRx);
  }
}
