/*
 * Shows the phone step of registration: a country spinner whose selection writes "+code" into a
 * label, next to a number field. onCreate binds the views and builds the presenter, then sets up
 * the toolbar, spinner and field and starts a user-info loader feeding that presenter. The
 * presenter calls back showPhoneNumber, showCountryCode, checkSmsPermission and
 * goToPhoneVerification. A permission result, or a move to verification that arrives while the
 * activity is stopped, is stored as a Runnable and run on the next onResume. "Next", from the menu
 * or the keyboard's done action, checks the country and number before telling the presenter.
 */
package com.selsatec.seller.activity.registration;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.BaseActivity;
import com.selsatec.seller.adapter.CountriesSpinnerAdapter;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.helper.PermissionHelper;
import com.selsatec.seller.helper.ValidationHelper;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.registration.PhoneRegistrationActivityContract;
import com.selsatec.seller.presenters.registration.PhoneRegistrationActivityPresenter;
import com.selsatec.seller.presenters.registration.RegistrationBaseContract;
import com.selsatec.seller.utils.DrawableUtils;

/**
 * Implementation of UI for the phone registration step
 */
public class PhoneRegistrationActivity extends RegistrationBaseActivity implements PhoneRegistrationActivityContract.View {

    private static final int USER_INFO_LOADER_ID = 1;
    /**
     * Turns a phone code such as "32" into the label text "+32".
     */
    private static final String COUNTRY_CODE_FORMAT = "+%s";
    @Bind(R.id.spinnerCountries) Spinner mSpinnerCountries;
    @Bind(R.id.txtCountryCode) TextView mTxtCountryCode;
    @Bind(R.id.etPhoneNumber) EditText mEtPhoneNumber;

    private CountriesSpinnerAdapter mCountriesSpinnerAdapter;
    private PhoneRegistrationActivityContract.UserActions mUserActions;

    /**
     * Pending work saved while the activity is away. onResume runs each one once and then clears
     * it.
     */
    private Runnable mUpdatePhoneTask, mGoToVerificationRunnable;

    private final BaseActivity.SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks =
            new BaseActivity.SelsatecLoaderCallback<UserInfo>() {
                @Override
                public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
                    return new UserInfoLoader(PhoneRegistrationActivity.this);
                }

