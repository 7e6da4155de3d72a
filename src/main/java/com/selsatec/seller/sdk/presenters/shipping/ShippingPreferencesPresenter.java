/*
 * Drives the lot shipping step: it gathers a lot, the shipping countries and the saved shipping
 * preferences, pushes per-country costs to the view, and sends preference creates and updates to
 * the network. Countries are read from the local database first, and their loader runs only when
 * that list is null or empty; the lot and the preference list always come from loaders. The three
 * loader callbacks and the selection handler share mLot, mShippingCountries and
 * mShippingPreference. Each of them ends in populateUI, which does nothing until both the lot and
 * the countries are present, so the view is filled only once the last of these arrives.
 */
package com.selsatec.seller.sdk.presenters.shipping;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.LotShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.ShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.db.tables.ShippingPreference;
import com.selsatec.mobile.sdk.db.tables.ShippingPreferenceRate;
import com.selsatec.mobile.sdk.loaders.LotLoader;
import com.selsatec.mobile.sdk.loaders.ShippingCountriesLoader;
import com.selsatec.mobile.sdk.loaders.ShippingPreferencesLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.ShippingPreferencesNetworkManager;
import com.selsatec.mobile.sdk.network.shipping.ShippingPreferenceBody;
import com.selsatec.mobile.sdk.network.shipping.ShippingPreferenceResult;
import com.selsatec.seller.sdk.R;

import java.util.List;

public class ShippingPreferencesPresenter extends BasePresenter implements ShippingPreferencesContract.UserActions {
    private static final String TAG = ShippingPreferencesPresenter.class.getSimpleName();
    /**
     * The three loader ids must stay distinct within one LoaderManager, because initLoader reuses
     * an existing loader that has the same id.
     */
    private static final int LOT_LOADER_ID = 1;
    private static final int SHIPPING_COUNTRIES_LOADER_ID = 2;
    private static final int SHIPPING_PREFERENCES_LOADER_ID = 3;
    private final long mLotId;
    private final ShippingPreferencesContract.View mView;
    /**
     * The selected preference; when it is null the view shows the lot's own stored costs instead
     * of preference rates.
     */
    @Nullable
    private ShippingPreference mShippingPreference;
    /**
     * Stays null until the lot loader delivers a non-null lot, and while it is null populateUI
     * does nothing.
     */
    @Nullable
    private Lot mLot;
    /**
     * Seeded from the database in init and replaced only by a non-empty loader result.
     */
    @Nullable
    private List<ShippingCountry> mShippingCountries;

    @SuppressWarnings("WeakerAccess")
    public ShippingPreferencesPresenter(@NonNull Fragment fragment,
                                        long lotId,
                                        @NonNull ShippingPreferencesContract.View view) {
        // Java requires the super call to come first, so a missing context can only be caught
        // afterwards; the presenter is never finished with a null context.
        super(fragment.getContext());

        if (fragment.getContext() == null) {
            throw new IllegalStateException("fragment should have a Context associated to it");
        }

        mLotId = lotId;
        mView = view;

        init(fragment.getLoaderManager());
    }

    /**
     * Works like the fragment constructor but binds the loaders to the activity's support
     * LoaderManager, and it has no context check.
     */
    @SuppressWarnings("WeakerAccess")
    public ShippingPreferencesPresenter(@NonNull AppCompatActivity activity,
                                        long lotId,
                                        @NonNull ShippingPreferencesContract.View view) {
        super(activity);
        mLotId = lotId;
        mView = view;

        init(activity.getSupportLoaderManager());
    }

    /**
     * The callback fields are declared below this method, but Java runs field initializers before
     * the constructor body, so they are already set when init passes them to initLoader.
     */
    private void init(@NonNull LoaderManager loaderManager) {
        AnalyticsManager.getInstance().sendScreen("Seller Lot Wizard: Shipping");

        mShippingCountries = ShippingCountriesDatabaseManager.getInstance(getContext()).getShippingCountries();
        // The countries loader is started only when the database gives nothing usable, so a cached
        // list avoids that load entirely.
        if ((mShippingCountries == null) || (mShippingCountries.isEmpty())) {
            loaderManager.initLoader(SHIPPING_COUNTRIES_LOADER_ID, null, mShippingCountriesLoaderCallbacks);
        }

        loaderManager.initLoader(LOT_LOADER_ID, null, mLotLoaderCallbacks);

        loaderManager.initLoader(SHIPPING_PREFERENCES_LOADER_ID, null, mShippingPreferencesSpinnerLoaderCallbacks);
    }

