/*
 * Provides BaseContract.View behaviour for plain fragments, routing banners, keyboard, toolbar and
 * Play services dialogs through the host activity and skipping them when there is none. Lifecycle
 * callbacks forward to the subclass's UserActions, reporting onDestroy(false) when the view goes
 * and onDestroy(true) at detach. At detach it also cancels any pending banner hide and hides the
 * banner at once. Progress dialogs are shown in the fragment manager this fragment belongs to
 * under a fixed tag, so repeated requests reuse one dialog.
 */
package com.selsatec.mobile.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selsatec.seller.sdk.ui.dialogs.ProgressDialog;
import com.selsatec.seller.sdk.ui.widgets.ErrorWarningMessage;
import com.google.android.gms.common.GoogleApiAvailability;

import retrofit2.Call;

/**
 * Base class for fragments.
 */
public abstract class BaseFragment extends Fragment implements BaseContract.View {
    /**
     * Banner display time in milliseconds, four seconds.
     */
    private static final int TIME_TO_HIDE_ERROR = 4000;

    public static final String ARG_USER_ID = "ARG_USER_ID";
    public static final String ARG_LOT_ID = "ARG_LOT_ID";

    /**
     * False from onStart until onStop; true before the first start and after each stop.
     */
    protected boolean mStopped = true;

    private final Handler mHandler = new Handler();
    /**
     * One shared runnable, so a new banner can cancel the pending hide and so detach can remove
     * it.
     */
    private final Runnable mHideErrorRunnable = this::hideErrorWarningMessage;

    @Override
    public void onStart() {
        super.onStart();

        mStopped = false;

        if (getUserActions() != null) {
            getUserActions().onStart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getUserActions() != null) {
            getUserActions().saveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        if (getUserActions() != null) {
            getUserActions().onStop();
        }

        mStopped = true;

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (getUserActions() != null) {
            // Not finishing, since only the view is going; onDetach later reports true.
            getUserActions().onDestroy(false);
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (getUserActions() != null) {
            getUserActions().onDestroy(true);
        }

        // Runs before super.onDetach, while getActivity still returns the host, so the hide
        // reaches the banner and no posted hide fires afterwards.
        mHandler.removeCallbacks(mHideErrorRunnable);
        hideErrorWarningMessage();

        super.onDetach();
    }

    @Nullable
    protected abstract BaseContract.UserActions getUserActions();

    @Override
    public void showProgressDialog(@StringRes int stringId) {
        // An existing progress dialog under the tag is left as is, keeping its old text.
        ProgressDialog progressDialog = (ProgressDialog) getFragmentManager().findFragmentByTag("ProgressDialog");

        if (progressDialog == null) {
            progressDialog = ProgressDialog.create(getString(stringId));
            progressDialog.setCancelable(false);

            // Not cancelable, so only hideProgressDialog removes it.
            showDialogFragment(progressDialog, "ProgressDialog");
        }
    }

    @Override
    @Deprecated
    public void showProgressDialog(@Nullable Call networkCall, @StringRes int stringId, boolean closeView) {

    }

    @Override
    public void hideProgressDialog() {
        Fragment progressDialog = getFragmentManager().findFragmentByTag("ProgressDialog");

        // The type check guards the cast; dismissing with state loss allowed works after state has
        // been saved.
        if (progressDialog != null && progressDialog instanceof ProgressDialog) {
            ((ProgressDialog) progressDialog).dismissAllowingStateLoss();
        }
    }

    @Override
    public void showWarningMessage(@Nullable String message) {
        Activity activity = getActivity();

        // With no host activity, the banner and its timer are skipped.
        if (activity != null) {
            ErrorWarningMessage.showWarningMessage(activity, message);

            // Removing before posting restarts the timer: a second message three seconds after the
            // first still stays four seconds.
            mHandler.removeCallbacks(mHideErrorRunnable);
            mHandler.postDelayed(mHideErrorRunnable, TIME_TO_HIDE_ERROR);
        }
    }

    @Override
    public void showErrorMessage(@Nullable String message) {
        Activity activity = getActivity();

        if (activity != null) {
            ErrorWarningMessage.showErrorMessage(activity, message);

            mHandler.removeCallbacks(mHideErrorRunnable);
            mHandler.postDelayed(mHideErrorRunnable, TIME_TO_HIDE_ERROR);
        }
    }

    @Override
    public void closeView() {
        // Pops the back stack instead of dismissing; does nothing once detached or when no
        // fragment manager is left.
        if (!isDetached() && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void hideKeyboard() {
        Activity activity = getActivity();

        // Uses whichever view has focus in the host activity, which may lie outside this
        // fragment's own view.
        if (activity != null) {
            View view = activity.getCurrentFocus();

            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.showSoftInput(view, 0);
                }
            }
        }
    }

    @Override
    public void setToolbarTitle(@Nullable String title) {
        Activity activity = getActivity();

        if (activity != null) {
            // The title is set only when the host is an AppCompatActivity with a support action
            // bar.
            if (activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
            }
        }
    }

    @Override
    public void showGooglePlayServicesErrorDialog(int errorCode) {
        Activity activity = getActivity();

        if (activity != null) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            // 500 is passed as the request code of the error dialog.
            apiAvailability.showErrorDialogFragment(activity, errorCode, 500);
        }
    }

    protected void showDialogFragment(@NonNull DialogFragment dialogFragment, @NonNull String tag) {
        // Shows only when the tag is free; an IllegalStateException, as after state saving, is
        // swallowed and the dialog is not shown.
        try {
            Fragment fragment = getFragmentManager().findFragmentByTag(tag);

            if (fragment == null) {
                dialogFragment.show(getFragmentManager(), tag);
            }
        } catch (IllegalStateException e) {
            // Ignored
        }
    }

    /**
     * Also the target of the delayed hide, which is removed and run once more at detach.
     */
    public void hideErrorWarningMessage() {
        ErrorWarningMessage.hideErrorWarningMessage(getActivity());
    }
}
