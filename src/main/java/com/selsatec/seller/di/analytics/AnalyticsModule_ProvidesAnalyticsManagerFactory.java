/*
 * Dagger factory that exposes AnalyticsModule's provider method as a Factory. It does no caching
 * itself, so each call to get calls the module again.
 */
package com.selsatec.seller.di.analytics;

import com.selsatec.seller.data.analytics.IAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvidesAnalyticsManagerFactory implements Factory<IAnalyticsManager> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvidesAnalyticsManagerFactory(AnalyticsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IAnalyticsManager get() {
    // A null result is rejected with a NullPointerException that carries this message.
    return Preconditions.checkNotNull(
        module.providesAnalyticsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsManager> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvidesAnalyticsManagerFactory(module);
  }

  /** Proxies {@link AnalyticsModule#providesAnalyticsManager()}. */
  public static IAnalyticsManager proxyProvidesAnalyticsManager(AnalyticsModule instance) {
    // Calls the module directly, without the null check that get performs.
    return instance.providesAnalyticsManager();
  }
}
