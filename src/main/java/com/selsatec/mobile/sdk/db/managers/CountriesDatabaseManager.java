/*
 * Stores and reads the country table, ordering prioritized countries first and the rest by
 * locale-aware name. Before saving, storeCountries fills each country's phone code from the
 * PhoneNumberMetadata.json asset, keyed by lower-case ISO2 id, and then writes all rows with
 * createOrUpdate in one batch.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.selsatec.mobile.sdk.db.tables.Country;
import com.selsatec.mobile.sdk.utils.AssetsUtils;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountriesDatabaseManager extends BaseDatabaseManager {
    private static CountriesDatabaseManager sCountriesDatabaseManager;

    public static CountriesDatabaseManager getInstance(@NonNull Context context) {
        if (sCountriesDatabaseManager == null) {
            sCountriesDatabaseManager = new CountriesDatabaseManager(context);
        }
        return sCountriesDatabaseManager;
    }

    private CountriesDatabaseManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Prioritized rows come first (prioritize DESC), and the rest sort by name under Android's
     * LOCALIZED collation; a SQLException yields an immutable empty list without logging.
     */
    public List<Country> getCountries() {
        List<Country> countries;
        try {
            countries = getDatabaseManager().getCountriesDao().queryBuilder()
                                            .orderByRaw("prioritize DESC, name COLLATE LOCALIZED")
                                            .query();
        } catch (SQLException e) {
            countries = Collections.emptyList();
        }
        return countries;
    }

    @NonNull
    public Observable<List<Country>> getCountriesObservable() {
        // The query runs only when subscribed, on whatever thread subscribes, and a SQLException
        // reaches the subscriber's onError instead of becoming an empty list.
        return Observable.fromCallable(() -> getDatabaseManager().getCountriesDao()
                .queryBuilder()
                .orderByRaw("prioritize DESC, name COLLATE LOCALIZED")
                .query());
    }

    public long getCount() {
        return getDatabaseManager().getCountriesDao().countOf();
    }

    public void storeCountries(@NonNull List<Country> countries) {
        // Phone codes are set on the passed objects before the batch, so callers see them filled
        // too; rows already in the table but absent from the list are not removed.
        fillCountryCodes(countries);
        getDatabaseManager().getCountriesDao().callBatchTasks(() -> {
            for (Country country : countries) {
                getDatabaseManager().getCountriesDao().createOrUpdate(country);
            }
            return null;
        });
    }

    private void fillCountryCodes(@NonNull List<Country> countries) {
        try {
            HashMap<String, String> countryCodes = getCountryCodes();
            for (Country country : countries) {
                // The ISO2 code is looked up as given against lower-case keys, so an upper-case or
                // unknown code sets the phone code to null.
                country.setPhoneCode(countryCodes.get(country.getIso2_code()));
            }
        } catch (JSONException e) {
            // If the JSON cannot be parsed, no phone code is set on any country and the countries
            // are still stored.
            Log.e(CountriesDatabaseManager.class.getSimpleName(), "Country codes not defined!", e);
        }
    }

    // Maps lower-case ISO2 territory ids to their phone country codes
    private HashMap<String, String> getCountryCodes() throws JSONException {
        HashMap<String, String> countryCodes = new HashMap<>();
        JSONObject jsonObject = new JSONObject(AssetsUtils.loadJSONFromAsset(getContext(), "PhoneNumberMetadata.json"));
        JSONArray territoriesJSONArray = jsonObject.getJSONObject("phoneNumberMetadata")
                                                   .getJSONObject("territories")
                                                   .getJSONArray("territory");
        for (int i = 0; i < territoriesJSONArray.length(); i++) {
            JSONObject territoryJSONObject = territoriesJSONArray.getJSONObject(i);
            // A repeated territory id overwrites the earlier entry, so the last one in the array
            // wins.
            countryCodes.put(territoryJSONObject.getString("id").toLowerCase(), territoryJSONObject.getString("countryCode"));
        }
        return countryCodes;
    }
}
