/*
 * Fetches the stored shipping preferences through the preferences database manager in
 * loadInBackground. The loader identifies itself by the static URI BASE_URI plus
 * shipping/preferences.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;

import com.selsatec.mobile.sdk.db.managers.ShippingPreferencesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.ShippingPreference;

import java.util.List;

public class ShippingPreferencesLoader extends AsyncLoader<List<ShippingPreference>> {

    private static final String PATH = "shipping/preferences";

    public ShippingPreferencesLoader(Context context) {
        super(context.getApplicationContext(), getUriAll());
    }

    @Override
    public List<ShippingPreference> loadInBackground() {
        // Null is returned once the loader is abandoned, so no database read happens after that.
        return isAbandoned() ? null : ShippingPreferencesDatabaseManager.getInstance(getContext())
                .getShippingPreferences();
    }

    public static Uri getUriAll() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
