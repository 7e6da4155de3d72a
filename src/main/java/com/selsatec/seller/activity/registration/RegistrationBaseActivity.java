/*
 * Supplies the shared view side of the registration flow: navigation to each registration step, to
 * the splash screen and to the main screen, plus progress, error and cancel-confirmation dialogs
 * built on the FormBaseActivity helpers. Subclasses supply the presenter through getUserActions,
 * and the cancel dialog calls back into it. No state is kept here, so every method can be called
 * in any order.
 */
package com.selsatec.seller.activity.registration;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.FormBaseActivity;
import com.selsatec.seller.activity.MainActivity;
import com.selsatec.seller.activity.SplashActivity;
import com.selsatec.seller.fragment.dialog.SelsatecYesNoDialog;
import com.selsatec.seller.presenters.registration.RegistrationBaseContract;

public abstract class RegistrationBaseActivity extends FormBaseActivity
        implements RegistrationBaseContract.View {

    @Override
    public void goToLogin() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
        // pressing back on the splash screen cannot return to a registration step.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void goToAccountDetails() {
        AccountDetailsActivity.startClearingTask(this);
    }

    @Override
    public void goToAddressDetails() {
        AddressDetailsActivity.start(this);
    }

    @Override
    public void goToPhoneRegistration() {
        PhoneRegistrationActivity.start(this);
    }

    @Override
    public void goToPhoneVerification() {
        PhoneVerificationActivity.start(this);
    }

    @Override
    public void goToMain() {
        MainActivity.start(this);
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
        // A null or empty message from the presenter falls back to the generic error text, so the
        // user never sees a blank error.
        if (TextUtils.isEmpty(errorMessage)) {
            showError(getString(R.string.error_generic));
        } else {
            showError(errorMessage);
        }
    }

    @Override
    public void showCancelRegistrationDialog() {
        showYesNoDialog(getString(R.string.cancel_registration_dialog), true,
                new SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener() {
                    @Override
                    public void onClickYes(SelsatecYesNoDialog selsatecYesNoDialog) {
                        // getUserActions may return null, and then Yes only dismisses the dialog
                        // and registration goes on.
                        if (getUserActions() != null) {
                            getUserActions().cancelRegistrationProcess();
                        }
                    }

                    @Override
                    public void onClickNo(SelsatecYesNoDialog selsatecYesNoDialog) {
                    }
                });
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * May return null; the one caller in this class checks for that before use.
     */
    @Nullable
    protected abstract RegistrationBaseContract.UserActions getUserActions();
}
