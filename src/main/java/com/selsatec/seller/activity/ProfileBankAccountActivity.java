/*
 * Screen for editing the user's bank account holder name and IBAN. onCreate binds the views,
 * prepares the IBAN field's filter and text watcher, creates a presenter and starts a loader whose
 * UserInfo results go to the presenter. The presenter answers through the View methods to fill the
 * form, show an alert, show progress or errors, and close the screen. Saving validates the name,
 * the emptiness of the IBAN and the IBAN pattern, then passes the name and the IBAN without spaces
 * to the presenter, with an empty currency.
 */
package com.selsatec.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.other.IBANTextWatcher;
import com.selsatec.seller.presenters.profile.ProfileBankAccountActivityContract;
import com.selsatec.seller.presenters.profile.ProfileBankAccountActivityPresenter;

import java.util.regex.Pattern;

public class ProfileBankAccountActivity extends FormBaseActivity implements ProfileBankAccountActivityContract.View {

    /**
     * The whole string must be two letters, two digits, four letters or digits and seven digits,
     * followed by up to 16 more letters or digits, giving 15 to 31 characters. Example:
     * "AB12CDEF1234567" has 2+2+4+7 = 15 characters and matches. Spaces must be removed before
     * matching.
     */
    private static final String IBAN_PATTERN = "[a-zA-Z]{2}[0-9]{2}[a-zA-Z0-9]{4}[0-9]{7}([a-zA-Z0-9]?){0,16}";
    private static final int USER_INFO_LOADER_ID = 1;

    @Bind(R.id.txtAlert) TextView mTxtAlert;
    @Bind(R.id.etName) EditText mEtName;
    @Bind(R.id.etIBANCode) EditText mEtIBANCode;
    @Bind(R.id.spinnerCurrencies) Spinner mSpinnerCurrencies;

    private ProfileBankAccountActivityContract.UserActions mUserActions;

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, ProfileBankAccountActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_bank_account);
        ButterKnife.bind(this, this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.title_bank_account);

        initIBANField();

        mUserActions = new ProfileBankAccountActivityPresenter(this, this);
        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    private void initIBANField() {
        // Keeps only letters, digits and space characters from the typed or pasted range and
        // upper-cases them. Example: typing "ab-1" inserts "AB1". It always returns a new string,
        // which replaces the inserted text.
        final InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                StringBuilder filteredStringBuilder = new StringBuilder();
                for (int index = start; index < end; index++) {
                    char c = source.charAt(index);
                    if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c)) {
                        filteredStringBuilder.append(Character.valueOf(c).toString().toUpperCase());
                    }
                }
                return filteredStringBuilder.toString();
            }
        };

        mEtIBANCode.setFilters(new InputFilter[]{ filter });
        mEtIBANCode.addTextChangedListener(new IBANTextWatcher());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true, so both save and the home button count as handled without setting it
        // again.
        boolean isHandled = true;

        if (item.getItemId() == R.id.menu_save) {
            if (validateInput()) {
                String name = mEtName.getText().toString();
                // Spaces are removed before sending; currency is always sent as an empty string.
                String iban = mEtIBANCode.getText().toString().replace(" ", "");

                mUserActions.clickSave(name, iban, "");
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    public void onBackPressed() {
        mUserActions.clickBack();
    }

    /**
     * The currency argument is not displayed, since the spinner is not filled from it.
     */
    @Override
    public void showBankDetails(@Nullable String name, @Nullable String iban, @Nullable String currency) {
        mEtName.setText(name);
        mEtIBANCode.setText(iban);
    }

    @Override
    public void showBankAccountAlert() {
        mTxtAlert.setVisibility(View.VISIBLE);
    }

    /**
     * This screen has no guard flag, so each call opens another progress dialog request.
     */
    @Override
    public void showNetworkProgressDialog() {
        showProgressDialog(getString(R.string.label_uploading));
    }

    @Override
    public void hideNetworkProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showNetworkError(String errorMessages) {
        showError(errorMessages);
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * All three checks always run, so the IBAN pattern check also runs on an empty field, and its
     * error is applied after the emptiness check.
     */
    private boolean validateInput() {

        boolean valid = true;

        if (!validateEmptinessTextField(mEtName, getString(R.string.hint_bankdetails_name))
                || !valid)
            valid = false;

        if (!validateEmptinessTextField(mEtIBANCode, getString(R.string.hint_bankdetails_iban))
                || !valid)
            valid = false;

        if (!validateIban() || !valid)
            valid = false;

        return valid;
    }

    /**
     * Pattern.matches needs the whole space-free text to fit IBAN_PATTERN; on failure the error is
     * shown on the field itself.
     */
    protected boolean validateIban() {
        String iban = mEtIBANCode.getText().toString().replace(" ", "");
        boolean validate = Pattern.matches(IBAN_PATTERN, iban);

        if (!validate) {
            mEtIBANCode.setError(getString(R.string.error_invalid_iban));
        }

        return validate;
    }

    /**
     * Builds the UserInfo loader for this activity and passes each loaded result to the presenter.
     */
    private final SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks = new SelsatecLoaderCallback<UserInfo>() {

        @Override
        public Loader<UserInfo> onCreateLoader(int id, Bundle args) {

            return new UserInfoLoader(ProfileBankAccountActivity.this);
        }

        @Override
        public void onDataLoaded(Loader<UserInfo> loader, UserInfo data) {
            mUserActions.onNewUserInfo(data);
        }
    };
}
