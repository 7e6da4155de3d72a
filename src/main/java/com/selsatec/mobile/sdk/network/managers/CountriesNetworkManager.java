/*
 * Exposes the countries list as an RxJava Observable built on the Rx API's countries request. Each
 * emitted response is unwrapped and converted by parseCountries into Country table objects. Unlike
 * the callback-based managers, nothing is written to the database here; the caller receives the
 * list through the observable.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.Country;
import com.selsatec.mobile.sdk.network.INetworkManagerRx;
import com.selsatec.mobile.sdk.network.countries.CountriesResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Countries network manager
 */
@SuppressWarnings("unused")
public class CountriesNetworkManager extends BaseNetworkManagerRx {

    /**
     * Create new instance of CountriesNetworkManager
     *
     * @param context context
     */
    public CountriesNetworkManager(@NonNull Context context, @NonNull INetworkManagerRx networkManagerRx) {
        super(context, networkManagerRx);
    }

    /**
     * Get all countries
     *
     * @return observable
     */
    public Observable<List<Country>> getCountriesObservable() {
        // Responses with a null result are dropped by the filter, so they produce no emission
        // rather than an empty list. Every other response is unwrapped to its array and then
        // parsed.
        return getNetworkManager().getSelsatecApi().getCountriesObservable()
                .filter(countriesResult -> countriesResult.getResult() != null)
                .map(countriesResult -> countriesResult.getResult())
                .map(countriesBodies -> parseCountries(countriesBodies));
    }

    /**
     * The array is sized up front and converted in order, one Country per body. An empty array
     * yields an empty list.
     */
    @NonNull
    final List<Country> parseCountries(@NonNull CountriesResult.CountriesBody[] countriesBodies) {
        List<Country> countries = new ArrayList<>(countriesBodies.length);
        for (CountriesResult.CountriesBody countriesBody : countriesBodies) {
            Country country = new Country();
            country.setName(countriesBody.getName());
            country.setPhoneCode(countriesBody.getPhoneCode());
            country.setCoc(countriesBody.isCoc());
            country.setIso2_code(countriesBody.getIso2_code());
            country.setPrioritize(countriesBody.isPrioritize());
            countries.add(country);
        }
        return countries;
    }
}
