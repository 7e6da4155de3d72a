/*
 * Runs the sign-up form: username, email and password fields, a terms-and-conditions link and a
 * register button, with a RegistrationActivityContract.UserActions presenter deciding what each
 * action does. Clicks and user-info loader results go to the presenter, which calls back into
 * showUserNameInfo, showTermsConditions and showEmailConfirmationDialog. onRegisterClicked runs
 * validateInput, which marks every invalid field at once with setError and hides that field's icon
 * until it is edited. Only a fully valid form is sent to the presenter, and password visibility is
 * toggled locally by swapping the input type.
 */
package com.selsatec.seller.activity.registration;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsatec.seller.C;
import com.selsatec.seller.R;
import com.selsatec.seller.activity.BaseActivity;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.fragment.dialog.SelsatecAlertDialog;
import com.selsatec.seller.fragment.dialog.DraftInfoDialogFragment;
import com.selsatec.seller.helper.ValidationHelper;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.registration.RegistrationActivityContract;
import com.selsatec.seller.presenters.registration.RegistrationActivityPresenter;
import com.selsatec.seller.presenters.registration.RegistrationBaseContract;

public class RegistrationActivity extends RegistrationBaseActivity implements RegistrationActivityContract.View {

    /**
     * Loader id, scoped to this activity's loader manager.
     */
    private final static int USER_INFO_LOADER_ID = 1;

    public static void start(Activity startingActivity) {
        startingActivity.startActivity(new Intent(startingActivity, RegistrationActivity.class));
    }

    @Bind(R.id.txTermsConditions)
    TextView mTxtTermsConditions;

    @Bind(R.id.etUsername)
    EditText mEtUsername;

    @Bind(R.id.imgUserNameInfo)
    View mImgUserNameInfo;

    @Bind(R.id.etEmail)
    EditText mEtEmail;

    @Bind(R.id.etPassword)
    EditText mEtPassword;

    @Bind(R.id.imgPasswordEye)
    View mImgPasswordEye;

    private RegistrationActivityContract.UserActions mUserActions;
    private final Handler mHandler = new Handler();
    private TextWatcher mUserNameWatcher;
    private TextWatcher mPasswordWatcher;

    /**
     * Forwards each loaded UserInfo, possibly null, to the presenter. mUserActions is assigned
     * before initLoader because a loader holding data can deliver during that call.
     */
    private final BaseActivity.SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks =
            new BaseActivity.SelsatecLoaderCallback<UserInfo>() {
                @Override
                public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
                    return new UserInfoLoader(RegistrationActivity.this);
                }

                @Override
                public void onDataLoaded(Loader<UserInfo> loader, UserInfo userInfo) {
                    mUserActions.onNewUserInfo(userInfo);
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this, this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.label_register);

        makeTermsConditionsClickable();

        mUserActions = new RegistrationActivityPresenter(this, this);

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up navigation is handed to the presenter instead of being handled here.
            case android.R.id.home:
                mUserActions.clickUp();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnClick(R.id.imgUserNameInfo)
    public void onUserNameInfoClicked() {
        mUserActions.clickUserNameInfo();
    }

    @OnClick(R.id.imgPasswordEye)
    public void onPasswordPreviewClicked() {
        // Only the exact hidden-password type switches to visible; any other type, including the
        // visible one, ends up as hidden password.
        if (mEtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Puts the cursor back at the end of the text after the input type change.
        mEtPassword.setSelection(mEtPassword.length());

        // Password input types make the view fall back to a monospace typeface, so the light font
        // from assets is set again on each toggle.
        mEtPassword.setTypeface(Typeface.createFromAsset(getResources().getAssets(), getString(R.string.font_light)));
    }

    @OnClick(R.id.btnRegister)
    public void onRegisterClicked() {
        // Nothing is sent unless all three fields pass; the error messages come from
        // validateInput.
        if (validateInput()) {
            hideKeyboard();

            // Values are passed exactly as typed, with no trimming.
            String userName = mEtUsername.getText().toString();
            String email = mEtEmail.getText().toString();
            String password = mEtPassword.getText().toString();

            mUserActions.clickRegister(userName, email, password);
        }
    }

    @Override
    public void showUserNameInfo() {
        DraftInfoDialogFragment.create(R.string.label_profile_username,
                getString(R.string.tx_user_name_unchangeable))
                .show(getSupportFragmentManager(), DraftInfoDialogFragment.class.getSimpleName());
    }

    @Override
    public void showTermsConditions() {
        // If no app can open the link, ActivityNotFoundException is swallowed and the tap does
        // nothing visible.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(C.getTermsAndConditions())));
        } catch (ActivityNotFoundException e) {
            // do nothing.
        }
    }

