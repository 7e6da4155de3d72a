/*
 * Screen for editing one shipping or invoice address of the user, whose form layout changes with
 * the selected country. onCreate binds the views, fills the country spinner, preselects the device
 * locale's country and creates a presenter for the address id from the intent. It then starts a
 * loader whose UserInfo results go to the presenter. The presenter calls back through the View
 * methods to fill the form, show progress or errors, and close the screen. Saving validates the
 * fields, then passes their text to the presenter. The spinner listener rebuilds the order of the
 * fields whenever a country is picked, and both validation and display branch on the same three
 * country codes.
 */
package com.selsatec.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.selsatec.seller.adapter.CountriesSpinnerAdapter;
import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.profile.ProfileAddressDetailsActivityContract;
import com.selsatec.seller.presenters.profile.ProfileAddressDetailsActivityPresenter;

import java.util.Locale;

public class ProfileAddressDetailsActivity extends FormBaseActivity implements ProfileAddressDetailsActivityContract.View {

    /**
     * Intent extra keys; they are written by start and read again in onCreate.
     */
    private static final String EXTRA_ADDRESS_ID = "address_id";
    private static final String EXTRA_ADDRESS_TYPE = "address_type";

    /**
     * Loader id, unique within this activity's loader manager; initLoader uses it to reconnect to
     * an existing loader instead of creating a second one.
     */
    private static final int USER_INFO_LOADER_ID = 1;

    @Bind(R.id.etFirstName) EditText mEtFirstName;
    @Bind(R.id.etLastName) EditText mEtLastName;
    @Bind(R.id.containerAddressFields) ViewGroup mContainerFields;
    @Bind(R.id.spinnerCountries) Spinner mSpinnerCountries;
    @Bind(R.id.etStreet) EditText mEtStreet;
    @Bind(R.id.etHouseNumber) EditText mEtHouseNumber;
    @Bind(R.id.etAptSuiteBuilding) EditText mEtAptSuiteBuilding;
    @Bind(R.id.etCity) EditText mEtCity;
    @Bind(R.id.etStateProvinceRegion) EditText mEtStateProvinceRegion;
    @Bind(R.id.etZipPostalCode) EditText mEtZipPostalCode;

    private ProfileAddressDetailsActivityContract.UserActions mUserActions;
    private CountriesSpinnerAdapter mCountriesSpinnerAdapter;
    /**
     * Guards showNetworkProgressDialog so that repeated calls open only one dialog until
     * hideNetworkProgressDialog resets it.
     */
    private boolean mProgressDialogShown;

