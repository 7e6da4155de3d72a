/*
 * Shows the address step of registration: a country spinner and six text fields held in one
 * container, whose order and required fields depend on the chosen country. onCreate binds the
 * views and sets up the toolbar and spinner. It then creates the presenter, asks it to set the
 * country and starts a user-info loader whose results go to that presenter; onResume asks the
 * presenter to refresh. The presenter answers through setCountry, which picks a spinner entry. On
 * "next", validateInput checks the visible required fields and the seven values go to the
 * presenter's clickNext.
 */
package com.selsatec.seller.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.BaseActivity;
import com.selsatec.seller.adapter.CountriesSpinnerAdapter;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.registration.AddressDetailsActivityContract;
import com.selsatec.seller.presenters.registration.AddressDetailsActivityPresenter;
import com.selsatec.seller.presenters.registration.RegistrationBaseContract;
import com.selsatec.seller.utils.DrawableUtils;

public class AddressDetailsActivity extends RegistrationBaseActivity implements AddressDetailsActivityContract.View {

    /**
     * Id of the user-info loader, unique within this activity's LoaderManager.
     */
    private static final int USER_INFO_LOADER_ID = 1;
    @Bind(R.id.containerFields) ViewGroup mContainerFields;
    @Bind(R.id.spinnerCountries) Spinner mSpinnerCountries;
    @Bind(R.id.etStreet) EditText mEtStreet;
    @Bind(R.id.etHouseNumber) EditText mEtHouseNumber;
    @Bind(R.id.etAptSuiteBuilding) EditText mEtAptSuiteBuilding;
    @Bind(R.id.etCity) EditText mEtCity;
    @Bind(R.id.etStateProvinceRegion) EditText mEtStateProvinceRegion;
    @Bind(R.id.etZipPostalCode) EditText mEtZipPostalCode;

    private AddressDetailsActivityContract.UserActions mUserActions;
    private CountriesSpinnerAdapter mCountriesSpinnerAdapter;

    /**
     * Creates a UserInfoLoader and hands each loaded UserInfo to the presenter. Because it reads
     * mUserActions, the presenter must exist before initLoader runs.
     */
    private final BaseActivity.SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks =
            new BaseActivity.SelsatecLoaderCallback<UserInfo>() {
                @Override
                public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
                    return new UserInfoLoader(AddressDetailsActivity.this);
                }

