/*
 * Provides BaseContract.View behaviour for dialog fragments, reaching the host activity for
 * banners, keyboard, toolbar and Play services dialogs and skipping those steps when there is no
 * host. Lifecycle callbacks forward to the subclass's UserActions, with onDestroy reported twice:
 * false when the view is torn down and true at detach. Progress dialogs are looked up and shown
 * through getFragmentManager under a fixed tag, so a request while one is showing reuses it.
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
 * Base class for dialog fragments.
 */
public abstract class BaseDialogFragment extends DialogFragment implements BaseContract.View {
    /**
     * Banner display time in milliseconds, four seconds.
     */
    private static final int TIME_TO_HIDE_ERROR = 4000;

    public static final String ARG_USER_ID = "ARG_USER_ID";

    /**
     * False from onStart until onStop; true before the first start and after each stop.
     */
    protected boolean mStopped = true;

    private final Handler mHandler = new Handler();
    /**
     * One shared runnable, so each new banner cancels the pending hide before posting it again.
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
            // Reported as not finishing, since the fragment instance outlives its view here;
            // onDetach sends the final true.
            getUserActions().onDestroy(false);
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (getUserActions() != null) {
            getUserActions().onDestroy(true);
        }

        super.onDetach();
    }

    @Nullable
    protected abstract BaseContract.UserActions getUserActions();

    @Override
    public void showProgressDialog(@StringRes int stringId) {
        // Searched in the fragment manager this fragment belongs to, so the progress dialog sits
        // beside it; an existing dialog keeps its text.
        ProgressDialog progressDialog = (ProgressDialog) getFragmentManager().findFragmentByTag("ProgressDialog");

        if (progressDialog == null) {
            progressDialog = ProgressDialog.create(getString(stringId));
            progressDialog.setCancelable(false);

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

        // Dismissing with state loss allowed lets this run after state has been saved without
        // throwing.
        if (progressDialog != null && progressDialog instanceof ProgressDialog) {
            ((ProgressDialog) progressDialog).dismissAllowingStateLoss();
        }
    }

    @Override
    public void showWarningMessage(@Nullable String message) {
        Activity activity = getActivity();

        // With no host activity, the banner and its hide timer are both skipped.
        if (activity != null) {
            ErrorWarningMessage.showWarningMessage(activity, message);

            // Restarts the four-second timer, so the latest message always gets the full time.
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
        // Skipped once detached; shown as a dialog it dismisses itself, embedded as a normal
        // fragment it pops the back stack.
        if (!isDetached()) {
            if (getShowsDialog()) {
                dismissAllowingStateLoss();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void hideKeyboard() {
        Activity activity = getActivity();

        // Unlike showKeyboard, this uses this fragment's own view token rather than the activity's
        // focused view, so it needs getView to be non-null.
        if (activity != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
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
            // The title is set only when the host is an AppCompatActivity that has a support
            // action bar.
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

    public void hideErrorWarningMessage() {
        // Target of the delayed hide; it passes whatever getActivity returns at the moment it
        // runs.
        ErrorWarningMessage.hideErrorWarningMessage(getActivity());
    }
}
