/*
 * Reads and stores shipping preferences and their rates through the shared DAOs, behind a lazily
 * created singleton. The store method writes both lists in one callBatchTasks call, optionally
 * clearing preferences first, and notifies the ShippingPreferencesLoader URI from inside the
 * callable.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.ShippingPreference;
import com.selsatec.mobile.sdk.db.tables.ShippingPreferenceRate;
import com.selsatec.mobile.sdk.loaders.ShippingPreferencesLoader;

import java.util.List;
import java.util.concurrent.Callable;

public class ShippingPreferencesDatabaseManager extends BaseDatabaseManager {
    private static ShippingPreferencesDatabaseManager sShippingPreferencesDatabaseManager;

    public static ShippingPreferencesDatabaseManager getInstance(@NonNull Context context) {

        if (null == sShippingPreferencesDatabaseManager) {
            sShippingPreferencesDatabaseManager = new ShippingPreferencesDatabaseManager(context);
        }
        return sShippingPreferencesDatabaseManager;
    }

    private ShippingPreferencesDatabaseManager(@NonNull Context context) {
        super(context);
    }

    public List<ShippingPreference> getShippingPreferences() {
        return getDatabaseManager().getShippingPreferenceDao().queryForAll();
    }

    /**
     * With clearOldData false, preferences and rates are only upserted by id, so old rows stay;
     * with true, clearShippingPreferences runs before the inserts. Rates are not cleared here
     * either way. Preferences are written before rates, and the notice follows both loops, so it
     * is skipped if a write throws.
     */
    public void storeShippingPreferencesAndRates(@NonNull final List<ShippingPreference> shippingPreferences, @NonNull final List<ShippingPreferenceRate> shippingPreferenceRates, final boolean clearOldData) {

        getDatabaseManager().getShippingPreferenceDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if(clearOldData) {
                    // Remove shipping preferences first
                    getDatabaseManager().clearShippingPreferences();
                }
                // Add new shipping preferences
                for (ShippingPreference shippingPreference : shippingPreferences) {
                    getDatabaseManager().getShippingPreferenceDao().createOrUpdate(shippingPreference);
                }

                // Add new shipping preferences rates
                for (ShippingPreferenceRate shippingPreferenceRate : shippingPreferenceRates) {
                    getDatabaseManager().getShippingPreferenceRateDao().createOrUpdate(shippingPreferenceRate);
                }

                getContext().getContentResolver().notifyChange(ShippingPreferencesLoader.getUriAll(), null);
                return null;
            }
        });

    }
}
