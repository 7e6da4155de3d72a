/*
 * Background loader for the shipping countries held by the shipping countries database manager.
 * Its identifying URI is BASE_URI plus shipping/countries, exposed through getUriAll.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;

import com.selsatec.mobile.sdk.db.managers.ShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;

import java.util.List;

public class ShippingCountriesLoader extends AsyncLoader<List<ShippingCountry>> {

    private static final String PATH = "shipping/countries";

    public ShippingCountriesLoader(Context context) {
        super(context.getApplicationContext(), getUriAll());
    }

    @Override
    public List<ShippingCountry> loadInBackground() {
        // Skips the query and returns null if abandon() has been called.
        return isAbandoned() ? null : ShippingCountriesDatabaseManager.getInstance(getContext()).getShippingCountries();
    }

    public static Uri getUriAll() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
