/*
 * Gives fragments a shared implementation of BaseContract.View, covering progress and yes/no
 * dialogs, timed error and warning banners, the keyboard, the toolbar title and empty-field
 * checks. Subclasses supply getUserActions, which is told onStart and onStop in step with the
 * fragment, while mStopped records whether the fragment is between those two calls. The progress
 * and yes/no dialogs go through showDialogFragment under fixed tags, so a tag lookup finds a
 * dialog that is already showing and no duplicate is added. Error and warning banners share one
 * handler and runnable, so each new message restarts a single hide timer.
 */
package com.selsatec.seller.sdk.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.sdk.ui.dialogs.ProgressDialog;
import com.selsatec.seller.sdk.ui.widgets.ErrorWarningMessage;
import com.google.android.gms.common.GoogleApiAvailability;

import retrofit2.Call;

public abstract class BaseFragment extends Fragment implements BaseContract.View {
    public static final String ARG_USER_ID     = "ARG_USER_ID";
    public static final String ARG_LOT_ID      = "ARG_LOT_ID";

    private static final int TIME_TO_HIDE_ERROR = 4000;

    /**
     * Bound to the looper of the thread that constructs the fragment; the hide runnable runs on
     * that thread.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mHideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            hideErrorWarningMessage();
        }
    };

    /**
     * Starts true, turns false in onStart and true again in onStop; subclasses can check it before
     * doing UI work.
     */
    protected boolean mStopped = true;


    @Override
    public void onStart() {
        super.onStart();
        // Cleared after super.onStart and before the user actions start, so anything triggered
        // from their onStart already sees the fragment as running.
        mStopped = false;

        if (getUserActions() != null) {
            getUserActions().onStart();
        }
    }

    @Override
    public void onStop() {

        if (getUserActions() != null) {
            getUserActions().onStop();
        }
        // Order here is the reverse of onStart: user actions stop first, then the flag is set,
        // then super.onStop runs.
        mStopped = true;
        super.onStop();
    }

    /**
     * May return null, in which case lifecycle forwarding is skipped; it is called twice per step,
     * once for the check and once for the call.
     */
    @Nullable
    protected abstract BaseContract.UserActions getUserActions();

