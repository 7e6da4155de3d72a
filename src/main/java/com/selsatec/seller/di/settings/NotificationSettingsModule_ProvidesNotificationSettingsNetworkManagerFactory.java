/*
 * Adapts the module's provider method to a Factory. get calls the module on every call and rejects
 * a null result, and create is the static entry the component uses to build the factory.
 */
package com.selsatec.seller.di.settings;

import com.selsatec.seller.data.network.notifications.INotificationSettingsNetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationSettingsModule_ProvidesNotificationSettingsNetworkManagerFactory
    implements Factory<INotificationSettingsNetworkManager> {
  private final NotificationSettingsModule module;

  public NotificationSettingsModule_ProvidesNotificationSettingsNetworkManagerFactory(
      NotificationSettingsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public INotificationSettingsNetworkManager get() {
    // Throws a NullPointerException with this message if the module returns null, because the
    // method is not marked nullable; any reuse of the instance comes from the caller's wrapper.
    return Preconditions.checkNotNull(
        module.providesNotificationSettingsNetworkManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<INotificationSettingsNetworkManager> create(
      NotificationSettingsModule module) {
    return new NotificationSettingsModule_ProvidesNotificationSettingsNetworkManagerFactory(
        module);
  }

  /** Proxies {@link NotificationSettingsModule#providesNotificationSettingsNetworkManager()}. */
  public static INotificationSettingsNetworkManager
      proxyProvidesNotificationSettingsNetworkManager(NotificationSettingsModule instance) {
    // Calls the module directly, without the null check that get applies.
    return instance.providesNotificationSettingsNetworkManager();
  }
}
