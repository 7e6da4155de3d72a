/*
 * Wraps RepositoriesModule.providesDisposableCache for Dagger. Each get() calls the module again
 * and throws if it returns null; nothing is cached here, so one shared cache depends on the
 * surrounding scope.
 */
package com.selsatec.mobile.sdk.di.modules;

import com.selsatec.mobile.sdk.utils.DisposableCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvidesDisposableCacheFactory
    implements Factory<DisposableCache> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvidesDisposableCacheFactory(RepositoriesModule module) {
    // This runs only with assertions enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public DisposableCache get() {
    return Preconditions.checkNotNull(
        module.providesDisposableCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DisposableCache> create(RepositoriesModule module) {
    return new RepositoriesModule_ProvidesDisposableCacheFactory(module);
  }

  /** Proxies {@link RepositoriesModule#providesDisposableCache()}. */
  public static DisposableCache proxyProvidesDisposableCache(RepositoriesModule instance) {
    return instance.providesDisposableCache();
  }
}
