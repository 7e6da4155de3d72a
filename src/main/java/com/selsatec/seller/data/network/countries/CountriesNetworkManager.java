/*
 * Fetches the country list from the unauthorized API and stores any non-empty result through the
 * country database manager before handing it to the caller's callback. A single instance is
 * created lazily on the first getInstance call and reused afterwards.
 */
package com.selsatec.seller.data.network.countries;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.managers.CountriesDatabaseManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.model.ApiResult;

import retrofit2.Call;

public class CountriesNetworkManager {
    private static CountriesNetworkManager sCountriesNetworkManager;
    private final NetworkManager mNetworkManager;
    private final CountriesDatabaseManager mCountriesDatabaseManager;

    private CountriesNetworkManager(@NonNull Context context) {
        mNetworkManager = NetworkManager.getInstance();
        mCountriesDatabaseManager = CountriesDatabaseManager.getInstance(context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static CountriesNetworkManager getInstance(@NonNull Context context) {
        if (sCountriesNetworkManager == null) {
            sCountriesNetworkManager = new CountriesNetworkManager(context);
        }

        return sCountriesNetworkManager;
    }

    public void fetchCountries(NetworkManager.NetworkCallback callback) {
        Call<ApiResult<Country[]>> call = mNetworkManager.getUnauthorizedSelsatecApi().getCountries();
        call.enqueue(new NetworkManager.BaseCallback<Country[]>(callback) {
            @Override
            protected void onSuccess(Country[] result, Integer nextOffset) {
                // An empty array skips storeCountries, so the database is not touched, yet the
                // callback below still runs.
                if (result.length > 0) {
                    mCountriesDatabaseManager.storeCountries(result);
                }

                // Storing comes first, so the caller is notified only after the database write has
                // been issued.
                super.onSuccess(result, nextOffset);
            }
        });
    }
}
