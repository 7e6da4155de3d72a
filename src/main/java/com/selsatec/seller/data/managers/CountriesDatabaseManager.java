/*
 * Reads and writes Country rows through the shared DatabaseManager's DAO. Storing is a three-step
 * path. First, phone codes are filled in from a bundled JSON asset. Next, every row is written in
 * one batch. Finally, the same countries are copied into the SDK's own country table.
 */
package com.selsatec.seller.data.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.utils.AssetsUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountriesDatabaseManager {
    private static CountriesDatabaseManager sCountriesDatabaseManager;
    private final Context mAppContext;
    private final DatabaseManager mDatabaseManager;

    public static CountriesDatabaseManager getInstance(@NonNull Context context) {
        if (sCountriesDatabaseManager == null) {
            sCountriesDatabaseManager = new CountriesDatabaseManager(context);
        }

        return sCountriesDatabaseManager;
    }

    private CountriesDatabaseManager(@NonNull Context context) {
        mDatabaseManager = DatabaseManager.getInstance();
        mAppContext = context.getApplicationContext();
    }

    public long getCount() {
        return mDatabaseManager.getCountriesDao().countOf();
    }

    /**
     * Prioritized countries come first (true sorts above false under DESC), and the rest are
     * ordered by name with Android's LOCALIZED collation. A query failure yields an empty
     * immutable list.
     */
    public List<Country> getCountries() {
        try {
            return mDatabaseManager.getCountriesDao().queryBuilder().orderByRaw("prioritize DESC, " +
                    "name COLLATE LOCALIZED").query();
        } catch (SQLException e) {
            return Collections.emptyList();
        }
    }

    /**
     * The phone codes must be filled before the batch so that they are persisted. If two entries
     * share a code, the later one in the array wins.
     */
    public void storeCountries(@NonNull final Country[] countries) {
        fillCountryCodes(countries);

        // Running the inserts through callBatchTasks lets ORMLite perform them as one batch
        // instead of one write per row.
        mDatabaseManager.getCountriesDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (Country country : countries) {
                    mDatabaseManager.getCountriesDao().createOrUpdate(country);
                }
                return null;
            }
        });

        storeCountriesSDK(countries);
    }

    /**
     * If the asset cannot be parsed, the error is logged and the countries are stored with their
     * phone codes unchanged. Otherwise, a country whose code is missing from the map gets null.
     */
    private void fillCountryCodes(Country[] countries) {
        try {
            HashMap<String, String> countryCodes = getCountryCodes();
            for (Country country : countries) {
                country.setPhoneCode(countryCodes.get(country.getIso2_code()));
            }
        } catch (JSONException e) {
            Log.e(CountriesDatabaseManager.class.getSimpleName(), "Country codes not defined!",
                    e);
        }
    }

    /**
     * Builds a map from lower-cased territory id to calling code, taken from
     * phoneNumberMetadata.territories.territory. For example, an id of "NL" becomes the key "nl",
     * so only lower-case iso2_code values match. A repeated id overwrites the earlier entry, and
     * any missing key throws JSONException.
     */
    private HashMap<String, String> getCountryCodes() throws JSONException {
        HashMap<String, String> countryCodes = new HashMap<>();
        JSONArray territoriesJSONArray = new JSONObject(AssetsUtils.loadJSONFromAsset(mAppContext,
                "PhoneNumberMetadata.json")).getJSONObject("phoneNumberMetadata")
                .getJSONObject("territories").getJSONArray("territory");

        for (int i = 0; i < territoriesJSONArray.length(); i++) {
            JSONObject territoryJSONObject = territoriesJSONArray.getJSONObject(i);
            countryCodes.put(territoryJSONObject.getString("id").toLowerCase(),
                    territoryJSONObject.getString("countryCode"));
        }

        return countryCodes;
    }

    /**
     * Copies five fields into SDK Country objects, keeping the same order and length. The phone
     * code is not carried over.
     */
    private void storeCountriesSDK(@NonNull Country[] oldCountries) {
        com.selsatec.mobile.sdk.db.tables.Country[] countries;
        countries = new com.selsatec.mobile.sdk.db.tables.Country[oldCountries.length];
        for (int i = 0; i < oldCountries.length; i++) {
            countries[i] = new com.selsatec.mobile.sdk.db.tables.Country();
            countries[i].setIso2_code(oldCountries[i].getIso2_code());
            countries[i].setPrioritize(oldCountries[i].getPrioritize());
            countries[i].setName(oldCountries[i].getName());
            countries[i].setVat(oldCountries[i].isVat());
            countries[i].setCoc(oldCountries[i].isCoc());
        }

        com.selsatec.mobile.sdk.db.managers.CountriesDatabaseManager.getInstance(mAppContext).
                storeCountries(Arrays.asList(countries));
    }
}
