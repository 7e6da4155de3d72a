/*
 * Builds LotsRepository values for Dagger by taking an Application and a LotsNetworkManager from
 * two providers and passing them to RepositoriesModule.providesLotsRepository. No result is kept:
 * every get() resolves both providers and calls the module again, so reuse of one repository rests
 * on the scope wrapping this factory.
 */
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import com.selsatec.mobile.sdk.network.managers.LotsNetworkManager;
import com.selsatec.mobile.sdk.repositories.LotsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidesLotsRepositoryFactory implements Factory<LotsRepository> {
  private final RepositoriesModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<LotsNetworkManager> lotsNetworkManagerProvider;

  public RepositoriesModule_ProvidesLotsRepositoryFactory(
      RepositoriesModule module,
      Provider<Application> applicationProvider,
      Provider<LotsNetworkManager> lotsNetworkManagerProvider) {
    // Java skips assert statements unless assertions are enabled, so a null provider may only show
    // up later as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert lotsNetworkManagerProvider != null;
    this.lotsNetworkManagerProvider = lotsNetworkManagerProvider;
  }

  @Override
  public LotsRepository get() {
    // The Application provider is queried before the LotsNetworkManager provider. If the module
    // returns null, checkNotNull throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesLotsRepository(
            applicationProvider.get(), lotsNetworkManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LotsRepository> create(
      RepositoriesModule module,
      Provider<Application> applicationProvider,
      Provider<LotsNetworkManager> lotsNetworkManagerProvider) {
    return new RepositoriesModule_ProvidesLotsRepositoryFactory(
        module, applicationProvider, lotsNetworkManagerProvider);
  }

  /** Proxies {@link RepositoriesModule#providesLotsRepository(Application, LotsNetworkManager)}. */
  public static LotsRepository proxyProvidesLotsRepository(
      RepositoriesModule instance, Application application, LotsNetworkManager lotsNetworkManager) {
    // Bypasses both providers and the null check, returning the module result as is.
    return instance.providesLotsRepository(application, lotsNetworkManager);
  }
}