                @Override
                public void onDataLoaded(Loader<UserInfo> loader, UserInfo userInfo) {
                    mUserActions.onNewUserInfo(userInfo);
                }
            };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PhoneRegistrationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_registration);
        ButterKnife.bind(this, this);

        // Created before the init calls and the loader, because their listeners and callback all
        // call mUserActions.
        mUserActions = new PhoneRegistrationActivityPresenter(this, this);

        initToolbar();
        initSpinner();
        initPhoneField();

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.label_register);
        getSupportActionBar().setHomeAsUpIndicator(
                DrawableUtils.getTintedDrawable(this, R.drawable.ic_close, R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initSpinner() {
        mCountriesSpinnerAdapter = new CountriesSpinnerAdapter(this);
        mSpinnerCountries.setAdapter(mCountriesSpinnerAdapter);

        mSpinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the hint entry changes nothing, so the label keeps its previous code,
                // for instance "+00" after showNoCountryCode.
                if (!mCountriesSpinnerAdapter.isHintItem(position)) {
                    String phoneCode = mCountriesSpinnerAdapter.getItem(position).getPhoneCode();
                    setCountryCode(phoneCode);
                    mCountriesSpinnerAdapter.setSelection(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initPhoneField() {
        mEtPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action triggers next. Returning false leaves the action
                // unconsumed, so the default editor handling still runs.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    onNextClick();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored permission outcome runs before a stored navigation, and the refresh comes last.
        if (mUpdatePhoneTask != null) {
            mUpdatePhoneTask.run();
            mUpdatePhoneTask = null;
        }
        if (mGoToVerificationRunnable != null) {
            mGoToVerificationRunnable.run();
            mGoToVerificationRunnable = null;
        }
        mUserActions.refreshUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu and the keyboard's done action share onNextClick. Home goes to the presenter
        // and then on to super.
        if (item.getItemId() == R.id.menu_next) {
            onNextClick();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            mUserActions.clickCancel();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void hideKeyboard() {
        // The service lookup can return null, in which case the keyboard is left alone.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEtPhoneNumber.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showPhoneNumber(@NonNull String fullPhoneNumber) {
        // When the number matches an entry, that country is selected and its prefix is stripped.
        // For example, if the matched entry's phone code is "32", then "+32470123456" becomes
        // "470123456" in the field.
        int position = mCountriesSpinnerAdapter.getPositionForPhoneNumber(fullPhoneNumber);

        String phoneNumber = fullPhoneNumber;

        if (position != -1) {
            mCountriesSpinnerAdapter.setSelection(position);
            mSpinnerCountries.setSelection(position);

            // Reads the country back through the spinner position that was just set.
            Country selectedCountry = mCountriesSpinnerAdapter.getItem(mSpinnerCountries.getSelectedItemPosition());
            phoneNumber = fullPhoneNumber.replace("+" + selectedCountry.getPhoneCode(), "");
        } else {
            // With no matching country, the full string stays in the field and the hint entry is
            // shown.
            showNoCountryCode();
        }

        mEtPhoneNumber.setText(phoneNumber);
        // Moves the cursor to the end of the new text.
        mEtPhoneNumber.setSelection(mEtPhoneNumber.getText().length());
    }

    @Override
    public void showCountryCode(@NonNull String countryCode) {
        int position = mCountriesSpinnerAdapter.getPositionForCountryCode(countryCode);
        if (position != -1) {
            mCountriesSpinnerAdapter.setSelection(position);
            mSpinnerCountries.setSelection(position);
        }
    }

    public void showNoCountryCode() {
        mSpinnerCountries.setSelection(mCountriesSpinnerAdapter.getCount()); // show last item - hint item
        // MIN_VALUE matches no real position, so the adapter marks no country as selected.
        mCountriesSpinnerAdapter.setSelection(Integer.MIN_VALUE);
        setCountryCode("00"); // add dummy code to prevent empty field
    }

    @Override
    public void checkSmsPermission() {
        // This code ties the request to the check in onRequestPermissionsResult.
        final int permissionRequestCode = 2;
        boolean result = PermissionHelper.checkPermission(
                this,
                permissionRequestCode,
                Manifest.permission.RECEIVE_SMS,
                getString(R.string.permission_sms_failed),
                new PermissionHelper.OnCancelListener() {
                    @Override
                    public void onPermissionCanceled() {
                        mUserActions.onPermissionDenied(getCountryCode(), getPhoneNumber());
                    }
                });
        // When checkPermission returns true, the presenter hears at once. Otherwise the outcome
        // arrives through the cancel listener or through onRequestPermissionsResult.
        if (result) {
            mUserActions.onPermissionAccepted(getCountryCode(), getPhoneNumber());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2) {
            // An empty grantResults leaves -1, which differs from PERMISSION_GRANTED (0), so it
            // takes the denial path.
            int result = -1;
            if (grantResults.length > 0) {
                result = grantResults[0];
            }
            if (result == PackageManager.PERMISSION_GRANTED) {
                // The presenter is not called here. Either outcome is stored and runs in onResume,
                // reading the code and number at that moment.
                mUpdatePhoneTask = new Runnable() {
                    @Override
                    public void run() {
                        mUserActions.onPermissionAccepted(getCountryCode(), getPhoneNumber());
                    }
                };
            } else {
                mUpdatePhoneTask = new Runnable() {
                    @Override
                    public void run() {
                        mUserActions.onPermissionDenied(getCountryCode(), getPhoneNumber());
                    }
                };
            }
        }
    }

    @Override
    public void goToPhoneVerification() {
        // mStopped comes from the base class. While stopped, the start is stored and replayed by
        // onResume.
        if (!mStopped) {
            PhoneVerificationActivity.start(PhoneRegistrationActivity.this);
        } else {
            mGoToVerificationRunnable = new Runnable() {
                @Override
                public void run() {
                    PhoneVerificationActivity.start(PhoneRegistrationActivity.this);
                }
            };
        }
    }

    private void setCountryCode(String phoneCode) {
        // A null phone code leaves the label unchanged.
        if (null != phoneCode) {
            mTxtCountryCode.setText(String.format(COUNTRY_CODE_FORMAT, phoneCode));
        }
    }

    @NonNull
    private String getCountryCode() {
        return mTxtCountryCode.getText().toString();
    }

    @NonNull
    private String getPhoneNumber() {
        return mEtPhoneNumber.getText().toString();
    }

    private void onNextClick() {
        // The hint entry counts as invalid even when the number itself passes. Any failure is
        // shown as an error on the number field.
        boolean phoneValid = !mCountriesSpinnerAdapter.isHintItem(mSpinnerCountries.getSelectedItemPosition()) &&
                ValidationHelper.isPhoneNumberValid(mTxtCountryCode.getText().toString(), mEtPhoneNumber.getText().toString());
        if (phoneValid) {
            mUserActions.clickNext();
        } else {
            mEtPhoneNumber.setError(getString(R.string.error_invalid_phone_number));
        }
    }

    @Nullable
    @Override
    protected RegistrationBaseContract.UserActions getUserActions() {
        return mUserActions;
    }
}