    @Override
    public void showEmailConfirmationDialog() {
        // The email is read from the field when the dialog is shown, so it shows whatever is typed
        // at that moment.
        String msgVerifyEmail = String.format(getString(R.string.dlg_message_verify_email), mEtEmail.getText());
        showAlertDialog(getString(R.string.dlg_title_verify_email), msgVerifyEmail, false,
                new SelsatecAlertDialog.SelsatecAlertDialogOnClickListener() {
                    @Override
                    public void onClickOk() {
                        // OK is the only button handled here; the presenter decides what follows.
                        mUserActions.clickOkEmailConfirmationDialog();
                    }
                });
    }

    private void makeTermsConditionsClickable() {
        String termsConditions = getString(R.string.tx_terms_conditions);
        String termsConditionsFormatted = String.format(getString(R.string.tx_terms_conditions_placeholder), termsConditions);
        int indexTermsConditions = termsConditionsFormatted.indexOf(termsConditions);

        SpannableString spannable = new SpannableString(termsConditionsFormatted);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                mUserActions.clickTermsConditions();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the theme's link colour but drops the underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(clickableSpan, indexTermsConditions, indexTermsConditions + termsConditions.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
        spannable.setSpan(bold, indexTermsConditions, indexTermsConditions + termsConditions.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTxtTermsConditions.setText(spannable);
        // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
        // highlight stops the tapped range from being tinted.
        mTxtTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtTermsConditions.setHighlightColor(Color.TRANSPARENT);
    }


    private boolean validateInput() {
        // Every check runs even after an earlier one fails, so all errors appear together.
        boolean validInput = true;

        String userName = mEtUsername.getText().toString();
        // Usernames shorter than two characters fail: "a" fails and "ab" passes this check.
        if (userName.length() < 2) {
            mImgUserNameInfo.setVisibility(View.INVISIBLE);
            // The previous watcher is removed before the new one is added, so repeated failed
            // submits leave only one watcher on the field.
            mEtUsername.removeTextChangedListener(mUserNameWatcher);
            mEtUsername.addTextChangedListener(
                    mUserNameWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The first edit after a failed check shows the info icon again; the
                            // watcher stays attached until the next failed check replaces it.
                            mImgUserNameInfo.setVisibility(View.VISIBLE);
                        }
                    }
            );
            mEtUsername.setError(getString(R.string.error_username_too_short));
            validInput = false;
        }

        String email = mEtEmail.getText().toString();
        if (!ValidationHelper.isEmail(email)) {
            mEtEmail.setError(getString(R.string.error_email_invalid));
            validInput = false;
        }

        String password = mEtPassword.getText().toString();
        // An empty password gets the missing-password message, and a non-empty one that fails
        // isPassword gets the limits message.
        if (TextUtils.isEmpty(password) || !ValidationHelper.isPassword(password)) {
            mImgPasswordEye.setVisibility(View.INVISIBLE);
            // The same single-watcher replacement as for the username keeps watchers from piling
            // up.
            mEtPassword.removeTextChangedListener(mPasswordWatcher);
            mEtPassword.addTextChangedListener(
                    mPasswordWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Any edit after a failed check brings the eye icon back.
                            mImgPasswordEye.setVisibility(View.VISIBLE);
                        }
                    }
            );
            if (TextUtils.isEmpty(password)) {
                mEtPassword.setError(getString(R.string.error_missing_password));
            } else {
                mEtPassword.setError(getString(R.string.password_limits));
            }
            validInput = false;
        }

        // True only when all three checks passed.
        return validInput;
    }

    @Override
    @Nullable
    protected RegistrationBaseContract.UserActions getUserActions() {
        // Exposes the presenter to the base class; it is null before onCreate assigns it.
        return mUserActions;
    }
}