    /**
     * Shows a non cancelable loading dialog
     */
    @Override
    public void showProgressDialog(@StringRes int messageId) {
        // Reuses a dialog already under the tag, so a second call while one is showing keeps the
        // first message.
        ProgressDialog loadingDialog = (ProgressDialog) getFragmentManager().findFragmentByTag("ProgressDialog");
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.create(getString(messageId));
            loadingDialog.setCancelable(false);
            showDialogFragment(loadingDialog, "ProgressDialog");
        }
    }

    /**
     * Shows a cancelable loading dialog, and cancels a given call when users cancel it (taps outside on the screen)
     */
    @Override
    public void showProgressDialog(@NonNull final Call networkCall, @StringRes int messageId, final boolean closeView) {
        // An existing dialog is reused but its cancel listener is still replaced, so a cancel
        // reaches the latest call; a dialog created by the other overload stays non-cancelable.
        ProgressDialog loadingDialog = (ProgressDialog) getFragmentManager().findFragmentByTag("ProgressDialog");
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.create(getString(messageId));
            showDialogFragment(loadingDialog, "ProgressDialog");
        }

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                networkCall.cancel();
                Activity activity = getActivity();
                // With closeView true the host activity is finished too, unless it is already
                // finishing or the fragment is detached.
                if (closeView && activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }


    /**
     * Hides the ProgressDialog (Dialog)
     */
    @Override
    public void hideProgressDialog() {
        Fragment dialogFragment = getFragmentManager().findFragmentByTag("ProgressDialog");
        // Only a ProgressDialog under the tag is dismissed, with state loss allowed so hiding
        // still works after onSaveInstanceState.
        if (dialogFragment != null && dialogFragment instanceof ProgressDialog) {
            ((ProgressDialog) dialogFragment).dismissAllowingStateLoss();
        }
    }



    @Override
    public void showWarningMessage(@Nullable String warningMessage) {
        Activity activity = getActivity();
        if (activity != null) {
            ErrorWarningMessage.showWarningMessage(activity, warningMessage);

            // Schedule hide layout after a pre-defined time (scheduled to 4000ms)
            mHandler.removeCallbacks(mHideErrorRunnable);
            mHandler.postDelayed(mHideErrorRunnable, TIME_TO_HIDE_ERROR);
        }
    }

    @Override
    public void showErrorMessage(@Nullable String errorMessage) {
        Activity activity = getActivity();
        if (activity != null) {
            ErrorWarningMessage.showErrorMessage(activity, errorMessage);

            // Schedule hide layout after a pre-defined time (scheduled to 4000ms)
            mHandler.removeCallbacks(mHideErrorRunnable);
            mHandler.postDelayed(mHideErrorRunnable, TIME_TO_HIDE_ERROR);
        }
    }

    @Override
    public void closeView() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                // A focused view is needed for its window token; with nothing focused, no hide
                // request is made.
                InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void showKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // The request targets the focused view; with no focus, no request is made.
                    inputMethodManager.showSoftInput(view, 0);
                }
            }
        }
    }

    @Override
    public void setToolbarTitle(@Nullable String title) {
        Activity activity = getActivity();
        if (activity != null) {
            // The title is set only on AppCompatActivity hosts that have a support action bar;
            // other hosts ignore it.
            if (activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
            }
        }
    }

    @Override
    public void showGooglePlayServicesErrorDialog(final int errorDialog) {
        Activity activity = getActivity();
        if (activity != null) {
            GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, errorDialog, 500);
        }
    }

    public void showSnackBar(@NonNull View itemView, @NonNull String message) {
        Snackbar.make(itemView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Returns false and sets the error on the field itself when its text is empty; on success any
     * earlier error is left in place.
     */
    protected boolean validateEmptinessTextField(TextView txtInput, String fieldName) {
        boolean valid = false;
        String value = txtInput.getText().toString();
        if (TextUtils.isEmpty(value)) {
            txtInput.setError(String.format(getString(R.string.error_generic_form_field_is_missing), fieldName));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * This variant also focuses the empty field and, on success, turns the layout's error off,
     * which clears a message from an earlier failed check.
     */
    protected boolean validateEmptinessTextField(TextInputLayout txtInputLayout, TextView txtInput, String fieldName) {
        boolean valid = false;
        String value = txtInput.getText().toString();
        if (TextUtils.isEmpty(value)) {
            txtInputLayout.setError(String.format(getString(R.string.error_generic_form_field_is_missing), fieldName));
            txtInput.requestFocus();
        } else {
            txtInputLayout.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    protected void showYesNoDialog(@NonNull String message, boolean cancelable, @Nullable SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener selsatecYesNoDialogOnClickListener) {
        // A dialog already showing keeps its first message and cancelable setting, but its
        // listener is always replaced by the given one, which may be null.
        SelsatecYesNoDialog dialog = (SelsatecYesNoDialog) getFragmentManager().findFragmentByTag("selsatecYesNoDialog");
        if (dialog == null) {
            dialog = SelsatecYesNoDialog.builder()
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .build();
            showDialogFragment(dialog, "selsatecYesNoDialog");
        }
        dialog.setSelsatecYesNoDialogOnClickListener(selsatecYesNoDialogOnClickListener);

    }

    protected void showDialogFragment(@NonNull DialogFragment dialogFragment, @NonNull String tag) {
        try {
            // Showing is skipped when a fragment already has the tag; if the exception in the
            // catch below occurs, the dialog is not shown and the caller is not told.
            Fragment dialog = getFragmentManager().findFragmentByTag(tag);
            if (dialog == null) {
                dialogFragment.show(getFragmentManager(), tag);
            }
        } catch (IllegalStateException e) {
            // Attempts at this point to show a DialogFragment result in a 'Cannot perform this action after onSaveInstanceState' exception
        }
    }


    /**
     * Runs from the hide runnable after the delay and can also be called directly; it does nothing
     * once the fragment is detached.
     */
    public void hideErrorWarningMessage() {
        Activity activity = getActivity();
        if (activity != null) {
            ErrorWarningMessage.hideErrorWarningMessage(activity);
        }
    }

}
