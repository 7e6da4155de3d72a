/*
 * Supplies the notification-settings network manager, built on the application context.
 */
package com.selsatec.seller.di.settings;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.network.notifications.INotificationSettingsNetworkManager;
import com.selsatec.seller.data.network.notifications.NotificationSettingsNetworkManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class NotificationSettingsModule {
  /**
   * Holds the application context rather than the context passed in, so a singleton manager does
   * not keep an activity or service alive.
   */
  final Context mAppContext;

  public NotificationSettingsModule(@NonNull Context context) {
    mAppContext = context.getApplicationContext();
  }

  @Provides
  @Singleton
  INotificationSettingsNetworkManager providesNotificationSettingsNetworkManager() {
    return new NotificationSettingsNetworkManager(mAppContext);
  }

}
