// Written in the form Dagger's annotation processor generates; no processor runs in this build.
package com.selsatec.mobile.sdk.di.components;

import com.selsatec.mobile.sdk.di.modules.NetworkModule;
import com.selsatec.mobile.sdk.di.modules.NetworkModule_ProvidesNetworkManagerFactory;
import com.selsatec.mobile.sdk.network.INetworkManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNetworkComponent implements NetworkComponent {
  private Provider<INetworkManager> providesNetworkManagerProvider;

  private DaggerNetworkComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(); ComponentsRepository builds the network component this way, relying
   * on the default module.
   */
  public static NetworkComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {
    // DoubleCheck makes the INetworkManager one lazily created instance per component, so every
    // caller of getNetworkManager on this component shares it.
    this.providesNetworkManagerProvider =
        DoubleCheck.provider(NetworkModule_ProvidesNetworkManagerFactory.create(builder.networkModule));
  }

  @Override
  public INetworkManager getNetworkManager() {
    return providesNetworkManagerProvider.get();
  }

  public static final class Builder {
    private NetworkModule networkModule;

    private Builder() {}

    public NetworkComponent build() {
      // NetworkModule is created with no arguments, so a missing module is filled in with a fresh
      // one instead of failing as the application component does.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerNetworkComponent(this);
    }

    public Builder networkModule(NetworkModule networkModule) {
      // A null module is rejected at once with NullPointerException.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
