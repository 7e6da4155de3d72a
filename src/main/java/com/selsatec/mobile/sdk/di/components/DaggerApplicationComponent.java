// Written in the form Dagger's annotation processor generates; no processor runs in this build.
package com.selsatec.mobile.sdk.di.components;

import android.app.Application;

import com.selsatec.mobile.sdk.di.modules.ApplicationModule;
import com.selsatec.mobile.sdk.di.modules.ApplicationModule_ProvidesApplicationFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component whose single binding, the Application, comes from ApplicationModule through a factory
 * wrapped in DoubleCheck, so the module method runs at most once.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Application> providesApplicationProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.providesApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesApplicationFactory.create(builder.applicationModule));
  }

  @Override
  public Application getApplication() {
    return providesApplicationProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // There is no default module here, because the Application can only come from the caller;
      // build fails with IllegalStateException naming the module class when applicationModule was
      // never called.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module is rejected here with a NullPointerException rather than later in build.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
