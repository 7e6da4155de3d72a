/*
 * Screen where the user picks a country and edits a phone number, acting as the view half of a
 * presenter contract. onCreate binds the views, creates the presenter, fills the country spinner
 * and starts a loader for the stored user info. When that data arrives, a flag is set and the
 * presenter receives it, and the presenter can then call showPhoneNumber or showCountryCode to
 * fill the form. Spinner picks update the "+code" label and show the form fields once the data has
 * loaded. Save, back and closing all go through the presenter.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.adapter.CountriesSpinnerAdapter;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.helper.ValidationHelper;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.profile.ProfilePhoneActivityContract;
import com.selsatec.seller.presenters.profile.ProfilePhoneActivityPresenter;

public class ProfilePhoneActivity extends FormBaseActivity implements
        ProfilePhoneActivityContract.View {
    /**
     * Turns a phone code such as "49" into the label text "+49".
     */
    private static final String COUNTRY_CODE_FORMAT = "+%s";
    private static final int USER_INFO_LOADER_ID = 1;
    @Bind(R.id.spinnerCountries)
    Spinner mSpinnerCountries;
    @Bind(R.id.txtCountryCode)
    TextView mTxtCountryCode;
    @Bind(R.id.etPhoneNumber)
    EditText mEtPhoneNumber;
    private ProfilePhoneActivityContract.UserActions mUserActions;
    /**
     * False until the loader delivers user info; until then, spinner selections do not make the
     * code and number fields visible.
     */
    private boolean mUserInfoLoaded;
    private final SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks = new
            SelsatecLoaderCallback<UserInfo>() {
        @Override
        public Loader<UserInfo> onCreateLoader(int i, Bundle bundle) {
            return new UserInfoLoader(ProfilePhoneActivity.this);
        }

        @Override
        public void onDataLoaded(Loader<UserInfo> loader, UserInfo userInfo) {
            // Set before notifying the presenter, so spinner selections caused by its resulting
            // show calls reveal the fields.
            mUserInfoLoaded = true;
            mUserActions.onNewUserInfo(userInfo);
        }
    };
    private CountriesSpinnerAdapter mCountriesSpinnerAdapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ProfilePhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_phone);
        // Must run before initSpinner, which uses mSpinnerCountries.
        ButterKnife.bind(this, this);

        // Created before the loader is started because onDataLoaded calls into mUserActions.
        mUserActions = new ProfilePhoneActivityPresenter(this, this);

        initToolbar();
        initSpinner();
        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.title_phone_number);
    }

    private void initSpinner() {
        mCountriesSpinnerAdapter = new CountriesSpinnerAdapter(this);
        mSpinnerCountries.setAdapter(mCountriesSpinnerAdapter);
        mSpinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {
                // The hint entry has no phone code, so picking it leaves the label and the
                // adapter's own selection unchanged.
                if (!mCountriesSpinnerAdapter.isHintItem(position)) {
                    setCountryCode(mCountriesSpinnerAdapter.getItem(position).getPhoneCode());
                    mCountriesSpinnerAdapter.setSelection(position);
                }
                // Visibility changes on any pick, including the hint, but only after user info has
                // loaded.
                if (mUserInfoLoaded) {
                    setPhoneNumberVisible();
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // Save needs a real country and a code and number that ValidationHelper accepts;
            // otherwise the error is shown on the number field. Both branches report the item as
            // handled.
            if (!(mCountriesSpinnerAdapter.isHintItem(mSpinnerCountries.getSelectedItemPosition()))
                    && ValidationHelper.isPhoneNumberValid(mTxtCountryCode.getText().toString(),
                    mEtPhoneNumber.getText().toString())) {
                mUserActions.clickSave(getCountryCode(), getPhoneNumber());
                return true;
            } else {
                mEtPhoneNumber.setError(getString(R.string.error_invalid_phone_number));
                return true;
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; the presenter decides what back does, for example by calling
        // closeView.
        mUserActions.clickBack();
    }

    @Override
    public void showPhoneNumber(@NonNull final String phoneNumber) {
        String phone;
        // -1 means no country in the adapter matches the number's prefix.
        final int countryPos = mCountriesSpinnerAdapter.getPositionForPhoneNumber(phoneNumber);
        if (countryPos != -1) {
            mCountriesSpinnerAdapter.setSelection(countryPos);
            mSpinnerCountries.setSelection(countryPos);
            final Country country =
                    mCountriesSpinnerAdapter.getItem(mSpinnerCountries.getSelectedItemPosition());
            // Removes the "+code" text from the number, e.g. "+441234" with code "44" gives
            // "1234".
            phone = phoneNumber.replace("+" + country.getPhoneCode(), "");
        } else {
            this.showNoCountryCode();
            phone = phoneNumber;
        }
        mEtPhoneNumber.setText(phone);
        // Puts the cursor after the last character.
        mEtPhoneNumber.setSelection(mEtPhoneNumber.getText().length());
    }

    @Override
    public void showCountryCode(@NonNull final String countryCode) {
        final int countryPos = mCountriesSpinnerAdapter.getPositionForCountryCode(countryCode);
        // An unknown code leaves the spinner and label as they are.
        if (countryPos != -1) {
            mCountriesSpinnerAdapter.setSelection(countryPos);
            mSpinnerCountries.setSelection(countryPos);
        }
    }

    private void showNoCountryCode() {
        // Moves the spinner to position getCount(), marks the adapter as having no selection with
        // Integer.MIN_VALUE, and sets the label to "+00".
        mSpinnerCountries.setSelection(mCountriesSpinnerAdapter.getCount());
        mCountriesSpinnerAdapter.setSelection(Integer.MIN_VALUE);
        this.setCountryCode("00");
    }

    @Override
    public void showNetworkProgressDialog() {
        showProgressDialog(getString(R.string.label_uploading));
    }

    @Override
    public void hideNetworkProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showNetworkError(String errorMessage) {
        showError(errorMessage);

    }

    @Override
    public void closeView() {
        finish();
    }

    private void setCountryCode(final String phoneCode) {
        // A null code leaves the previous label text in place.
        if (phoneCode != null) {
            mTxtCountryCode.setText(String.format(COUNTRY_CODE_FORMAT, phoneCode));
        }
    }

    private void setPhoneNumberVisible() {
        mTxtCountryCode.setVisibility(View.VISIBLE);
        mEtPhoneNumber.setVisibility(View.VISIBLE);
    }

    @NonNull
    private String getCountryCode() {
        // Includes the leading "+" added by setCountryCode.
        return mTxtCountryCode.getText().toString();
    }

    @NonNull
    private String getPhoneNumber() {
        return mEtPhoneNumber.getText().toString();
    }


}
