package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.di.ComponentsRepository;
import com.selsatec.mobile.sdk.network.INetworkManager;

/**
 * Base network manager.
 */
public class BaseNetworkManager {
    private final INetworkManager mNetworkManager;
    private final Context mAppContext;

    /**
     * Instantiates a new base network manager
     *
     * @param context context needed to get application context
     */
    protected BaseNetworkManager(@NonNull Context context) {
        // The network manager is looked up once at construction, so later changes in the network
        // component are not picked up.
        mNetworkManager = ComponentsRepository.getNetworkComponent().getNetworkManager();
        // Only the application context is kept, so long-lived managers do not hold on to the
        // caller's context.
        mAppContext = context.getApplicationContext();
    }

    /**
     * @return INetworkManager instance
     */
    protected INetworkManager getNetworkManager() {
        return mNetworkManager;
    }

    /**
     * @return Context instance
     */
    protected Context getContext() {
        return mAppContext;
    }

}
