/*
 * Stores and reads shipping countries and shipping groups through the shared DAOs, behind a lazily
 * created singleton that release() drops. The store method runs inside one callBatchTasks call: it
 * clears countries, upserts groups, upserts countries, and sends the ShippingCountriesLoader
 * change notice before the batch returns. Reads either return the list from queryForAll or index
 * it by country code.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.db.tables.ShippingGroup;
import com.selsatec.mobile.sdk.loaders.ShippingCountriesLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ShippingCountriesDatabaseManager extends BaseDatabaseManager {

    private static ShippingCountriesDatabaseManager sShippingCountriesDatabaseManager;

    public static ShippingCountriesDatabaseManager getInstance(@NonNull Context context) {

        if (null == sShippingCountriesDatabaseManager) {
            sShippingCountriesDatabaseManager = new ShippingCountriesDatabaseManager(context);
        }
        return sShippingCountriesDatabaseManager;
    }

    /**
     * Clearing the static field makes the next getInstance build a new manager, possibly with a
     * different Context.
     */
    public static void release() {
        sShippingCountriesDatabaseManager = null;
    }

    private ShippingCountriesDatabaseManager(@NonNull Context context) {
        super(context);
    }

    public List<ShippingCountry> getShippingCountries() {

        return getDatabaseManager().getShippingCountryDao().queryForAll();
    }

    /**
     * Builds a fresh HashMap keyed by getCode(); when two countries share a code the later one in
     * the list wins, and an empty table gives an empty map, not null.
     */
    @NonNull public Map<String, ShippingCountry> getShippingCountriesMap() {
        List<ShippingCountry> shippingCountriesList = getShippingCountries();
        Map<String, ShippingCountry> shippingCountriesMap = new HashMap<>();
        for (ShippingCountry shippingCountry : shippingCountriesList) {
            shippingCountriesMap.put(shippingCountry.getCode(), shippingCountry);
        }
        return shippingCountriesMap;
    }

    /**
     * Only countries are cleared before writing; groups are upserted by id, so groups missing from
     * the list stay stored. The notification sits inside the callable, so it goes out before
     * callBatchTasks returns and is not sent if a write throws.
     */
    public void storeShippingGroupsAndCountries(@NonNull final List<ShippingGroup> shippingGroups, @NonNull final List<ShippingCountry> shippingCountries) {

        getDatabaseManager().getShippingGroupDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Remove shipping Countries first
                getDatabaseManager().clearShippingCountries();

                // add new ShippingGroups
                for (ShippingGroup shippingGroup : shippingGroups) {
                    getDatabaseManager().getShippingGroupDao().createOrUpdate(shippingGroup);
                }

                // add new ShippingCountries
                for (ShippingCountry shippingCountry : shippingCountries) {
                    getDatabaseManager().getShippingCountryDao().createOrUpdate(shippingCountry);
                }

                getContext().getContentResolver().notifyChange(ShippingCountriesLoader.getUriAll(), null);
                return null;
            }
        });

    }

}
