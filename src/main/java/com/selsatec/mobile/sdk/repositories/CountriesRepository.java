package com.selsatec.mobile.sdk.repositories;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.CountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Country;
import com.selsatec.mobile.sdk.network.managers.CountriesNetworkManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.List;

public class CountriesRepository extends BaseRepository {

    @NonNull
    private final CountriesNetworkManager mCountriesNetworkManager;

    public CountriesRepository(@NonNull Context appContext,
                               @NonNull CountriesNetworkManager countriesNetworkManager) {
        super(appContext);
        mCountriesNetworkManager = countriesNetworkManager;
    }

    /**
     * Get list of countries from DB
     *
     * @param forceNetworkRefresh boolean indicating if you wish to force a refresh of the list
     * @return Observable with List of Countries, loaded from the DB
     */
    public Observable<List<Country>> getCountriesObservable(boolean forceNetworkRefresh) {
        // The refresh runs asynchronously and its Disposable is dropped. The returned stream
        // always comes from the DB, whether or not the refresh has finished or failed.
        if (forceNetworkRefresh) {
            refreshCountriesFromNetwork();
        }
        return getCountriesDBObservable();
    }

    /**
     * Get list of countries from DB
     *
     * @return Observable with List of Countries, loaded from the DB
     */
    public Observable<List<Country>> getCountriesDBObservable() {
        return CountriesDatabaseManager.getInstance(getContext()).getCountriesObservable();
    }

    /**
     * Refreshes the list of countries (via Networkcall), it keeps it locally in the DB
     *
     * @return Disposable with the disposable refreshment event
     */
    public Disposable refreshCountriesFromNetwork() {
        // This default refresh discards both the results and any error.
        return refreshCountriesFromNetwork(Functions.<List<Country>>emptyConsumer(),
                Functions.<Throwable>emptyConsumer());
    }

    /**
     * Refreshes the list of countries (via Networkcall), it keeps it locally in the DB
     *
     * @param onNext    Callback on next element emitted
     * @param onError   Callback on error
     * @return Disposable with the disposable refreshment event
     */
    public Disposable refreshCountriesFromNetwork(@NonNull final Consumer<List<Country>> onNext,
                                                  @NonNull final Consumer<? super Throwable> onError) {
        // The store runs in doOnNext before observeOn, so the DB write happens on the network
        // stream's thread; only onNext and onError run on the main thread. If storing throws,
        // onError fires and onNext is skipped.
        return mCountriesNetworkManager.getCountriesObservable()
            .doOnNext(countries -> storeCountries(countries))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError);
    }

    /**
     * This is final so subclasses cannot replace the store step used by the refresh.
     */
    final void storeCountries(@NonNull final List<Country> countries) {
        CountriesDatabaseManager.getInstance(getContext()).storeCountries(countries);
    }
}
