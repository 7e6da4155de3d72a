/*
 * Dagger singleton-scoped component built from AnalyticsModule. It supplies the analytics manager
 * to the two tracking aspects and also exposes that manager directly.
 */
package com.selsatec.seller.di.analytics;

import com.selsatec.seller.data.analytics.IAnalyticsManager;
import com.selsatec.seller.data.analytics.aspect.TrackEventAspect;
import com.selsatec.seller.data.analytics.aspect.TrackScreenAspect;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AnalyticsModule.class })
public interface AnalyticsComponent {

    void inject(TrackScreenAspect aspect);

    void inject(TrackEventAspect aspect);

    IAnalyticsManager getAnalyticsManager();
}
