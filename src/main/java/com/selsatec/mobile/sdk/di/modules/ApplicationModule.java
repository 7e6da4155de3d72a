/*
 * Supplies the Application given to its constructor; @Singleton lets the component cache it, so
 * each request yields that instance.
 */
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {
  private final Application mApplication;

  public ApplicationModule(Application application) {
    mApplication = application;
  }

  @Provides
  @Singleton
  Application providesApplication() {
    return mApplication;
  }
}
