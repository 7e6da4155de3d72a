/*
 * Fills TrackScreenAspect's manager field from a provider. The instance method rejects a null
 * aspect; the static injectMAnalyticsManager skips that check.
 */
package com.selsatec.seller.data.analytics.aspect;

import com.selsatec.seller.data.analytics.IAnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackScreenAspect_MembersInjector
    implements MembersInjector<TrackScreenAspect> {
  private final Provider<IAnalyticsManager> mAnalyticsManagerProvider;

  public TrackScreenAspect_MembersInjector(
      Provider<IAnalyticsManager> mAnalyticsManagerProvider) {
    // This assertion only runs when Java assertions are enabled.
    assert mAnalyticsManagerProvider != null;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<TrackScreenAspect> create(
      Provider<IAnalyticsManager> mAnalyticsManagerProvider) {
    return new TrackScreenAspect_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(TrackScreenAspect instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls the provider's get again, so the provider decides whether the same
    // manager is returned.
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }

  public static void injectMAnalyticsManager(
      TrackScreenAspect instance, Provider<IAnalyticsManager> mAnalyticsManagerProvider) {
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }
}
