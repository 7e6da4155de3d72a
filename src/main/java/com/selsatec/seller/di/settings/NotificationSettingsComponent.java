/*
 * Declares the injection entry points for notification-settings code. The presenter and the get
 * and update job services each receive their members from NotificationSettingsModule, under
 * singleton scope, so they share one manager.
 */
package com.selsatec.seller.di.settings;

import com.selsatec.seller.presenters.settings.NotificationSettingsActivityPresenter;
import com.selsatec.seller.service.jobs.GetNotificationSettingsJobService;
import com.selsatec.seller.service.jobs.UpdateNotificationSettingsJobService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = NotificationSettingsModule.class)
public interface NotificationSettingsComponent {

  void inject(NotificationSettingsActivityPresenter presenter);

  void inject(UpdateNotificationSettingsJobService jobService);

  void inject(GetNotificationSettingsJobService jobService);

}
