/*
 * Holds an INetworkManagerRx and an application context for the Rx-based managers in this package.
 * The network manager is supplied by the constructor's caller, whereas BaseNetworkManager fetches
 * its own from ComponentsRepository.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.network.INetworkManagerRx;

/**
 * BaseNetworkManagerRx
 */
class BaseNetworkManagerRx {
    private final INetworkManagerRx mNetworkManager;
    private final Context mAppContext;

    /**
     * Creates new instance of BaseNetworkManagerRx
     *
     * @param context context
     */
    BaseNetworkManagerRx(@NonNull Context context, @NonNull INetworkManagerRx networkManager) {
        mNetworkManager = networkManager;
        // Keeping only the application context stops the manager from holding a shorter-lived
        // context such as an Activity.
        mAppContext = context.getApplicationContext();
    }

    /**
     * @return INetworkManagerRx instance
     */
    INetworkManagerRx getNetworkManager() {
        return mNetworkManager;
    }

    /**
     * @return Context instance
     */
    Context getContext() {
        return mAppContext;
    }

}
