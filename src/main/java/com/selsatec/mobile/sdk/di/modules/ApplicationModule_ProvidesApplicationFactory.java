// Written in the form Dagger's annotation processor generates; no processor runs in this build.
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls the module's method on every get and caches nothing; DaggerApplicationComponent wraps it
 * in DoubleCheck to get one shared instance.
 */
public final class ApplicationModule_ProvidesApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApplicationFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    // Because providesApplication is not marked @Nullable, a null from the module becomes a
    // NullPointerException with this message instead of being passed on.
    return Preconditions.checkNotNull(
        module.providesApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ApplicationModule module) {
    return new ApplicationModule_ProvidesApplicationFactory(module);
  }

  /** Proxies {@link ApplicationModule#providesApplication()}. */
  public static Application proxyProvidesApplication(ApplicationModule instance) {
    // Calls the module directly, skipping the null check that get applies.
    return instance.providesApplication();
  }
}
