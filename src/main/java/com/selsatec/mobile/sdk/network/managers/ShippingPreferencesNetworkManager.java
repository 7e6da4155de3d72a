/*
 * Fetches, creates and updates shipping preferences through the API and stores each preference
 * together with its per-country rates. Fetch stores the whole list and passes removeExisting as
 * true. Create and update wrap the single returned preference in a one-element array and pass
 * false. Rates are matched to countries from the shipping countries database, so countries must be
 * stored first. Within a group, a country whose rate equals the group default country's rate is
 * stored without a rate.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.ShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.ShippingPreferencesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.db.tables.ShippingPreference;
import com.selsatec.mobile.sdk.db.tables.ShippingPreferenceRate;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.shipping.ShippingPreferenceBody;
import com.selsatec.mobile.sdk.network.shipping.ShippingPreferenceResult;
import com.selsatec.mobile.sdk.network.shipping.ShippingPreferencesResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ShippingPreferencesNetworkManager extends BaseNetworkManager {

    private static ShippingPreferencesNetworkManager sShippingPreferencesNetworkManager;

    /**
     * Created lazily on first use; later calls ignore the context and return the same instance.
     */
    public static ShippingPreferencesNetworkManager getInstance(@NonNull Context context) {
        if (sShippingPreferencesNetworkManager == null) {
            sShippingPreferencesNetworkManager = new ShippingPreferencesNetworkManager(context);
        }
        return sShippingPreferencesNetworkManager;
    }

    private ShippingPreferencesNetworkManager(@NonNull Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public Call fetchShippingPreferences(@Nullable NetworkManager.NetworkCallback<ShippingPreferencesResult> callback) {
        // The Call is returned so the caller can cancel it; create and update do not return
        // theirs.
        Call<ShippingPreferencesResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getShippingPreferences());
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ShippingPreferencesResult>(callback) {
            @Override
            protected void onSuccess(ShippingPreferencesResult result, Integer nextFetchOffset) {
                // A null or empty array stores nothing, but the callback still receives the
                // result.
                if (result.getShipping_preferencesResult() != null && result.getShipping_preferencesResult().length > 0) {
                    storeShippingPreferencesResult(result.getShipping_preferencesResult(), true);
                }
                super.onSuccess(result, nextFetchOffset);
            }
        });
        return call;
    }

    public void createShippingPreference(@NonNull ShippingPreferenceBody body,
                                         NetworkManager.NetworkCallback<ShippingPreferenceResult> callback) {
        Call<ShippingPreferenceResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .createShippingPreference(body));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ShippingPreferenceResult>(callback) {
            @Override
            protected void onSuccess(ShippingPreferenceResult result, Integer nextFetchOffset) {
                if (result.getShipping_preferenceResult() != null) {
                    // The single preference is wrapped in a one-element array so the bulk store
                    // can be reused, with false so that other stored preferences are passed along
                    // as not to be removed.
                    storeShippingPreferencesResult(
                            new ShippingPreferencesResult.ShippingPreferenceResult[]{result.getShipping_preferenceResult()},
                            false
                    );
                }
                super.onSuccess(result, nextFetchOffset);
            }
        });
    }

    public void updateShippingPreference(long shippingPreferenceId,
                                         @NonNull ShippingPreferenceBody body,
                                         NetworkManager.NetworkCallback<ShippingPreferenceResult> callback) {
        Call<ShippingPreferenceResult> call = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi()
                .updateShippingPreference(shippingPreferenceId, body));
        call.enqueue(new NetworkManager.BaseAsyncNetworkCallback<ShippingPreferenceResult>(callback) {
            @Override
            protected void onSuccess(ShippingPreferenceResult result, Integer nextFetchOffset) {
                if (result.getShipping_preferenceResult() != null) {
                    // Same handling as createShippingPreference: store the returned preference
                    // with false, then call the callback.
                    storeShippingPreferencesResult(
                            new ShippingPreferencesResult.ShippingPreferenceResult[]{result.getShipping_preferenceResult()},
                            false
                    );
                }
                super.onSuccess(result, nextFetchOffset);
            }
        });
    }

    private void storeShippingPreferencesResult(
            @NonNull ShippingPreferencesResult.ShippingPreferenceResult[] shippingPreferenceResults,
            boolean removeExisting) {
        List<ShippingPreference> shippingPreferences = new ArrayList<>();
        List<ShippingPreferenceRate> shippingPreferenceRates = new ArrayList<>();

        ShippingCountriesDatabaseManager shippingCountriesDatabaseManager =
                ShippingCountriesDatabaseManager.getInstance(getContext());

        // Keyed by the same strings used as rate keys, so each rate can be matched to its country.
        Map<String, ShippingCountry> shippingCountryMap = shippingCountriesDatabaseManager.getShippingCountriesMap();
        // With no stored countries, nothing at all is stored, not even the preference names, and
        // the existing data is left as it was.
        if (!shippingCountryMap.isEmpty()) {
            for (ShippingPreferencesResult.ShippingPreferenceResult shippingPreferenceResult : shippingPreferenceResults) {
                ShippingPreference shippingPreference = new ShippingPreference(shippingPreferenceResult.getId());
                shippingPreference.setName(shippingPreferenceResult.getName());
                shippingPreferences.add(shippingPreference);

                ShippingPreferencesResult.ShippingPreferenceResult.RateResult[] rateResults = shippingPreferenceResult.getRatesResult();
                if (rateResults != null) {
                    // Maps a group code to the rate of that group's default country, for the
                    // preference being processed.
                    Map<String, Float> groupDefaultCountryRatesMap = new HashMap<>();

                    for (ShippingPreferencesResult.ShippingPreferenceResult.RateResult rateResult : rateResults) {
                        ShippingCountry shippingCountry =
                                shippingCountryMap.get(rateResult.getKey());
                        // Rates whose key has no stored country are ignored in both passes.
                        if (shippingCountry != null && shippingCountry.isGroupDefaultCountry()) {
                            groupDefaultCountryRatesMap.put(shippingCountry.getShippingGroup().getCode(), rateResult.getRate());
                        }
                    }

                    for (ShippingPreferencesResult.ShippingPreferenceResult.RateResult rateResult : rateResults) {
                        ShippingCountry shippingCountry =
                                shippingCountryMap.get(rateResult.getKey());
                        if (shippingCountry != null) {
                            // The rate id joins the preference id and the rate key; for example,
                            // preference 7 and key "DE" give "7DE".
                            ShippingPreferenceRate shippingPreferenceRate = new ShippingPreferenceRate(shippingPreferenceResult.getId() + rateResult.getKey());
                            shippingPreferenceRate.setShippingPreference(shippingPreference);
                            shippingPreferenceRate.setShippingCountry(shippingCountry);

                            // Null when this group's default country has no rate in this
                            // preference.
                            Float defaultCountryCost = groupDefaultCountryRatesMap.get(shippingCountry.getShippingGroup().getCode());
                            //Save only if rate is different than default one
                            if (shippingCountry.isGroupDefaultCountry() || defaultCountryCost == null
                                    || !defaultCountryCost.equals(rateResult.getRate())) {
                                shippingPreferenceRate.setRate(rateResult.getRate());
                            }
                            // The rate row is added even when its rate was left unset, so every
                            // matched country gets a row.
                            shippingPreferenceRates.add(shippingPreferenceRate);
                        }
                    }
                }
            }

            ShippingPreferencesDatabaseManager shippingPreferencesDatabaseManager =
                    ShippingPreferencesDatabaseManager.getInstance(getContext());
            // Preferences and rates are written in one call, with removeExisting passed through
            // unchanged.
            shippingPreferencesDatabaseManager.storeShippingPreferencesAndRates(
                    shippingPreferences,
                    shippingPreferenceRates,
                    removeExisting
            );
        }
    }
}
