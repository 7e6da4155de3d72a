/*
 * Dagger module that supplies the analytics manager, built from the application context captured
 * in the constructor.
 */
package com.selsatec.seller.di.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.analytics.AnalyticsManager;
import com.selsatec.seller.data.analytics.IAnalyticsManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AnalyticsModule {

    final Context mAppContext;

    public AnalyticsModule(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Provides
    @Singleton
    IAnalyticsManager providesAnalyticsManager() {
        return new AnalyticsManager(mAppContext);
    }
}
