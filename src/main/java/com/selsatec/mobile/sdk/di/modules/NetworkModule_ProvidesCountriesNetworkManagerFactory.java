/*
 * Builds CountriesNetworkManager values for Dagger by pulling an Application and an
 * INetworkManagerRx from two providers and passing them to
 * NetworkModule.providesCountriesNetworkManager. The factory keeps no instance of its own: each
 * get() resolves both providers again and calls the module again, so any single-instance behaviour
 * comes from the scope wrapped around it.
 */
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import com.selsatec.mobile.sdk.network.INetworkManagerRx;
import com.selsatec.mobile.sdk.network.managers.CountriesNetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesCountriesNetworkManagerFactory implements Factory<CountriesNetworkManager> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<INetworkManagerRx> networkManagerRxProvider;

  public NetworkModule_ProvidesCountriesNetworkManagerFactory(
      NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<INetworkManagerRx> networkManagerRxProvider) {
    // These assert checks run only when the JVM has assertions enabled; with them off, a null
    // argument is stored and fails only when get() dereferences it.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert networkManagerRxProvider != null;
    this.networkManagerRxProvider = networkManagerRxProvider;
  }

  @Override
  public CountriesNetworkManager get() {
    // Java evaluates arguments left to right, so the Application is fetched before the
    // INetworkManagerRx. A null from the module throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providesCountriesNetworkManager(
            applicationProvider.get(), networkManagerRxProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountriesNetworkManager> create(
      NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<INetworkManagerRx> networkManagerRxProvider) {
    return new NetworkModule_ProvidesCountriesNetworkManagerFactory(
        module, applicationProvider, networkManagerRxProvider);
  }

  /** Proxies {@link NetworkModule#providesCountriesNetworkManager(Application, INetworkManagerRx)}. */
  public static CountriesNetworkManager proxyProvidesCountriesNetworkManager(
      NetworkModule instance, Application application, INetworkManagerRx networkManagerRx) {
    // Uses the caller's values directly, bypassing both providers and the null check that get()
    // applies.
    return instance.providesCountriesNetworkManager(application, networkManagerRx);
  }
}
