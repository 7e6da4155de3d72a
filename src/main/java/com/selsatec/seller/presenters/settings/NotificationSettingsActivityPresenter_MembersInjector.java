/*
 * Fills the presenter's one injected field, the notification settings network manager, from a
 * Provider. Both injectMembers and the static helper call get() on each use and assign the
 * package-private field directly.
 */
package com.selsatec.seller.presenters.settings;

import com.selsatec.seller.data.network.notifications.INotificationSettingsNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationSettingsActivityPresenter_MembersInjector implements MembersInjector<NotificationSettingsActivityPresenter> {
  private final Provider<INotificationSettingsNetworkManager> mNotificationSettingsNetworkManagerProvider;

  public NotificationSettingsActivityPresenter_MembersInjector(Provider<INotificationSettingsNetworkManager> mNotificationSettingsNetworkManagerProvider) {  
    // This check runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert mNotificationSettingsNetworkManagerProvider != null;
    this.mNotificationSettingsNetworkManagerProvider = mNotificationSettingsNetworkManagerProvider;
  }

  public static MembersInjector<NotificationSettingsActivityPresenter> create(Provider<INotificationSettingsNetworkManager> mNotificationSettingsNetworkManagerProvider) {  
      return new NotificationSettingsActivityPresenter_MembersInjector(mNotificationSettingsNetworkManagerProvider);
  }

  @Override
  public void injectMembers(NotificationSettingsActivityPresenter instance) {  
    // A null target is rejected here with a message, while the static helper below has no such
    // check and fails on the field write instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNotificationSettingsNetworkManager = mNotificationSettingsNetworkManagerProvider.get();
  }

  public static void injectMNotificationSettingsNetworkManager(NotificationSettingsActivityPresenter instance, Provider<INotificationSettingsNetworkManager> mNotificationSettingsNetworkManagerProvider) {  
    instance.mNotificationSettingsNetworkManager = mNotificationSettingsNetworkManagerProvider.get();
  }
}
