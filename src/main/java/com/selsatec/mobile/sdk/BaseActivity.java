/*
 * Gives activities a shared implementation of BaseContract.View: progress and yes/no dialogs,
 * warning and error banners that hide themselves after a delay, keyboard and toolbar helpers, and
 * simple form checks. Lifecycle callbacks forward start, state saving, stop and destroy to the
 * UserActions object a subclass returns, skipping each call when it is null. Dialogs are found and
 * shown by fragment tag, so a second request while one with that tag is showing reuses it instead
 * of stacking another. mStopped tracks whether the activity sits between onStart and onStop.
 */
package com.selsatec.mobile.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.sdk.ui.dialogs.ProgressDialog;
import com.selsatec.seller.sdk.ui.widgets.ErrorWarningMessage;
import com.google.android.gms.common.GoogleApiAvailability;

import retrofit2.Call;

public abstract class BaseActivity extends AppCompatActivity implements BaseContract.View {
    /**
     * Banner display time in milliseconds, so 4000 hides a message after four seconds.
     */
    private static final int TIME_TO_HIDE_ERROR = 4000;

    public static final String ARG_USER_ID = "ARG_USER_ID";
    public static final String ARG_LOT_ID = "ARG_LOT_ID";

    /**
     * True before the first onStart and after each onStop; false only in between.
     */
    protected boolean mStopped = true;

    /**
     * Bound to the looper of the thread that constructs the activity, so the delayed hide runs on
     * that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * One shared runnable, so removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    private final Runnable mHideErrorRunnable = this::hideErrorWarningMessage;

    @Override
    protected void onStart() {
        super.onStart();

        mStopped = false;

        if (getUserActions() != null) {
            getUserActions().onStart();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // UserActions writes into the Bundle before super saves it, so its entries are stored
        // along with the framework's state.
        if (getUserActions() != null) {
            getUserActions().saveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // UserActions hears onStop first and mStopped flips only afterwards, so during that call
        // the activity still counts as started.
        if (getUserActions() != null) {
            getUserActions().onStop();
        }

        mStopped = true;

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (getUserActions() != null) {
            // isFinishing tells UserActions whether the activity is closing for good or only being
            // torn down, for example on a configuration change.
            getUserActions().onDestroy(isFinishing());
        }

        super.onDestroy();
    }

    @Nullable
    protected abstract BaseContract.UserActions getUserActions();

    @Override
    public void showProgressDialog(@StringRes int stringId) {
        // If a progress dialog is already showing under this tag, nothing happens and the old text
        // stays.
        ProgressDialog progressDialog = (ProgressDialog) getSupportFragmentManager().findFragmentByTag("ProgressDialog");

        if (progressDialog == null) {
            progressDialog = ProgressDialog.create(getString(stringId));
            // Not cancelable, so it goes away only through hideProgressDialog.
            progressDialog.setCancelable(false);

            showDialogFragment(progressDialog, "ProgressDialog");
        }
    }

    @Override
    public void showProgressDialog(@Nullable final Call networkCall, @StringRes int stringId, final boolean closeView) {
        // This form leaves the dialog cancelable and attaches the cancel handler even when an
        // existing dialog is reused.
        ProgressDialog progressDialog = (ProgressDialog) getSupportFragmentManager().findFragmentByTag("ProgressDialog");

        if (progressDialog == null) {
            progressDialog = ProgressDialog.create(getString(stringId));

            showDialogFragment(progressDialog, "ProgressDialog");
        }

        // On cancel the network call, if any, is cancelled, and when closeView is set the activity
        // finishes unless it is already finishing.
        progressDialog.setOnCancelListener((dialog) -> {
            if (networkCall != null) {
                networkCall.cancel();
            }

            if (closeView && !isFinishing()) {
                finish();
            }
        });
    }

    @Override
    public void hideProgressDialog() {
        Fragment progressDialog = getSupportFragmentManager().findFragmentByTag("ProgressDialog");

        // The instanceof check keeps another fragment type under the same tag from being cast;
        // dismissAllowingStateLoss lets this run after state has been saved.
        if (progressDialog != null && progressDialog instanceof ProgressDialog) {
            ((ProgressDialog) progressDialog).dismissAllowingStateLoss();
        }
    }

    @Override
    public void showWarningMessage(@Nullable String message) {
        ErrorWarningMessage.showWarningMessage(this, message);

        // Removing before posting restarts the timer: a second message shown three seconds after
        // the first stays a full four seconds, not one.
        mHandler.removeCallbacks(mHideErrorRunnable);
        mHandler.postDelayed(mHideErrorRunnable, TIME_TO_HIDE_ERROR);
    }

    @Override
    public void showErrorMessage(@Nullable String message) {
        ErrorWarningMessage.showErrorMessage(this, message);

        mHandler.removeCallbacks(mHideErrorRunnable);
        mHandler.postDelayed(mHideErrorRunnable, TIME_TO_HIDE_ERROR);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void hideKeyboard() {
        // Uses the focused view's window token; with nothing focused the call does nothing.
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void showKeyboard() {
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        }
    }

    @Override
    public void setToolbarTitle(@Nullable String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void showGooglePlayServicesErrorDialog(int errorCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // 500 is passed as the request code of the error dialog.
        apiAvailability.showErrorDialogFragment(this, errorCode, 500);
    }

    public void showSnackBar(@NonNull View view, @NonNull String message){
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Clears a TextInputLayout's error as soon as the user edits its field; only afterTextChanged
     * acts.
     */
    protected class DisableErrorTextWatcher implements TextWatcher {

