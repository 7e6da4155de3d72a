/*
 * Supplies the help network manager from a context captured at construction.
 */
package com.selsatec.seller.di.help;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.network.help.HelpNetworkManager;
import com.selsatec.seller.data.network.help.IHelpNetworkManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class HelpModule {
    final Context mAppContext;

    public HelpModule(@NonNull Context app) {
        // Because it keeps the application context rather than the one passed in, a module built
        // from an Activity does not hold on to that Activity.
        mAppContext = app.getApplicationContext();
    }

    @Provides @Singleton IHelpNetworkManager providesHelpNetworkManager() {
        return new HelpNetworkManager(mAppContext);
    }
}
