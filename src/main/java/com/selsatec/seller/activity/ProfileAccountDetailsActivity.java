/*
 * Shows and edits the user's account details: name, birthday, email, phone number and optional
 * business data with a country choice. `onCreate` binds the views and sets up the email alert
 * text, country spinner and business switch. It then creates the presenter and starts a loader
 * whose result is forwarded to `mUserActions.onNewUserInfo`. The presenter calls back through the
 * contract's view methods, such as `showAccountDetails`, `showEmailAlert` and `closeView`, while
 * clicks, save and back are forwarded to it. The birthday text view's tag holds the chosen `Date`.
 * It is shared by the loader result, the date picker and save. Save validates the fields locally
 * before passing their values to the presenter.
 */
package com.selsatec.seller.activity;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.selsatec.seller.R;
import com.selsatec.seller.adapter.CountriesSpinnerAdapter;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.fragment.dialog.SelsatecDatePickerDialog;
import com.selsatec.seller.fragment.dialog.SelsatecYesNoDialog;
import com.selsatec.seller.fragment.dialog.DraftInfoDialogFragment;
import com.selsatec.seller.helper.ValidationHelper;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.other.SimpleTextWatcher;
import com.selsatec.seller.presenters.profile.ProfileAccountDetailsActivityContract;
import com.selsatec.seller.presenters.profile.ProfileAccountDetailsActivityPresenter;
import com.selsatec.seller.utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProfileAccountDetailsActivity extends FormBaseActivity implements ProfileAccountDetailsActivityContract.View {

    /**
     * Id for this activity's loader manager; `initLoader` with the same id reconnects to an
     * existing loader instead of creating a new one, for example after rotation.
     */
    private static final int USER_INFO_LOADER_ID = 1;

    /**
     * Package-private so the generated binder can assign them directly.
     */
    @Bind(R.id.etFirstName) EditText mEtFirstName;
    @Bind(R.id.etLastName) EditText mEtLastName;
    @Bind(R.id.txtBirthday) TextView mTxtBirthday;
    @Bind(R.id.txtPhoneNumber) TextView mTxtPhoneNumber;
    @Bind(R.id.etEmail) EditText mEtEmail;
    @Bind(R.id.txtEmailAlert) TextView mTxtEmailAlert;
    @Bind(R.id.businessContainer) LinearLayout mLayoutBusiness;
    @Bind(R.id.imgBusinessInfo) ImageView mImgBusinessInfo;
    @Bind(R.id.switchBusiness) SwitchCompat mSwitchBusiness;
    @Bind(R.id.etOrganisation) EditText mEtOrganisation;
    @Bind(R.id.spinnerCountries) Spinner mSpinnerCountries;
    @Bind(R.id.etVat) EditText mEtVat;
    @Bind(R.id.etSSN) EditText mEtSSN;
    @Bind(R.id.etCoC) EditText mEtCoC;

    /**
     * Presenter that receives every user action; it is assigned in `onCreate`, before any listener
     * that calls it can fire.
     */
    private ProfileAccountDetailsActivityContract.UserActions mUserActions;
    private CountriesSpinnerAdapter mCountriesSpinnerAdapter;

    /**
     * Convenience launcher so callers need not build the intent themselves.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, ProfileAccountDetailsActivity.class);
        activity.startActivity(starter);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_account_details);
        // Must follow `setContentView`, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this, this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.label_myprofile_account_details);

        // These helpers only attach listeners that use `mUserActions`. None of those listeners
        // runs until after the presenter is created below.
        initAlertText();
        initCountriesSpinner();
        initBusinessSwitch();

        // The presenter must exist before `initLoader`, since loaded data is handed straight to it
        // in `onDataLoaded`.
        mUserActions = new ProfileAccountDetailsActivityPresenter(this, this);

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    /**
     * Builds the alert as "not verified" text, a space, then a clickable "resend" phrase that asks
     * the presenter to resend the email.
     */
    private void initAlertText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.email_not_verified));
        builder.append(" ");
        SpannableString resendEmailText = new SpannableString(getString(R.string.resend_email));
        // The span covers the whole resend phrase (from 0 to its length). `updateDrawState` draws
        // it white and underlined instead of in the default link style.
        resendEmailText.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View v) {
                mUserActions.clickResendEmail();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.white));
                ds.setUnderlineText(true);
            }
        }, 0, resendEmailText.length(), 0);
        builder.append(resendEmailText);

        mTxtEmailAlert.setText(builder);
        // Without a link movement method, `ClickableSpan` never receives taps inside a `TextView`.
        mTxtEmailAlert.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initCountriesSpinner() {
        mCountriesSpinnerAdapter = new CountriesSpinnerAdapter(this);
        mSpinnerCountries.setAdapter(mCountriesSpinnerAdapter);
        mSpinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter's own notion of the selected row in step with the spinner.
                mCountriesSpinnerAdapter.setSelection(position);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the country matching the device locale. For example, a locale of `en_GB`
        // gives "GB". When the adapter reports -1 (no match), the spinner keeps its initial
        // position.
        String countryCode = Locale.getDefault().getCountry();
        int defaultSelection = mCountriesSpinnerAdapter.getPositionForCountryCode(countryCode);
        if (defaultSelection != -1) {
            mSpinnerCountries.setSelection(defaultSelection);
            mCountriesSpinnerAdapter.setSelection(defaultSelection);
        }
    }

    private void initBusinessSwitch() {
        mSwitchBusiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Setting a `LayoutTransition` on the main container animates the business section
                // appearing or disappearing. `INVISIBLE`, rather than `GONE`, keeps its space
                // reserved.
                ViewGroup container = (ViewGroup) findViewById(R.id.mainContainer);
                container.setLayoutTransition(new LayoutTransition());
                mLayoutBusiness.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                // Focus moves to the organisation field only when the section opens, so the user
                // can type at once.
                if (isChecked) {
                    mEtOrganisation.requestFocus();
                }
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * The save item validates and forwards the form; any other item falls through to the
     * superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean optionResult;
        if (item.getItemId() == R.id.menu_save) {
            // When validation fails, the field errors are left showing and nothing is sent.
            if (validateInput()) {
                hideKeyboard();
                String firstName = mEtFirstName.getText().toString();
                String lastName = mEtLastName.getText().toString();
                String email = mEtEmail.getText().toString();
                //tag must always be a valid date, validations have been done before
                Date birthDate = (Date) mTxtBirthday.getTag();
                String organization = mEtOrganisation.getText().toString();
                String vat = mEtVat.getText().toString();
                String ssn = mEtSSN.getText().toString();
                String coc = mEtCoC.getText().toString();

                // `countryIso2Code` becomes null when the adapter returns no country for the
                // selected position.
                Country selectedCountry = mCountriesSpinnerAdapter.getItem(mSpinnerCountries.getSelectedItemPosition());
                String countryIso2Code = selectedCountry == null ? null : selectedCountry.getIso2_code();
                // The business fields are sent whatever the switch state; the switch value is
                // passed alongside them.
                mUserActions.clickSave(firstName,
                        lastName,
                        email,
                        DateUtils.formatBirthDate(birthDate),
                        mSwitchBusiness.isChecked(),
                        organization,
                        vat,
                        ssn,
                        coc,
                        countryIso2Code);
            }
            // The save item counts as handled even when validation failed.
            optionResult = true;
        } else {
            // Home is routed through `onBackPressed`, so leaving via the toolbar also goes through
            // the presenter.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
            optionResult = super.onOptionsItemSelected(item);
        }
        return optionResult;
    }

    /**
     * The superclass is not called here, so the screen closes only when the presenter calls
     * `closeView`.
     */
    @Override public void onBackPressed() {
        mUserActions.clickBack();
    }

    //region LoaderCallback

    private final SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks
            = new SelsatecLoaderCallback<UserInfo>() {
        @Override public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
            return new UserInfoLoader(ProfileAccountDetailsActivity.this);
        }

        // The loaded `UserInfo` is passed to the presenter unchanged; the presenter decides what
        // to show.
        @Override public void onDataLoaded(Loader<UserInfo> loader, UserInfo data) {
            mUserActions.onNewUserInfo(data);
        }
    };

    //endregion

    //region ProfileAccountDetailsActivityContract.View

    @Override public void showNetworkProgressDialog() {
        // The progress message is the "uploading" string for every network call made through this
        // view.
        showProgressDialog(getString(R.string.label_uploading));
    }

    @Override public void hideNetworkProgressDialog() {
        hideProgressDialog();
    }

    @Override public void showNetworkError(String errorMessage) {
        // A null or empty message falls back to the generic error text.
        if (TextUtils.isEmpty(errorMessage)) {
            showError(getString(R.string.error_generic));
        } else {
            showError(errorMessage);
        }
    }

    @Override public void showBusinessInfo() {
        DraftInfoDialogFragment
                .create(R.string.label_business_account, getString(R.string.tx_business_account))
                .show(getSupportFragmentManager(),
                      DraftInfoDialogFragment.class.getSimpleName());
    }

    @Override public void showDatePickerDialog() {
        // The tag is null until a birthday has been loaded or picked; whatever it holds is used as
        // the picker's starting date.
        Date currentBirthDate = (Date) mTxtBirthday.getTag();
        SelsatecDatePickerDialog datePickerDialog
                = SelsatecDatePickerDialog.newInstance(currentBirthDate);
        datePickerDialog.setSelsatecAlertDialogOnClickListener(
                new SelsatecDatePickerDialog.SelsatecDatePickerDialogOnDateSetListener() {
                    // The text and the tag are updated together, so the displayed date, the next
                    // picker opening and save all agree.
                    @Override public void onDateSet(Calendar date) {
                        mTxtBirthday
                                .setText(DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
                        mTxtBirthday.setTag(date.getTime());
                    }
                });
        datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");
    }

    @Override public void clearBirthdayErrors() {
        mTxtBirthday.setError(null);
    }

    @Override public void showAccountDetails(@NonNull UserInfo userInfo) {
        mEtFirstName.setText(userInfo.getFirstName());
        mEtLastName.setText(userInfo.getLastName());
        mTxtPhoneNumber.setText(userInfo.getPhoneNumber());
        mEtEmail.setText(userInfo.getEmail());
        // Any edit to the email hides the "not verified" alert.
        mEtEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                hideEmailAlert();
            }
        });

        // No birthday, or one that fails to parse, leaves the birthday text and tag unchanged.
        if (userInfo.getDateOfBirth() != null) {
            try {
                Date dateOfBirth = DateUtils.parseBirthDate(userInfo.getDateOfBirth());
                mTxtBirthday.setText(DateFormat.getDateInstance(DateFormat.LONG).format(dateOfBirth.getTime()));
                mTxtBirthday.setTag(dateOfBirth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        showBusinessDetails(userInfo);
    }

    /**
     * With a company on record, its VAT, CoC and name are shown read-only, while the switch, info
     * icon and country spinner are hidden. Without one, the switch and info icon show and the
     * editable business section stays hidden.
     */
    private void showBusinessDetails(@NonNull UserInfo userInfo) {
        boolean hasCompany = userInfo.hasCompany();

        // The switch and info icon become `INVISIBLE` and keep their space, but the spinner
        // becomes `GONE` and gives its space up.
        mSwitchBusiness.setVisibility(hasCompany ? View.INVISIBLE : View.VISIBLE);
        mLayoutBusiness.setVisibility(hasCompany ? View.VISIBLE : View.INVISIBLE);
        mEtVat.setEnabled(!hasCompany);
        mEtCoC.setEnabled(!hasCompany);
        mEtOrganisation.setEnabled(!hasCompany);
        mEtVat.setText(userInfo.getCompanyVat());
        mEtCoC.setText(userInfo.getCompanyCoc());
        mEtOrganisation.setText(userInfo.getCompanyName());
        mImgBusinessInfo.setVisibility(hasCompany ? View.INVISIBLE : View.VISIBLE);
        mSpinnerCountries.setVisibility(hasCompany ? View.GONE : View.VISIBLE);
    }

    @Override public void showEmailAlert() {
        Drawable alertDrawable;
        // The `getDrawable` overload that takes a theme exists only from API 21, so older devices
        // use the untheme-aware call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDrawable = getResources().getDrawable(R.drawable.ic_alert, getTheme());
        } else {
            alertDrawable = getResources().getDrawable(R.drawable.ic_alert);
        }

        // The third argument places the alert icon at the right end of the email field.
        mEtEmail.setCompoundDrawablesWithIntrinsicBounds(null, null, alertDrawable, null);
        mTxtEmailAlert.setVisibility(View.VISIBLE);
    }

    @Override public void hideEmailAlert() {
        mTxtEmailAlert.setVisibility(View.GONE);
    }

    /**
     * Only "continue" reaches the presenter; "cancel", or dismissing the cancelable dialog, does
     * nothing.
     */
    @Override public void showResendEmailDialog(@NonNull String email) {
        SelsatecYesNoDialog confirmDialog = SelsatecYesNoDialog.builder()
                .setTitle(getString(R.string.are_you_sure))
                .setMessage(getString(R.string.send_email_dialog, email))
                .setPositiveText(getString(R.string.action_continue))
                .setNegativeText(getString(R.string.action_cancel))
                .setCancelable(true)
                .setOnClickListener(new SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener() {
                    @Override public void onClickYes(SelsatecYesNoDialog dialog) {
                        mUserActions.confirmResendEmail();
                    }

                    @Override public void onClickNo(SelsatecYesNoDialog dialog) {
                    }
                })
                .build();
        confirmDialog.show(getSupportFragmentManager(), SelsatecYesNoDialog.class.getSimpleName());
    }

    @Override public void showEmailSent() {
        Toast.makeText(this, R.string.email_sent, Toast.LENGTH_SHORT).show();
    }

    @Override public void closeView() {
        finish();
    }

    @Override public void goToPhoneNumber() {
        ProfilePhoneActivity.start(this);
    }

    //endregion

    //region Listeners

    @OnFocusChange(R.id.txtBirthday) public void onTxtBirthdayFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            mUserActions.clickBirthday();
        }
    }

    @OnClick(R.id.txtBirthday) public void onTxtBirthdayClick() {
        mUserActions.clickBirthday();
    }

    @OnClick(R.id.txtPhoneNumber) public void onPhoneNumberClick() {
        mUserActions.clickPhoneNumber();
    }

    @OnClick(R.id.imgBusinessInfo) public void onBusinessInfoClicked() {
        mUserActions.clickBusinessInfo();
    }

    //endregion

    //region Validation

    private boolean validateInput() {
        // Each check runs before `&& isValid`, so short-circuiting never skips it and every field
        // shows its own error. For example, an empty first name makes `isValid` false, yet the
        // last name is still checked and marked.
        boolean isValid = validateEmptinessTextField(mEtFirstName, getString(R.string.hint_firstname));

        isValid = validateEmptinessTextField(mEtLastName, getString(R.string.hint_lastname)) && isValid;
        isValid = validateEmptinessTextField(mTxtBirthday, getString(R.string.hint_date_of_birth)) && isValid;
        isValid = validateEmail() && isValid;

        if (mSwitchBusiness.isChecked()) {
            // The selected country decides which business fields are required.
            Country country = (Country) mSpinnerCountries.getSelectedItem();

            isValid = validateEmptinessTextField(mEtOrganisation, getString(R.string.hint_organisation)) && isValid;

            // For example, a country with VAT required but not CoC requires the VAT field and
            // leaves CoC optional.
            if (country.isVat()) {
                isValid = validateEmptinessTextField(mEtVat, getString(R.string.hint_vat)) && isValid;
            }
            if (country.isCoc()) {
                isValid = validateEmptinessTextField(mEtCoC, getString(R.string.hint_coc)) && isValid;
            }
            //ssn is not required and can always be added
        }

        return isValid;
    }

    /**
     * Whether the email is valid is decided solely by `ValidationHelper.isEmail`; an invalid email
     * gets an error set on the field.
     */
    private boolean validateEmail() {
        boolean isValid;
        String email = mEtEmail.getText().toString();
        if (!ValidationHelper.isEmail(email)) {
            mEtEmail.setError(getString(R.string.error_email_invalid));
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    //endregion

}
