/*
 * Exposes the Application object from ApplicationModule through a singleton-scoped component that
 * other components can depend on.
 */
package com.selsatec.mobile.sdk.di.components;

import android.app.Application;

import com.selsatec.mobile.sdk.di.modules.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {ApplicationModule.class})
@Singleton
public interface ApplicationComponent {
  Application getApplication();
}
