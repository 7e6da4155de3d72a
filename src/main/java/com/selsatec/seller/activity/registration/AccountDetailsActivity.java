package com.selsatec.seller.activity.registration;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.BaseActivity;
import com.selsatec.seller.adapter.CountriesSpinnerAdapter;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.fragment.dialog.DraftInfoDialogFragment;
import com.selsatec.seller.fragment.dialog.SelsatecDatePickerDialog;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.registration.AccountDetailsActivityContract;
import com.selsatec.seller.presenters.registration.AccountDetailsActivityPresenter;
import com.selsatec.seller.presenters.registration.RegistrationBaseContract;
import com.selsatec.seller.utils.DateUtils;
import com.selsatec.seller.utils.DrawableUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * First registration step: name, birth date and, for a business account, the company details.
 * The presenter moves on to the next step once the stored user's status has advanced.
 */
public class AccountDetailsActivity extends RegistrationBaseActivity implements AccountDetailsActivityContract.View {

    private static final int USER_INFO_LOADER_ID = 1;

    private EditText mEtFirstName;
    private EditText mEtLastName;
    private TextView mTxtBirthday;
    private ViewGroup mLayoutBusiness;
    private SwitchCompat mSwitchBusiness;
    private Spinner mSpinnerCountries;
    private EditText mEtOrganisation;
    private EditText mEtVat;
    private EditText mEtSSN;
    private EditText mEtCoC;

    private AccountDetailsActivityContract.UserActions mUserActions;
    private CountriesSpinnerAdapter mCountriesSpinnerAdapter;

    private final BaseActivity.SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks =
            new BaseActivity.SelsatecLoaderCallback<UserInfo>() {
                @Override
                public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
                    return new UserInfoLoader(AccountDetailsActivity.this);
                }

                @Override
                public void onDataLoaded(Loader<UserInfo> loader, UserInfo userInfo) {
                    mUserActions.onNewUserInfo(userInfo);
                }
            };

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountDetailsActivity.class);
        activity.startActivity(intent);
    }

    public static void startClearingTask(Activity activity) {
        Intent intent = new Intent(activity, AccountDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        bindViews();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.label_register);
        getSupportActionBar().setHomeAsUpIndicator(
                DrawableUtils.getTintedDrawable(this, R.drawable.ic_close, R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initCountriesSpinner();
        initBusinessSwitch();

        mTxtBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        mTxtBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePickerDialog();
                }
            }
        });
        findViewById(R.id.imgBusinessInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserActions.clickBusinessInfo();
            }
        });

        mUserActions = new AccountDetailsActivityPresenter(this, this);

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    private void bindViews() {
        mEtFirstName = (EditText) findViewById(R.id.etFirstName);
        mEtLastName = (EditText) findViewById(R.id.etLastName);
        mTxtBirthday = (TextView) findViewById(R.id.txtBirthday);
        mLayoutBusiness = (ViewGroup) findViewById(R.id.businessContainer);
        mSwitchBusiness = (SwitchCompat) findViewById(R.id.switchBusiness);
        mSpinnerCountries = (Spinner) findViewById(R.id.spinnerCountries);
        mEtOrganisation = (EditText) findViewById(R.id.etOrganisation);
        mEtVat = (EditText) findViewById(R.id.etVat);
        mEtSSN = (EditText) findViewById(R.id.etSSN);
        mEtCoC = (EditText) findViewById(R.id.etCoC);
    }

    private void initCountriesSpinner() {
        mCountriesSpinnerAdapter = new CountriesSpinnerAdapter(this);
        mSpinnerCountries.setAdapter(mCountriesSpinnerAdapter);
        mSpinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCountriesSpinnerAdapter.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        int defaultSelection = mCountriesSpinnerAdapter.getPositionForCountryCode(Locale.getDefault().getCountry());
        if (defaultSelection != -1) {
            mSpinnerCountries.setSelection(defaultSelection);
            mCountriesSpinnerAdapter.setSelection(defaultSelection);
        }
    }

    private void initBusinessSwitch() {
        mLayoutBusiness.setVisibility(mSwitchBusiness.isChecked() ? View.VISIBLE : View.INVISIBLE);
        mSwitchBusiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ((ViewGroup) findViewById(R.id.mainContainer)).setLayoutTransition(new LayoutTransition());
                mLayoutBusiness.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                if (isChecked) {
                    mEtOrganisation.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            if (validateInput()) {
                hideKeyboard();
                Country selectedCountry = mCountriesSpinnerAdapter.getItem(mSpinnerCountries.getSelectedItemPosition());
                mUserActions.clickNext(mEtFirstName.getText().toString(),
                        mEtLastName.getText().toString(),
                        DateUtils.formatBirthDate((Date) mTxtBirthday.getTag()),
                        mSwitchBusiness.isChecked(),
                        mEtOrganisation.getText().toString(),
                        mEtVat.getText().toString(),
                        mEtSSN.getText().toString(),
                        mEtCoC.getText().toString(),
                        selectedCountry == null ? null : selectedCountry.getIso2_code());
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            mUserActions.clickCancel();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every field is checked, so all missing ones are marked at once. VAT and CoC are required
     * only where the selected country asks for them; SSN never is.
     */
    private boolean validateInput() {
        boolean isValid = validateEmptinessTextField(mEtFirstName, getString(R.string.hint_firstname));
        isValid = validateEmptinessTextField(mEtLastName, getString(R.string.hint_lastname)) && isValid;
        isValid = validateEmptinessTextField(mTxtBirthday, getString(R.string.hint_date_of_birth)) && isValid;

        if (mSwitchBusiness.isChecked()) {
            isValid = validateEmptinessTextField(mEtOrganisation, getString(R.string.hint_organisation)) && isValid;
            Country country = mCountriesSpinnerAdapter.getItem(mSpinnerCountries.getSelectedItemPosition());
            if (country != null && country.isVat()) {
                isValid = validateEmptinessTextField(mEtVat, getString(R.string.hint_vat)) && isValid;
            }
            if (country != null && country.isCoc()) {
                isValid = validateEmptinessTextField(mEtCoC, getString(R.string.hint_coc)) && isValid;
            }
        }
        return isValid;
    }

    @Nullable
    @Override
    protected RegistrationBaseContract.UserActions getUserActions() {
        return mUserActions;
    }

    @Override
    public void showUserName(String firstName, String lastName) {
        mEtFirstName.setText(firstName);
        mEtLastName.setText(lastName);
    }

    @Override
    public void showBusinessInfo() {
        DraftInfoDialogFragment
                .create(R.string.label_business_account, getString(R.string.tx_business_account))
                .show(getSupportFragmentManager(), DraftInfoDialogFragment.class.getSimpleName());
    }

    @Override
    public void showDatePickerDialog() {
        Date currentBirthDate = (Date) mTxtBirthday.getTag();
        SelsatecDatePickerDialog datePickerDialog = currentBirthDate != null
                ? SelsatecDatePickerDialog.newInstance(currentBirthDate)
                : SelsatecDatePickerDialog.newInstance();
        datePickerDialog.setSelsatecAlertDialogOnClickListener(
                new SelsatecDatePickerDialog.SelsatecDatePickerDialogOnDateSetListener() {
                    @Override
                    public void onDateSet(Calendar date) {
                        mTxtBirthday.setText(DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
                        mTxtBirthday.setTag(date.getTime());
                        mTxtBirthday.setError(null);
                    }
                });
        datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");
    }
}
