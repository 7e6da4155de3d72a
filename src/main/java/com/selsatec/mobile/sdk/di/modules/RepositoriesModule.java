/*
 * Tells a Dagger graph how to build the SDK's repositories and two caches. Each repository takes
 * the Application plus its matching feature network manager, which must be bound elsewhere in the
 * graph, as NetworkModule does. All five bindings carry @UserScope, so one scoped component hands
 * out a single instance of each.
 */
package com.selsatec.mobile.sdk.di.modules;

import android.app.Application;

import com.selsatec.mobile.sdk.di.scopes.UserScope;
import com.selsatec.mobile.sdk.network.managers.CountriesNetworkManager;
import com.selsatec.mobile.sdk.network.managers.LotsNetworkManager;
import com.selsatec.mobile.sdk.network.managers.ProfileNetworkManager;
import com.selsatec.mobile.sdk.repositories.CountriesRepository;
import com.selsatec.mobile.sdk.repositories.LotsRepository;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;
import com.selsatec.mobile.sdk.utils.DisposableCache;
import com.selsatec.mobile.sdk.utils.ObservableCache;

import dagger.Provides;

@dagger.Module
public class RepositoriesModule {
    /**
     * No provider in this module takes ObservableCache or DisposableCache; both bindings exist
     * only for injection elsewhere in the graph.
     */
    @UserScope
    @Provides
    ObservableCache providesObservableCache() {
        return new ObservableCache();
    }

    @UserScope
    @Provides
    DisposableCache providesDisposableCache() {
        return new DisposableCache();
    }

    @Provides
    @UserScope
    LotsRepository providesLotsRepository(Application application,
                                          LotsNetworkManager lotsNetworkManager) {
        return new LotsRepository(application, lotsNetworkManager);
    }

    @Provides
    @UserScope
    ProfileRepository providesProfileRepository(Application application,
                                                ProfileNetworkManager profileNetworkManager) {
        return new ProfileRepository(application, profileNetworkManager);
    }

    @Provides
    @UserScope
    CountriesRepository providesCountriesRepository(Application application,
                                                    CountriesNetworkManager countriesNetworkManager) {
        return new CountriesRepository(application, countriesNetworkManager);
    }
}
