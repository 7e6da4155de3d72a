/*
 * Base for form screens: it shows error messages through InfoViewHelper and hides them after a
 * fixed delay on one shared Handler, keeps one lazily built progress dialog, and checks text
 * fields for emptiness. Subclasses call these helpers from their input handling.
 */
package com.selsatec.seller.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.selsatec.seller.R;
import com.selsatec.seller.helper.InfoViewHelper;

/**
 * Base forms activity, takes all the error handling and form validators
 */
public class FormBaseActivity extends BaseActivity {

    /**
     * Delay in milliseconds, so each error stays up for four seconds.
     */
    private static final int TIME_TO_HIDE_ERROR = 4000;

    private final Handler mHandler = new Handler();
    private final Runnable mHideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            hideError();
        }
    };

    private ProgressDialog mProgressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending hide so it cannot run after the activity is gone.
        mHandler.removeCallbacks(mHideErrorRunnable);
    }

    public void showFormValidationError(String errorMessage) {
        InfoViewHelper.showErrorMessage(this, errorMessage, R.color.cw_orange);
        // Removing the pending hide first restarts the timer, so a second error shown one second
        // after the first still gets its full four seconds.
        mHandler.removeCallbacks(mHideErrorRunnable);
        mHandler.postDelayed(mHideErrorRunnable, TIME_TO_HIDE_ERROR);
    }

    public void showError(String errorMessage) {
        InfoViewHelper.showErrorMessage(this, errorMessage);
        mHandler.removeCallbacks(mHideErrorRunnable);
        mHandler.postDelayed(mHideErrorRunnable, TIME_TO_HIDE_ERROR);
    }

    public void hideError() {
        // Hides the error by passing a null message to the same helper that shows errors.
        InfoViewHelper.showErrorMessage(this, null);
    }

    public static void showMessage(Context context, String message) {
        new AlertDialog
            .Builder(context)
            .setMessage(message)
            .create()
            .show();
    }

    public void setLoaderVisible(boolean visible) {
        // The dialog is built on first use and reused, so show and hide calls act on the same
        // instance.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.label_loading));
        }
        if (visible) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    protected boolean validateEmptinessTextField(TextView textView, String textFieldName) {
        String text = textView.getText().toString();
        // TextUtils.isEmpty treats only an empty string as missing, so whitespace passes; the
        // message names the field, such as the current-password hint.
        if (TextUtils.isEmpty(text)) {
            String errorMessage = String.format(getString(R.string.error_generic_form_field_is_missing), textFieldName);
            textView.setError(errorMessage);
            return false;
        }
        return true;
    }
}
