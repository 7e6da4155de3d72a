/*
 * Builds ProfileRepository values for Dagger by resolving an Application and a
 * ProfileNetworkManager from their providers and handing both to
 * RepositoriesModule.providesProfileRepository. The factory caches nothing: each get() resolves
 * the providers and calls the module again, so one shared repository depends on the scope that
 * wraps it.
 */
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import com.selsatec.mobile.sdk.network.managers.ProfileNetworkManager;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvidesProfileRepositoryFactory implements Factory<ProfileRepository> {
  private final RepositoriesModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<ProfileNetworkManager> profileNetworkManagerProvider;

  public RepositoriesModule_ProvidesProfileRepositoryFactory(
      RepositoriesModule module,
      Provider<Application> applicationProvider,
      Provider<ProfileNetworkManager> profileNetworkManagerProvider) {
    // Java assert checks run only when assertions are enabled, so with them off a null here is
    // stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert profileNetworkManagerProvider != null;
    this.profileNetworkManagerProvider = profileNetworkManagerProvider;
  }

  @Override
  public ProfileRepository get() {
    // Arguments are evaluated left to right, so the Application comes before the
    // ProfileNetworkManager. A null module result makes checkNotNull throw NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.providesProfileRepository(
            applicationProvider.get(), profileNetworkManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileRepository> create(
      RepositoriesModule module,
      Provider<Application> applicationProvider,
      Provider<ProfileNetworkManager> profileNetworkManagerProvider) {
    return new RepositoriesModule_ProvidesProfileRepositoryFactory(
        module, applicationProvider, profileNetworkManagerProvider);
  }

  /** Proxies {@link RepositoriesModule#providesProfileRepository(Application, ProfileNetworkManager)}. */
  public static ProfileRepository proxyProvidesProfileRepository(
      RepositoriesModule instance,
      Application application,
      ProfileNetworkManager profileNetworkManager) {
    // Uses caller-supplied values and skips both providers and the null check.
    return instance.providesProfileRepository(application, profileNetworkManager);
  }
}
