/*
 * Declares a user-scoped component built from NetworkModule whose single exposed binding is the
 * INetworkManager that module provides.
 */
package com.selsatec.mobile.sdk.di.components;

import com.selsatec.mobile.sdk.di.modules.NetworkModule;
import com.selsatec.mobile.sdk.di.scopes.UserScope;
import com.selsatec.mobile.sdk.network.INetworkManager;

import dagger.Component;

@UserScope
@Component(modules = {NetworkModule.class})
public interface NetworkComponent {
  INetworkManager getNetworkManager();
}
