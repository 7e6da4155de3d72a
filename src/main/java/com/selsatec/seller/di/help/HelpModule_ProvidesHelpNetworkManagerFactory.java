/*
 * Adapts HelpModule's provider method to Dagger's Factory interface. Each get calls the module
 * again and turns a null result into a NullPointerException, so caching is left to the DoubleCheck
 * wrapper in the component.
 */
package com.selsatec.seller.di.help;

import com.selsatec.seller.data.network.help.IHelpNetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class HelpModule_ProvidesHelpNetworkManagerFactory
    implements Factory<IHelpNetworkManager> {
  private final HelpModule module;

  public HelpModule_ProvidesHelpNetworkManagerFactory(HelpModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IHelpNetworkManager get() {
    return Preconditions.checkNotNull(
        module.providesHelpNetworkManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IHelpNetworkManager> create(HelpModule module) {
    return new HelpModule_ProvidesHelpNetworkManagerFactory(module);
  }

  /** Proxies {@link HelpModule#providesHelpNetworkManager() }. */
  public static IHelpNetworkManager proxyProvidesHelpNetworkManager(HelpModule instance) {
    // Unlike get, this direct call applies no null check.
    return instance.providesHelpNetworkManager();
  }
}
