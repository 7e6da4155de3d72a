/*
 * Sets the network-manager field of a GetNotificationSettingsJobService from a provider, either
 * through a reusable injector instance or through the static one-off method.
 */
package com.selsatec.seller.service.jobs;

import com.selsatec.seller.data.network.notifications.INotificationSettingsNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetNotificationSettingsJobService_MembersInjector implements MembersInjector<GetNotificationSettingsJobService> {
  private final Provider<INotificationSettingsNetworkManager> mNotificationSettingsNetworkManagerProvider;

  public GetNotificationSettingsJobService_MembersInjector(Provider<INotificationSettingsNetworkManager> mNotificationSettingsNetworkManagerProvider) {  
    // The provider must be non-null; this check only runs when Java assertions are enabled.
    assert mNotificationSettingsNetworkManagerProvider != null;
    this.mNotificationSettingsNetworkManagerProvider = mNotificationSettingsNetworkManagerProvider;
  }

  public static MembersInjector<GetNotificationSettingsJobService> create(Provider<INotificationSettingsNetworkManager> mNotificationSettingsNetworkManagerProvider) {  
      return new GetNotificationSettingsJobService_MembersInjector(mNotificationSettingsNetworkManagerProvider);
  }

  @Override
  public void injectMembers(GetNotificationSettingsJobService instance) {  
    // A null target fails fast with a clear message instead of a bare field-access error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider anew, so whether services share one manager depends on the
    // provider's scope.
    instance.mNotificationSettingsNetworkManager = mNotificationSettingsNetworkManagerProvider.get();
  }

  /**
   * Performs the same assignment for a given instance and provider, but without the explicit null
   * check.
   */
  public static void injectMNotificationSettingsNetworkManager(GetNotificationSettingsJobService instance, Provider<INotificationSettingsNetworkManager> mNotificationSettingsNetworkManagerProvider) {  
    instance.mNotificationSettingsNetworkManager = mNotificationSettingsNetworkManagerProvider.get();
  }

}
