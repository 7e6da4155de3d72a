/*
 * Builds a map from shipping country code to shipping cost for one lot, using the cost rows that
 * LotShippingCountriesDatabaseManager returns.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;

import com.selsatec.mobile.sdk.db.managers.LotShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotShippingCountriesCostLoader extends AsyncLoader<Map<String, Float>> {

    private static final String PATH = "shipping/costs/lots/#";

    private final long mLotId;

    private final LotShippingCountriesDatabaseManager mLotShippingCountriesDatabaseManager;

    public LotShippingCountriesCostLoader(Context context, long lotId) {
        // The caller's context is passed to the base class as given.
        super(context, getUri(lotId));

        mLotId = lotId;

        mLotShippingCountriesDatabaseManager = LotShippingCountriesDatabaseManager.getInstance(context);
    }

    @Override
    public Map<String, Float> loadInBackground() {
        // Stays null when the lot has no cost rows, so callers get null and never an empty map.
        Map<String, Float> loadInBackground = null;

        List<LotShippingCountryCost> lotShippingCountriesCost =
                mLotShippingCountriesDatabaseManager.getLotShippingCountriesCost(mLotId);

        if (!lotShippingCountriesCost.isEmpty()) {
            final Map<String, Float> lotShippingCountryCostMap = new HashMap<>();
            for (LotShippingCountryCost lotShippingCountryCost : lotShippingCountriesCost) {
                // Rows without a country are skipped; when two rows share a country code, the
                // later row's cost stays in the map.
                if (lotShippingCountryCost.getShippingCountry() != null) {
                    lotShippingCountryCostMap
                            .put(lotShippingCountryCost.getShippingCountry().getCode(), lotShippingCountryCost.getCost());
                }
            }
            // The abandon check comes after the query, so an abandoned loader still reads the
            // database but returns null.
            loadInBackground = isAbandoned() ? null : lotShippingCountryCostMap;
        }

        return loadInBackground;
    }

    public static Uri getUri(long lotId) {
        // Lot 9 gives BASE_URI/shipping/costs/lots/9.
        return Uri.withAppendedPath(BASE_URI, PATH.replaceAll("#", Long.toString(lotId)));
    }
}
