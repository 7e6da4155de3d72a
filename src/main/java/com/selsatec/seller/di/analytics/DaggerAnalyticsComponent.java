/*
 * Dagger implementation of AnalyticsComponent. The Builder requires an AnalyticsModule, and the
 * constructor wires a cached manager provider into member injectors for both aspects. The inject
 * methods and getAnalyticsManager delegate to those objects. Because everything draws from one
 * cached provider, the aspects and getAnalyticsManager share a single manager per component
 * instance.
 */
package com.selsatec.seller.di.analytics;

import com.selsatec.seller.data.analytics.IAnalyticsManager;
import com.selsatec.seller.data.analytics.aspect.TrackEventAspect;
import com.selsatec.seller.data.analytics.aspect.TrackEventAspect_MembersInjector;
import com.selsatec.seller.data.analytics.aspect.TrackScreenAspect;
import com.selsatec.seller.data.analytics.aspect.TrackScreenAspect_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAnalyticsComponent implements AnalyticsComponent {
  private Provider<IAnalyticsManager> providesAnalyticsManagerProvider;
  private MembersInjector<TrackEventAspect> trackEventAspectMembersInjector;
  private MembersInjector<TrackScreenAspect> trackScreenAspectMembersInjector;

  private DaggerAnalyticsComponent(Builder builder) {
    // The assert is checked only when JVM assertions are enabled.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck caches the first result in a thread-safe way, which gives the @Singleton scope.
    // This assignment must come before the injectors are created, because they read this provider
    // field.
    this.providesAnalyticsManagerProvider =
        DoubleCheck.provider(AnalyticsModule_ProvidesAnalyticsManagerFactory.create(builder.analyticsModule));

    this.trackEventAspectMembersInjector =
        TrackEventAspect_MembersInjector.create(providesAnalyticsManagerProvider);

    this.trackScreenAspectMembersInjector =
        TrackScreenAspect_MembersInjector.create(providesAnalyticsManagerProvider);
  }

  @Override
  public void inject(TrackEventAspect aspect) {
    trackEventAspectMembersInjector.injectMembers(aspect);
  }

  @Override
  public void inject(TrackScreenAspect aspect) {
    trackScreenAspectMembersInjector.injectMembers(aspect);
  }

  @Override
  public IAnalyticsManager getAnalyticsManager() {
    return providesAnalyticsManagerProvider.get();
  }

  public static final class Builder {
    private AnalyticsModule analyticsModule;

    private Builder() {}

    public AnalyticsComponent build() {
      // build fails with IllegalStateException when analyticsModule was never called.
      if (analyticsModule == null) {
        throw new IllegalStateException(
            AnalyticsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAnalyticsComponent(this);
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      // checkNotNull rejects a null module immediately with a NullPointerException.
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