    private final SelsatecLoaderCallback<List<ShippingCountry>> mShippingCountriesLoaderCallbacks =
            new SelsatecLoaderCallback<List<ShippingCountry>>() {

                @Override
                public Loader<List<ShippingCountry>> onCreateLoader(int id, Bundle args) {
                    return new ShippingCountriesLoader(getContext());
                }

                @Override
                public void onDataLoaded(Loader<List<ShippingCountry>> loader, List<ShippingCountry> data) {
                    // Null and empty results both return early, so a list already read from the
                    // database is never replaced by nothing.
                    if (data == null) {
                        return;
                    }

                    if (data.size() == 0) {
                        return;
                    }

                    mShippingCountries = data;
                    Log.d(TAG, "populateUI() from mShippingCountriesLoaderCallbacks");
                    populateUI(mLot, mShippingCountries, mShippingPreference);
                }

            };
    private final SelsatecLoaderCallback<Lot> mLotLoaderCallbacks = new SelsatecLoaderCallback<Lot>() {

        @Override
        public Loader<Lot> onCreateLoader(int id, Bundle args) {
            // Loads the lot by the id fixed at construction, using the application context from
            // BasePresenter.
            return new LotLoader(mAppContext, mLotId);
        }

        @Override
        public void onDataLoaded(Loader<Lot> loader, Lot data) {
            // A null lot leaves mLot unset, so populateUI stays idle until a real lot arrives.
            if (data == null) {
                return;
            }

            mLot = data;
            Log.d(TAG, "populateUI() from mLotLoaderCallbacks");
            populateUI(mLot, mShippingCountries, mShippingPreference);
        }

    };

    private final SelsatecLoaderCallback<List<ShippingPreference>> mShippingPreferencesSpinnerLoaderCallbacks =
            new SelsatecLoaderCallback<List<ShippingPreference>>() {
                @Override
                public Loader<List<ShippingPreference>> onCreateLoader(int id, Bundle args) {
                    return new ShippingPreferencesLoader(getContext());
                }

                @Override
                public void onDataLoaded(Loader<List<ShippingPreference>> loader, List<ShippingPreference> data) {
                    // A null or empty list leaves the spinner untouched and skips the repopulate.
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    // The spinner is filled before populateUI runs, so the preference choices are
                    // already in the view when the costs are drawn.
                    mView.loadShippingPreferencesSpinner(data);
                    Log.d(TAG, "populateUI() from mShippingPreferencesSpinnerLoaderCallbacks");
                    populateUI(mLot, mShippingCountries, mShippingPreference);
                }
            };

    @Override
    public void onShippingPreferenceSelected(@Nullable ShippingPreference shippingPreference) {
        // This compares references: selecting the same object again, or null while nothing is
        // selected, changes nothing. A different object with equal content still goes through.
        if (shippingPreference == mShippingPreference) {
            return;
        }

        // An analytics event is sent only for a real preference; clearing the selection sends
        // none.
        if (shippingPreference != null) {
            AnalyticsManager.getInstance().sendEvent("Lot creation",
                    "Seller Lot Wizard: shipping preference selected", shippingPreference.getName());
        }

        mShippingPreference = shippingPreference;
        Log.d(TAG, "populateUI() from onShippingPreferenceSelected()");
        populateUI(mLot, mShippingCountries, mShippingPreference);
    }

    @Override
    public void onDone(@NonNull List<LotShippingCountryCost> lotShippingCountriesCost) {
        LotShippingCountriesDatabaseManager.getInstance(getContext()).storeLotShippingCountriesCost(mLotId, lotShippingCountriesCost);
    }

