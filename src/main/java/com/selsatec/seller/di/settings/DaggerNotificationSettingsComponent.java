/*
 * Implements NotificationSettingsComponent by wiring one shared notification-settings network
 * manager into the presenter and the two job services. A caller gets a Builder, must pass a
 * NotificationSettingsModule, and calls build. The constructor then runs initialize once.
 * initialize wraps the module's factory in DoubleCheck, so the manager is created on first use and
 * reused after that. Each inject method passes its target to a members injector built over that
 * same provider, so all three targets share one manager per component instance.
 */
package com.selsatec.seller.di.settings;

import com.selsatec.seller.data.network.notifications.INotificationSettingsNetworkManager;
import com.selsatec.seller.presenters.settings.NotificationSettingsActivityPresenter;
import com.selsatec.seller.presenters.settings.NotificationSettingsActivityPresenter_MembersInjector;
import com.selsatec.seller.service.jobs.GetNotificationSettingsJobService;
import com.selsatec.seller.service.jobs.GetNotificationSettingsJobService_MembersInjector;
import com.selsatec.seller.service.jobs.UpdateNotificationSettingsJobService;
import com.selsatec.seller.service.jobs.UpdateNotificationSettingsJobService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNotificationSettingsComponent implements NotificationSettingsComponent {
  /**
   * Memoizing provider shared by all three members injectors; it holds the manager once the module
   * has created it.
   */
  private Provider<INotificationSettingsNetworkManager>
      providesNotificationSettingsNetworkManagerProvider;
  private MembersInjector<NotificationSettingsActivityPresenter>
      notificationSettingsActivityPresenterMembersInjector;
  private MembersInjector<UpdateNotificationSettingsJobService>
      updateNotificationSettingsJobServiceMembersInjector;
  private MembersInjector<GetNotificationSettingsJobService>
      getNotificationSettingsJobServiceMembersInjector;

  private DaggerNotificationSettingsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck calls the module method at most once per component instance, which matches the
    // @Singleton scope; without it each injection would build a new manager.
    this.providesNotificationSettingsNetworkManagerProvider =
        DoubleCheck.provider(
            NotificationSettingsModule_ProvidesNotificationSettingsNetworkManagerFactory.create(
                builder.notificationSettingsModule));

    // The injectors are created after the provider because each one takes it as its only argument.
    this.notificationSettingsActivityPresenterMembersInjector =
        NotificationSettingsActivityPresenter_MembersInjector.create(
            providesNotificationSettingsNetworkManagerProvider);

    this.updateNotificationSettingsJobServiceMembersInjector =
        UpdateNotificationSettingsJobService_MembersInjector.create(
            providesNotificationSettingsNetworkManagerProvider);

    this.getNotificationSettingsJobServiceMembersInjector =
        GetNotificationSettingsJobService_MembersInjector.create(
            providesNotificationSettingsNetworkManagerProvider);
  }

  /**
   * Each inject fills the target's injected members from the shared provider; the target itself is
   * not stored.
   */
  @Override
  public void inject(NotificationSettingsActivityPresenter presenter) {
    notificationSettingsActivityPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(UpdateNotificationSettingsJobService service) {
    updateNotificationSettingsJobServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(GetNotificationSettingsJobService service) {
    getNotificationSettingsJobServiceMembersInjector.injectMembers(service);
  }

  public static final class Builder {
    private NotificationSettingsModule notificationSettingsModule;

    private Builder() {}

    public NotificationSettingsComponent build() {
      // build fails at once when no module was supplied, because the module holds the Context the
      // manager needs and there is no default.
      if (notificationSettingsModule == null) {
        throw new IllegalStateException(
            NotificationSettingsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNotificationSettingsComponent(this);
    }

    public Builder notificationSettingsModule(NotificationSettingsModule notificationSettingsModule) {
      // A null module throws here, at the setter, rather than later in build.
      this.notificationSettingsModule = Preconditions.checkNotNull(notificationSettingsModule);
      return this;
    }
  }
}
