/*
 * Builds the SDK's Dagger components in init and hands them out through plain static getters. The
 * repository component is built on top of an application component made from the Application
 * passed in, while the network component needs no input. Both getters return null until init has
 * run, and a second init replaces both stored components with new ones.
 */
package com.selsatec.mobile.sdk.di;

import android.app.Application;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.di.components.ApplicationComponent;
import com.selsatec.mobile.sdk.di.components.DaggerApplicationComponent;
import com.selsatec.mobile.sdk.di.components.DaggerNetworkComponent;
import com.selsatec.mobile.sdk.di.components.DaggerRepositoryComponent;
import com.selsatec.mobile.sdk.di.components.NetworkComponent;
import com.selsatec.mobile.sdk.di.components.RepositoryComponent;
import com.selsatec.mobile.sdk.di.modules.ApplicationModule;

/**
 * Holds the SDK's Dagger components, built once by SelsatecMobileSDK.init. The same instances are
 * returned on every call, so UserScope bindings are shared process-wide.
 */
public class ComponentsRepository {

    private static NetworkComponent sNetworkComponent;
    private static RepositoryComponent sRepositoryComponent;

    /**
     * The application component is held in no field; it stays reachable only through the
     * repository component that depends on it.
     */
    public static synchronized void init(@NonNull Application application) {
        ApplicationComponent applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(application))
                .build();
        sNetworkComponent = DaggerNetworkComponent.create();
        sRepositoryComponent = DaggerRepositoryComponent.builder()
                .applicationComponent(applicationComponent)
                .build();
    }

    /**
     * Returns null if called before init.
     */
    public static NetworkComponent getNetworkComponent() {
        return sNetworkComponent;
    }

    public static RepositoryComponent getRepositoryComponent() {
        return sRepositoryComponent;
    }
}