    @Override
    public void onCreateShippingPreference(@NonNull String name, @NonNull List<ShippingPreferenceRate> shippingPreferenceRates) {
        // The progress dialog is hidden in both the success and the failure callback, so every
        // path closes it.
        mView.showProgressDialog(R.string.label_uploading);
        final ShippingPreferenceBody shippingPreferenceBody = getShippingPreferenceBody(name, shippingPreferenceRates);
        ShippingPreferencesNetworkManager.getInstance(getContext()).createShippingPreference(shippingPreferenceBody, new NetworkManager.NetworkCallback<ShippingPreferenceResult>() {
            @Override
            public void onSuccess(ShippingPreferenceResult result, Integer nextFetchOffset) {
                AnalyticsManager.getInstance().sendEvent("Lot creation",
                        "Seller Lot Wizard: shipping preference created", null);
                mView.hideProgressDialog();
                // Selects the new preference in the view by the id the server returned for it.
                mView.setShippingPreferenceSelection(result.getShipping_preferenceResult().getId());
                mView.showSnack(getContext().getString(R.string.shipping_preference_saved));
            }

            @Override
            public void onFailure(int statusCode, String error) {
                mView.hideProgressDialog();
                mView.showErrorMessage(error);
            }
        });
    }

    @Override
    public void onUpdateShippingPreference(@NonNull ShippingPreference shippingPreference, @NonNull List<ShippingPreferenceRate> shippingPreferenceRates) {
        mView.showProgressDialog(R.string.label_uploading);
        // An update resends the existing name, so only the rates the user edited change.
        final ShippingPreferenceBody shippingPreferenceBody = getShippingPreferenceBody(shippingPreference.getName(), shippingPreferenceRates);
        ShippingPreferencesNetworkManager.getInstance(getContext()).updateShippingPreference(shippingPreference.getId(), shippingPreferenceBody, new NetworkManager.NetworkCallback<ShippingPreferenceResult>() {
            @Override
            public void onSuccess(ShippingPreferenceResult result, Integer nextFetchOffset) {
                AnalyticsManager.getInstance().sendEvent("Lot creation",
                        "Seller Lot Wizard: shipping preference updated", null);
                mView.hideProgressDialog();
                mView.showSnack(getContext().getString(R.string.shipping_preference_saved));
            }

            @Override
            public void onFailure(int statusCode, String error) {
                mView.hideProgressDialog();
                mView.showErrorMessage(error);
            }
        });
    }

    @NonNull
    private static ShippingPreferenceBody getShippingPreferenceBody(@NonNull String name, @NonNull List<ShippingPreferenceRate> shippingPreferenceRates) {
        ShippingPreferenceBody shippingPreferenceBody = new ShippingPreferenceBody();
        shippingPreferenceBody.getShippingPreference().setName(name);
        for (ShippingPreferenceRate shippingPreferenceRate : shippingPreferenceRates) {
            ShippingPreferenceBody.Body.RateBody rateBody = new ShippingPreferenceBody.Body.RateBody();
            rateBody.setKey(shippingPreferenceRate.getShippingCountry().getCode());
            rateBody.setRate(shippingPreferenceRate.getRate());
            shippingPreferenceBody.getShippingPreference().getRates().add(rateBody);
        }
        return shippingPreferenceBody;
    }

    /**
     * The parameters shadow the fields of the same names, so only the values passed in are used
     * here.
     */
    private void populateUI(@Nullable Lot mLot,
                            @Nullable List<ShippingCountry> mShippingCountries,
                            @Nullable ShippingPreference mShippingPreference) {
        // Both the lot and the country list are needed to build the view, so the method returns
        // until both have arrived.
        if (mLot == null || mShippingCountries == null) {
            return;
        }
        if (mShippingPreference == null) {
            // The view is cleared before each populate, so repeated calls replace the list rather
            // than add to it.
            mView.clear();
            mView.populate(mShippingCountries, mLot.getLotShippingCountriesCostMap());
        } else {
            mView.clear();
            mView.populate(mShippingCountries, mShippingPreference.getShippingPreferenceRatesMap());
        }
    }
}
