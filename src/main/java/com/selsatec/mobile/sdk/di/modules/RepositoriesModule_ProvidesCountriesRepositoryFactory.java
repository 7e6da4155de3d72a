/*
 * Builds CountriesRepository values for Dagger by pulling an Application and a
 * CountriesNetworkManager from two providers and passing them to
 * RepositoriesModule.providesCountriesRepository. The factory holds no instance: each get()
 * resolves both providers and calls the module again, so single-instance behaviour comes from the
 * scope around it. Resolving the network manager may in turn trigger its own factory chain.
 */
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import com.selsatec.mobile.sdk.network.managers.CountriesNetworkManager;
import com.selsatec.mobile.sdk.repositories.CountriesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidesCountriesRepositoryFactory implements Factory<CountriesRepository> {
  private final RepositoriesModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<CountriesNetworkManager> countriesNetworkManagerProvider;

  public RepositoriesModule_ProvidesCountriesRepositoryFactory(
      RepositoriesModule module,
      Provider<Application> applicationProvider,
      Provider<CountriesNetworkManager> countriesNetworkManagerProvider) {
    // These assert checks run only when assertions are enabled; otherwise a null argument is
    // stored and fails only when get() dereferences it.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert countriesNetworkManagerProvider != null;
    this.countriesNetworkManagerProvider = countriesNetworkManagerProvider;
  }

  @Override
  public CountriesRepository get() {
    // Java evaluates arguments left to right, so the Application is obtained first and the
    // CountriesNetworkManager second. A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesCountriesRepository(
            applicationProvider.get(), countriesNetworkManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountriesRepository> create(
      RepositoriesModule module,
      Provider<Application> applicationProvider,
      Provider<CountriesNetworkManager> countriesNetworkManagerProvider) {
    return new RepositoriesModule_ProvidesCountriesRepositoryFactory(
        module, applicationProvider, countriesNetworkManagerProvider);
  }

  /**
   * Proxies {@link RepositoriesModule#providesCountriesRepository(Application,
   * CountriesNetworkManager)}.
   */
  public static CountriesRepository proxyProvidesCountriesRepository(
      RepositoriesModule instance,
      Application application,
      CountriesNetworkManager countriesNetworkManager) {
    // Uses the given values directly, without the providers or the null check in get().
    return instance.providesCountriesRepository(application, countriesNetworkManager);
  }
}