    /**
     * addressType selects the title: only "default_shipping" gives the shipping header, and any
     * other value gives the invoice header.
     */
    public static void start(@NonNull Activity activity, long addressId, @NonNull String addressType) {
        Intent starter = new Intent(activity, ProfileAddressDetailsActivity.class);
        starter.putExtra(EXTRA_ADDRESS_ID, addressId);
        starter.putExtra(EXTRA_ADDRESS_TYPE, addressType);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_address_details);
        ButterKnife.bind(this, this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // A missing extra gives null, which fails the equals check and so falls back to the
        // invoice title.
        String addressType = getIntent().getStringExtra(EXTRA_ADDRESS_TYPE);
        boolean isDefaultShippingAddress = "default_shipping".equals(addressType);
        setTitle(isDefaultShippingAddress ?
                R.string.header_shipping_address : R.string.header_invoice_address);

        // add countries
        mCountriesSpinnerAdapter = new CountriesSpinnerAdapter(this);
        mSpinnerCountries.setAdapter(mCountriesSpinnerAdapter);
        // Runs for every selection, including the programmatic setSelection calls below and in
        // showAddressDetails, so the field layout always follows the country shown.
        mSpinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: "nl" keeps the house-number layout, while "fr" switches to the layout
                // with state/province instead of the house number.
                String iso2Code = ((Country) mSpinnerCountries.getSelectedItem()).getIso2_code();
                if (!"be".equals(iso2Code)
                        && !"nl".equals(iso2Code)
                        && !"de".equals(iso2Code)) {
                    reOrderNotBeNeDe();
                } else {
                    reOrderBeNeDe();
                }
                // Records the position in the adapter as well, so that the adapter's own selection
                // state follows the spinner.
                mCountriesSpinnerAdapter.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // detect location
        String countryCode = Locale.getDefault().getCountry();
        // A result of -1 means the adapter has no entry for the locale's code; the spinner then
        // keeps its default position.
        int countryPosition = mCountriesSpinnerAdapter.getPositionForCountryCode(countryCode);
        if (countryPosition != -1) {
            mSpinnerCountries.setSelection(countryPosition);
            mCountriesSpinnerAdapter.setSelection(countryPosition);
        }


        // The address id defaults to 0 when the extra is missing; the presenter receives it
        // together with this activity as its view.
        mUserActions = new ProfileAddressDetailsActivityPresenter(this, this,
                getIntent().getLongExtra(EXTRA_ADDRESS_ID, 0));
        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;

        // Save is reported as handled even when validation fails, so the menu event never goes
        // further.
        if (item.getItemId() == R.id.menu_save) {
            if (validateInput()) {
                // Hides the keyboard before the presenter may show a progress dialog or close the
                // screen.
                hideKeyboard();
                String firstName = mEtFirstName.getText().toString();
                String lastName = mEtLastName.getText().toString();
                // Street, house number and apartment are always sent as line1, line2 and line3,
                // whatever the country.
                String iso2Code = ((Country) mSpinnerCountries.getSelectedItem()).getIso2_code();
                String line1 = mEtStreet.getText().toString();
                String line2 = mEtHouseNumber.getText().toString();
                String line3 = mEtAptSuiteBuilding.getText().toString();
                String city = mEtCity.getText().toString();
                String state = mEtStateProvinceRegion.getText().toString();
                String zipCode = mEtZipPostalCode.getText().toString();

                mUserActions.clickSave(firstName, lastName, iso2Code, line1, line2, line3, city, state, zipCode);
            }

            isHandled = true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    /**
     * Back is not handled here: the presenter decides, and the screen ends only if it calls
     * closeView.
     */
    @Override
    public void onBackPressed() {
        mUserActions.clickBack();
    }


    @Override
    public void showNetworkProgressDialog() {
        if (!mProgressDialogShown) {
            mProgressDialogShown = true;
            showProgressDialog(getString(R.string.label_uploading));
        }
    }

    @Override
    public void hideNetworkProgressDialog() {
        hideProgressDialog();
        mProgressDialogShown = false;
    }

    @Override
    public void showNetworkError(String error) {
        showError(error);
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * Fills the form from a stored address. Only when the address has a country are the
     * house-number and apartment fields and the spinner set; otherwise they keep their current
     * values.
     */
    @Override
    public void showAddressDetails(@NonNull Address address) {
        mEtFirstName.setText(address.getFirst_name());
        mEtLastName.setText(address.getLast_name());
        mEtCity.setText(address.getCity());
        mEtStateProvinceRegion.setText(address.getState());
        mEtZipPostalCode.setText(address.getZip_code());
        mEtStreet.setText(address.getLine1());

        if (address.getCountry() != null) {
            String iso2Code = address.getCountry().getIso2_code();
            // For be/nl/de, line2 holds the house number and line3 the apartment. For other
            // countries line2 goes into the apartment field and line3 is not shown.
            if ("be".equals(iso2Code)
                    || "nl".equals(iso2Code)
                    || "de".equals(iso2Code)) {

                mEtHouseNumber.setText(address.getLine2());
                mEtAptSuiteBuilding.setText(address.getLine3());
            } else {
                mEtAptSuiteBuilding.setText(address.getLine2());
            }

            // Moving the spinner also fires the selection listener, which reorders the fields for
            // this country.
            int countryPosition = mCountriesSpinnerAdapter.getPositionForCountryCode(iso2Code);
            if (countryPosition != -1) {
                mSpinnerCountries.setSelection(countryPosition);
                mCountriesSpinnerAdapter.setSelection(countryPosition);
            }
        }
    }

    /**
     * Every field is checked, with no early exit, because validateEmptinessTextField runs first in
     * each condition; so all empty fields are flagged at once. Once valid is false, the trailing
     * !valid keeps it false.
     */
    private boolean validateInput() {
        boolean valid = true;

        if (!validateEmptinessTextField(mEtFirstName, getString(R.string.hint_firstname))
                || !valid)
            valid = false;

        if (!validateEmptinessTextField(mEtLastName, getString(R.string.hint_lastname))
                || !valid)
            valid = false;

        if (!validateEmptinessTextField(mEtStreet, getString(R.string.hint_street))
                || !valid)
            valid = false;

        if (!validateEmptinessTextField(mEtCity, getString(R.string.hint_city))
                || !valid)
            valid = false;

        if (!validateEmptinessTextField(mEtZipPostalCode, getString(R.string.hint_zip_postalcode))
                || !valid)
            valid = false;

        // states depend on the country
        String iso2Code = ((Country) mSpinnerCountries.getSelectedItem()).getIso2_code();
        if ("be".equals(iso2Code)
                || "nl".equals(iso2Code)
                || "de".equals(iso2Code)) {

            if (!validateEmptinessTextField(mEtHouseNumber, getString(R.string.hint_house_number))
                    || !valid)
                valid = false;
        } else {
            if (!validateEmptinessTextField(mEtStateProvinceRegion, getString(R.string.hint_state_province_region))
                    || !valid)
                valid = false;
        }

        return valid;
    }

    /**
     * Re-order views for Belgium, Netherlands and Germany
     */
    private void reOrderBeNeDe() {
        // Clearing the container before re-adding avoids adding a view that still has a parent;
        // the order of addView calls is the on-screen order. The state field is left out of this
        // layout.
        mContainerFields.removeAllViews();
        mContainerFields.addView(mSpinnerCountries);
        mContainerFields.addView(mEtStreet); // not changeable
        mContainerFields.addView(mEtHouseNumber);
        mContainerFields.addView(mEtAptSuiteBuilding);
        mContainerFields.addView(mEtZipPostalCode);
        mContainerFields.addView(mEtCity);
    }

    /**
     * Re-order views for other countries and add State/Province/Region EditText
     */
    private void reOrderNotBeNeDe() {

        // The house-number field is left out here, and state/province/region is added after city.
        mContainerFields.removeAllViews();
        mContainerFields.addView(mSpinnerCountries);
        mContainerFields.addView(mEtStreet); // not changeable
        mContainerFields.addView(mEtAptSuiteBuilding);
        mContainerFields.addView(mEtCity);
        mContainerFields.addView(mEtStateProvinceRegion);
        mContainerFields.addView(mEtZipPostalCode);
    }

    /**
     * Builds the UserInfo loader for this activity and passes each loaded result to the presenter.
     */
    private final SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks = new SelsatecLoaderCallback<UserInfo>() {

        @Override
        public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
            return new UserInfoLoader(ProfileAddressDetailsActivity.this);
        }

        @Override
        public void onDataLoaded(Loader<UserInfo> loader, UserInfo data) {
            mUserActions.onNewUserInfo(data);
        }
    };
}