        @NonNull
        private final TextInputLayout mTextInputLayout;

        public DisableErrorTextWatcher(@NonNull TextInputLayout textInputLayout) {
            mTextInputLayout = textInputLayout;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            mTextInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * Returns false for an empty field and puts the message, formatted with inputName, on the
     * TextView itself; when the field has text it returns true and leaves any earlier error in
     * place.
     */
    protected boolean validateEmptinessTextField(TextView textView, String inputName) {
        String input = textView.getText().toString();

        if (TextUtils.isEmpty(input)) {
            textView.setError(String.format(getString(R.string.error_generic_form_field_is_missing), inputName));

            return false;
        }

        return true;
    }

    /**
     * On an empty field this sets the error on the layout and moves focus to the field; otherwise
     * it disables the layout's error, clearing an earlier one.
     */
    protected boolean validateEmptinessTextField(TextInputLayout inputLayout, TextView textView, String inputName) {
        String input = textView.getText().toString();

        if (TextUtils.isEmpty(input)) {
            inputLayout.setError(String.format(getString(R.string.error_generic_form_field_is_missing), inputName));

            textView.requestFocus();

            return false;

        } else {
            inputLayout.setErrorEnabled(false);
        }

        return true;
    }

    protected void showYesNoDialog(@NonNull String message, boolean cancelable, @Nullable SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener selsatecYesNoDialogOnClickListener) {
        // A dialog already shown under this tag is reused, in which case the new message and
        // cancelable flag are ignored; the click listener is set on it in both cases.
        SelsatecYesNoDialog selsatecYesNoDialog = (SelsatecYesNoDialog) getSupportFragmentManager().findFragmentByTag("selsatecYesNoDialog");

        if (selsatecYesNoDialog == null) {
            selsatecYesNoDialog = SelsatecYesNoDialog.builder()
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .build();

            showDialogFragment(selsatecYesNoDialog, "selsatecYesNoDialog");
        }

        selsatecYesNoDialog.setSelsatecYesNoDialogOnClickListener(selsatecYesNoDialogOnClickListener);
    }

    protected void showDialogFragment(@NonNull DialogFragment dialogFragment, @NonNull String tag) {
        // Shows the dialog only when no fragment holds the tag yet; an IllegalStateException from
        // show, as after state has been saved, is swallowed and the dialog does not appear.
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

            if (fragment == null) {
                dialogFragment.show(getSupportFragmentManager(), tag);
            }
        } catch (IllegalStateException e) {
            // Ignored
        }
    }

    /**
     * Target of the delayed hide runnable; callers can also use it to hide the banner at once.
     */
    public void hideErrorWarningMessage() {
        ErrorWarningMessage.hideErrorWarningMessage(this);
    }
}