                @Override
                public void onDataLoaded(Loader<UserInfo> loader, UserInfo userInfo) {
                    mUserActions.onNewUserInfo(userInfo);
                }
            };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddressDetailsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_details);

        // Must run after setContentView, because the lookups need the inflated layout. Every later
        // use of the bound fields depends on it.
        ButterKnife.bind(this, this);

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        setTitle(R.string.label_register);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setHomeAsUpIndicator(
                DrawableUtils.getTintedDrawable(this, R.drawable.ic_close, R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCountriesSpinnerAdapter = new CountriesSpinnerAdapter(this);
        mSpinnerCountries.setAdapter(mCountriesSpinnerAdapter);
        mSpinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For codes "be", "nl" and "de", the house number sits after the street and the
                // zip code comes before the city. Every other code drops the house number and
                // shows the state field instead.
                String countryCode = ((Country) mSpinnerCountries.getSelectedItem()).getIso2_code();
                if ("be".equals(countryCode) || "nl".equals(countryCode) || "de".equals(countryCode)) {
                    reOrderBeNeDe();
                } else {
                    reOrderNotBeNeDe();
                }

                // Keeps the adapter's own record of the selection in step with the spinner.
                mCountriesSpinnerAdapter.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The presenter is created before setCountry and initLoader, since both paths call back
        // into mUserActions.
        mUserActions = new AddressDetailsActivityPresenter(this, this);
        mUserActions.setCountry();

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        mUserActions.refreshUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_next) {
            // On failure, validateInput has already marked the empty fields. The event is still
            // consumed, because true is returned either way.
            if(validateInput()) {
                hideKeyboard();
                // The cast assumes the spinner's selected item is a non-null Country.
                String countryIso2Code = ((Country) mSpinnerCountries.getSelectedItem()).getIso2_code();
                String street = mEtStreet.getText().toString();
                String houseNumb = mEtHouseNumber.getText().toString();
                String aptSuiteBuild = mEtAptSuiteBuilding.getText().toString();
                String city = mEtCity.getText().toString();
                String province = mEtStateProvinceRegion.getText().toString();
                String zipPostal = mEtZipPostalCode.getText().toString();

                // The seven values go to the presenter as raw text, whatever layout is showing, so
                // the hidden field's text is sent too.
                mUserActions.clickNext
                        (countryIso2Code, street, houseNumb, aptSuiteBuild, city, province, zipPostal);
            }
            return true;
        }
        else if(item.getItemId() == android.R.id.home) {
            // Home notifies the presenter and then still falls through to super.
            mUserActions.clickCancel();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The validate call comes before "&& result", so every field is checked and marked even after
     * an earlier one fails. For example, if the street is empty, result is false, but the city
     * check still runs, and false stays false.
     */
    private boolean validateInput() {
        boolean result = validateEmptinessTextField(mEtStreet, getString(R.string.hint_street));
        result = validateEmptinessTextField(mEtCity, getString(R.string.hint_city)) && result;
        result = validateEmptinessTextField(mEtZipPostalCode, getString(R.string.hint_zip_postalcode)) && result;

        // The house number is required only for "be", "nl" and "de", and the state field only for
        // other codes, matching the field each layout shows.
        String countryIso2Code = ((Country) mSpinnerCountries.getSelectedItem()).getIso2_code();
        if("be".equals(countryIso2Code) || "nl".equals(countryIso2Code) || "de".equals(countryIso2Code)) {
            result = validateEmptinessTextField(mEtHouseNumber, getString(R.string.hint_house_number)) && result;
        }
        else {
            result = validateEmptinessTextField(mEtStateProvinceRegion, getString(R.string.hint_state_province_region)) && result;
        }

        return result;
    }

    /**
     * Resulting order: spinner, street, house number, apartment, zip code, city. The state field
     * is left detached. removeAllViews must come first, because addView rejects a view that still
     * has a parent.
     */
    private void reOrderBeNeDe() {
        mContainerFields.removeAllViews();
        mContainerFields.addView(mSpinnerCountries);
        mContainerFields.addView(mEtStreet);
        mContainerFields.addView(mEtHouseNumber);
        mContainerFields.addView(mEtAptSuiteBuilding);
        mContainerFields.addView(mEtZipPostalCode);
        mContainerFields.addView(mEtCity);
    }

    /**
     * Resulting order: spinner, street, apartment, city, state, zip code. The house number field
     * is left detached but keeps its text.
     */
    private void reOrderNotBeNeDe() {
        mContainerFields.removeAllViews();
        mContainerFields.addView(mSpinnerCountries);
        mContainerFields.addView(mEtStreet);
        mContainerFields.addView(mEtAptSuiteBuilding);
        mContainerFields.addView(mEtCity);
        mContainerFields.addView(mEtStateProvinceRegion);
        mContainerFields.addView(mEtZipPostalCode);

    }

    /**
     * Exposes the presenter to the base class. It is null only before onCreate has created it.
     */
    @Nullable
    @Override
    protected RegistrationBaseContract.UserActions getUserActions() {
        return mUserActions;
    }

    @Override
    public void setCountry(String isoCode) {
        // A result of -1 means no entry matches, and the spinner is left as it is. A match changes
        // the spinner selection, which also fires onItemSelected and reorders the fields.
        int position = mCountriesSpinnerAdapter.getPositionForCountryCode(isoCode);
        if (position != -1) {
            mSpinnerCountries.setSelection(position);
            mCountriesSpinnerAdapter.setSelection(position);
        }
    }
}
