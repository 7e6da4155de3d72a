/*
 * Wraps RepositoriesModule.providesObservableCache for Dagger. Each get() calls the module again
 * and throws if the result is null; the factory stores nothing, so a single shared cache comes
 * from the scope around it.
 */
package com.selsatec.mobile.sdk.di.modules;

import com.selsatec.mobile.sdk.utils.ObservableCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvidesObservableCacheFactory
    implements Factory<ObservableCache> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvidesObservableCacheFactory(RepositoriesModule module) {
    // Checked only when assertions are enabled; with them off a null module fails at the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ObservableCache get() {
    return Preconditions.checkNotNull(
        module.providesObservableCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObservableCache> create(RepositoriesModule module) {
    return new RepositoriesModule_ProvidesObservableCacheFactory(module);
  }

  /** Proxies {@link RepositoriesModule#providesObservableCache()}. */
  public static ObservableCache proxyProvidesObservableCache(RepositoriesModule instance) {
    return instance.providesObservableCache();
  }
}
