/*
 * Assigns TrackEventAspect's manager field from a provider. injectMembers rejects a null aspect,
 * while the static injectMAnalyticsManager assigns the field without that check.
 */
package com.selsatec.seller.data.analytics.aspect;

import com.selsatec.seller.data.analytics.IAnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackEventAspect_MembersInjector
    implements MembersInjector<TrackEventAspect> {
  private final Provider<IAnalyticsManager> mAnalyticsManagerProvider;

  public TrackEventAspect_MembersInjector(
      Provider<IAnalyticsManager> mAnalyticsManagerProvider) {
    // Java assertions are often disabled at run time, so this check may not run.
    assert mAnalyticsManagerProvider != null;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<TrackEventAspect> create(
      Provider<IAnalyticsManager> mAnalyticsManagerProvider) {
    return new TrackEventAspect_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(TrackEventAspect instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's get is called on every injection, so whether the same manager comes back
    // depends on the provider.
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }

  public static void injectMAnalyticsManager(
      TrackEventAspect instance, Provider<IAnalyticsManager> mAnalyticsManagerProvider) {
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }
}
