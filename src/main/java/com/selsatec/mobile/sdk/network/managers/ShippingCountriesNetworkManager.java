/*
 * Fetches shipping groups with their countries and stores them as ShippingGroup and
 * ShippingCountry rows. Once a non-empty result has been stored, it starts a shipping preferences
 * fetch. That order matters, because the preferences store looks up rates in the stored country
 * map and stores nothing while that map is empty.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selsatec.mobile.sdk.db.managers.ShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.db.tables.ShippingGroup;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.shipping.ShippingGroupsResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ShippingCountriesNetworkManager extends BaseNetworkManager {

    private static ShippingCountriesNetworkManager sShippingCountriesNetworkManager;

    /**
     * Created lazily on first use; later calls ignore the context and return the same instance.
     */
    public static ShippingCountriesNetworkManager getInstance(@NonNull Context context) {
        if (sShippingCountriesNetworkManager == null) {
            sShippingCountriesNetworkManager = new ShippingCountriesNetworkManager(context);
        }
        return sShippingCountriesNetworkManager;
    }

    private ShippingCountriesNetworkManager(@NonNull Context context) {
        super(context);
    }

    public void fetchShippingCountries(@Nullable NetworkManager.NetworkCallback<ShippingGroupsResult> callback) {
        Call<ShippingGroupsResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getShippingGroups());
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ShippingGroupsResult>(callback) {
            @Override
            protected void onSuccess(ShippingGroupsResult result, Integer nextFetchOffset) {
                // A null or empty array stores nothing and skips the preferences fetch, but the
                // caller's callback still gets the result.
                if (result.getShippingGroupsResult() != null && result.getShippingGroupsResult().length > 0) {
                    storeShippingGroupsResult(result.getShippingGroupsResult());

                    //fetch shipping preferences after shipping countries are saved
                    ShippingPreferencesNetworkManager shippingPreferencesNetworkManager = ShippingPreferencesNetworkManager.getInstance(getContext());
                    // A null callback is passed, so the fetched preferences are only stored.
                    shippingPreferencesNetworkManager.fetchShippingPreferences(null);
                }
                super.onSuccess(result, nextFetchOffset);
            }
        });
    }

    private void storeShippingGroupsResult(@NonNull ShippingGroupsResult.ShippingGroupResult[] shippingGroupResults) {
        List<ShippingGroup> shippingGroups = new ArrayList<>();
        List<ShippingCountry> shippingCountries = new ArrayList<>();

        for (ShippingGroupsResult.ShippingGroupResult shippingGroupResult : shippingGroupResults) {
            String code = shippingGroupResult.getCode();
            // Every country in this group, and the group's own entry further down, references this
            // same ShippingGroup object.
            ShippingGroup shippingGroup = new ShippingGroup(shippingGroupResult.getCode());
            String shippingGroupName =  shippingGroupResult.getName();
            shippingGroup.setName(shippingGroupName);
            shippingGroups.add(shippingGroup);

            ShippingGroupsResult.ShippingGroupResult.ShippingCountryResult[] shippingCountriesResult =
                    shippingGroupResult.getShippingCountriesResult();
            // A group with a null country array still gets stored, with no member countries.
            if (shippingCountriesResult != null) {
                for (ShippingGroupsResult.ShippingGroupResult.ShippingCountryResult shippingCountryResult : shippingCountriesResult) {
                    ShippingCountry shippingCountry = new ShippingCountry(shippingCountryResult.getIso2_code());
                    shippingCountry.setName(shippingCountryResult.getName());
                    shippingCountry.setShippingGroup(shippingGroup);
                    shippingCountries.add(shippingCountry);
                }
            }

            // A group with a name also gets stored as a country keyed by the group code. For
            // example, a group with code "EU" and name "Europe" adds a country "EU" named "Europe"
            // that belongs to that group.
            if (!TextUtils.isEmpty(shippingGroupName)) {
                ShippingCountry shippingCountry = new ShippingCountry(code);
                shippingCountry.setName(shippingGroupName);
                shippingCountry.setShippingGroup(shippingGroup);
                shippingCountries.add(shippingCountry);
            }
        }

        ShippingCountriesDatabaseManager shippingCountriesDatabaseManager = ShippingCountriesDatabaseManager.getInstance(getContext());
        // Groups and countries are written in one call, after all results have been converted.
        shippingCountriesDatabaseManager.storeShippingGroupsAndCountries(shippingGroups, shippingCountries);
    }
}
