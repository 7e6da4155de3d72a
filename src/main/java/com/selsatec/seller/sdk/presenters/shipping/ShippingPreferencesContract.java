/*
 * Declares the contract for the lot shipping-cost screen. View is what the presenter drives: it
 * fills the country cost list, shows a spinner of saved shipping preferences and shows messages.
 * UserActions is what the view calls back when the user saves costs, picks a preference, or
 * creates or updates one.
 */
package com.selsatec.seller.sdk.presenters.shipping;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.db.tables.ShippingPreference;
import com.selsatec.mobile.sdk.db.tables.ShippingPreferenceRate;

import java.util.List;
import java.util.Map;

public class ShippingPreferencesContract {

    public ShippingPreferencesContract() {
    }

    public interface View extends BaseContract.View {
        /**
         * The presenter passes either the lot's stored cost map or the selected preference's rate
         * map as userData, so the view must accept either source.
         */
        void populate(@NonNull List<ShippingCountry> mShippingCountries,
                      @NonNull Map<String, Float> userData);

        void clear();

        void showSnack(@NonNull String message);

        void loadShippingPreferencesSpinner(@Nullable List<ShippingPreference> data);

        void setShippingPreferenceSelection(long shippingPreferenceId);
    }

    public interface UserActions extends BaseContract.UserActions {
        void onDone(@NonNull List<LotShippingCountryCost> valuesToStore);

        /**
         * Null means no preference is chosen, and the presenter then shows the lot's own costs
         * again.
         */
        void onShippingPreferenceSelected(@Nullable ShippingPreference shippingPreference);

        void onCreateShippingPreference(@NonNull String name,
                                        @NonNull List<ShippingPreferenceRate> shippingPreferenceRates);

        void onUpdateShippingPreference(@NonNull ShippingPreference shippingPreference, @NonNull List<ShippingPreferenceRate> shippingPreferenceRates);
    }
}
