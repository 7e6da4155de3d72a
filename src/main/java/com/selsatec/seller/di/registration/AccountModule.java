/*
 * Supplies the account network manager and the system telephony service, both from the application
 * context kept at construction.
 */
package com.selsatec.seller.di.registration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.selsatec.seller.data.network.account.AccountNetworkManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AccountModule {
    final Context mAppContext;

    public AccountModule(@NonNull Context app) {
        mAppContext = app.getApplicationContext();
    }

    @Provides @Singleton AccountNetworkManager providesAccountNetworkManager() {
        return new AccountNetworkManager(mAppContext);
    }

    @Provides @Singleton TelephonyManager providesTelephonyManager() {
        // The cast relies on getSystemService returning a TelephonyManager for this key. A null
        // result makes the matching factory's get throw a NullPointerException.
        return (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
