/*
 * Tells a Dagger graph how to build the SDK's network layer: two base managers with no inputs, and
 * three feature managers that each take the Application and an INetworkManagerRx. Every binding
 * carries @UserScope, so a component of that scope keeps one instance of each. As a result the
 * Lots, Profile and Countries managers share the same INetworkManagerRx.
 */
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import com.selsatec.mobile.sdk.di.scopes.UserScope;
import com.selsatec.mobile.sdk.network.INetworkManager;
import com.selsatec.mobile.sdk.network.INetworkManagerRx;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.NetworkManagerRx;
import com.selsatec.mobile.sdk.network.managers.CountriesNetworkManager;
import com.selsatec.mobile.sdk.network.managers.LotsNetworkManager;
import com.selsatec.mobile.sdk.network.managers.ProfileNetworkManager;

import dagger.Provides;

@dagger.Module
public class NetworkModule {
    @UserScope
    @Provides
    INetworkManagerRx providesNetworkManagerRx() {
        return new NetworkManagerRx();
    }

    @UserScope
    @Provides
    INetworkManager providesNetworkManager() {
        return new NetworkManager();
    }

    /**
     * Dagger fills networkManagerRx from providesNetworkManagerRx above. No provider in this
     * module takes INetworkManager, so that binding is only for injection elsewhere.
     */
    @UserScope
    @Provides
    LotsNetworkManager providesLotsNetworkManager(
            Application application,
            INetworkManagerRx networkManagerRx) {
        return new LotsNetworkManager(application, networkManagerRx);
    }

    @UserScope
    @Provides
    ProfileNetworkManager providesProfileNetworkManager(
            Application application,
            INetworkManagerRx networkManagerRx) {
        return new ProfileNetworkManager(application, networkManagerRx);
    }

    @UserScope
    @Provides
    CountriesNetworkManager providesCountriesNetworkManager(
            Application application,
            INetworkManagerRx networkManagerRx) {
        return new CountriesNetworkManager(application, networkManagerRx);
    }
}
