/*
 * Base fragment that caches the application object on attach, inflates and binds layouts, and
 * tracks whether its view exists. Subclasses build their view through onCreateWithLayout, which
 * clears mViewDestroyed, and onDestroyView sets it again before unbinding. The title, keyboard and
 * dialog helpers work on the hosting activity and do nothing while detached, and failures to show
 * a dialog are logged rather than thrown.
 */
package com.selsatec.seller.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.selsatec.seller.App;
import com.crashlytics.android.Crashlytics;

public class BaseFragment extends Fragment {

    protected App app;

    /**
     * Starts true, so it reads as no view until onCreateWithLayout runs.
     */
    protected boolean mViewDestroyed = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the application class to be App.
        app = (App) context.getApplicationContext();
    }

    protected View onCreateWithLayout(LayoutInflater inflater, ViewGroup container, @LayoutRes int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        mViewDestroyed = false;
        return view;
    }

    @Override
    public void onDestroyView() {
        mViewDestroyed = true;
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected void setTitle(@StringRes int titleId) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(titleId);
        }
    }

    protected void setKeyboardBehavior() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    protected void closeKeyboard() {
        Activity activity = getActivity();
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

    protected void showDialogFragment(@NonNull DialogFragment dialogFragment, @NonNull String tag) {
        try {
            // A fragment already under this tag suppresses a second copy.
            if (getFragmentManager().findFragmentByTag(tag) == null) {
                dialogFragment.show(getFragmentManager(), tag);
            }
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }
}
