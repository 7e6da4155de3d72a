/*
 * Base for the app's activities. It tracks lifecycle flags, wraps the context for Calligraphy
 * fonts, reports resume and pause to Adjust, sets the recent-apps task description, and offers
 * back presses to the current fragment first. Its inner SelsatecLoaderCallback posts each loader
 * result to a Handler. If state has been saved by then, the result is stored in
 * mLoaderRunnableArray by loader id, and onStart delivers it. The dialog helpers look up existing
 * dialog fragments by tag so the same dialog is not shown twice. showDialogFragment logs an
 * IllegalStateException instead of throwing it.
 */
package com.selsatec.seller.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.adjust.sdk.Adjust;
import com.selsatec.seller.App;
import com.selsatec.seller.R;
import com.selsatec.seller.fragment.dialog.SelsatecAlertDialog;
import com.selsatec.seller.fragment.dialog.SelsatecYesNoDialog;
import com.selsatec.seller.fragment.dialog.ProgressDialog;
import com.selsatec.seller.listener.BackPressedListener;
import com.selsatec.seller.other.IgnoreLinespacingLayoutInflaterFactory;
import com.crashlytics.android.Crashlytics;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    public static final String ARG_ID = "id";

    /**
     * Set in onCreate after super.onCreate, so it is null before that point.
     */
    protected App app;

    /**
     * State saved flag
     */
    protected boolean mStateSaved;
    /**
     * Destroyed flag
     */
    protected boolean mDestroyed;
    /**
     * Paused flag
     */
    protected boolean mPaused;
    /**
     * Stopped flag
     */
    protected boolean mStopped;

    /**
     * Deferred loader deliveries, keyed by loader id. A newer result for the same id replaces the
     * older one, so onStart delivers only the latest data.
     */
    private final SparseArray<Runnable> mLoaderRunnableArray = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On Samsung models whose name contains i9300 or i9301, a factory that ignores line
        // spacing is installed. This has to happen before super.onCreate, because a LayoutInflater
        // accepts only one factory and AppCompat sets its own during onCreate.
        if ((Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.MODEL.toLowerCase().contains("i9300"))
                || (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.MODEL.toLowerCase().contains("i9301")))
            LayoutInflaterCompat.setFactory(LayoutInflater.from(this),
                    new IgnoreLinespacingLayoutInflaterFactory(this, getDelegate()));

        super.onCreate(savedInstanceState);
        app = (App) getApplication();

        // TaskDescription exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap ic = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.app_name), ic, getResources().getColor(R.color.primary));
            setTaskDescription(taskDesc);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to every view inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();

        mStopped = false;
        // Once started again, the activity may change state, so the flag is cleared before the
        // parked loader results are delivered.
        mStateSaved = false;

        // Deferred results are delivered in index order and the array is then cleared, so each one
        // runs once.
        for (int i = 0; i < mLoaderRunnableArray.size(); i++) {
            mLoaderRunnableArray.valueAt(i).run();
        }
        mLoaderRunnableArray.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mPaused = false;
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mPaused = true;

        Adjust.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is set before super so fragments and callbacks that react during the save
        // already see it.
        mStateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mDestroyed = true;
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The back press is consumed only when the fragment in main_content implements
        // BackPressedListener and its performOnBackPressed returns true. In every other case,
        // including when there is no fragment, the default back action runs.
        if (current == null || !(current instanceof BackPressedListener) || !((BackPressedListener) current).performOnBackPressed())
            super.onBackPressed();
    }

    /**
     * A non-static inner class, so each instance is tied to the activity that created it and
     * shares that activity's flags and deferred array.
     */
    public abstract class SelsatecLoaderCallback<D> implements LoaderManager.LoaderCallbacks<D> {

        private final Handler mHandler;

        /**
         * new Handler() binds to the Looper of the thread that creates the callback. Posted
         * deliveries therefore run on that thread.
         */
        protected SelsatecLoaderCallback() {
            mHandler = new Handler();
        }

        @Override
        public void onLoaderReset(Loader<D> loader) {

        }

        @Override
        public void onLoadFinished(final Loader<D> loader, final D data) {
            // Any deferred delivery left from an earlier result is dropped first, so onStart
            // cannot deliver stale data after a newer result.
            mLoaderRunnableArray.remove(loader.getId());

            // mStateSaved is checked when the posted runnable runs, not when the result arrives.
            // For example, if a result arrives and onSaveInstanceState runs before the post
            // executes, the data is stored and delivered at the next onStart.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mStateSaved) {
                        onDataLoaded(loader, data);
                    } else {
                        mLoaderRunnableArray.put(loader.getId(), new Runnable() {
                            @Override
                            public void run() {
                                onDataLoaded(loader, data);
                            }
                        });
                    }
                }
            });
        }

        abstract public void onDataLoaded(final Loader<D> loader, final D data);
    }

    protected void showProgressDialog(@NonNull String message) {
        // The tag lookup keeps a single progress dialog. A second call while one is showing keeps
        // the first message.
        ProgressDialog progressDialog = (ProgressDialog) getSupportFragmentManager().findFragmentByTag("ProgressDialog");
        if (progressDialog == null) {
            progressDialog = ProgressDialog.create(message);
            // The dialog is not cancelable, so the user cannot dismiss it; only hideProgressDialog
            // closes it.
            progressDialog.setCancelable(false);
            showDialogFragment(progressDialog, "ProgressDialog");
        }
    }

    protected void hideProgressDialog() {
        Fragment progressDialog = getSupportFragmentManager().findFragmentByTag("ProgressDialog");
        if (progressDialog != null && progressDialog instanceof ProgressDialog) {
            ((ProgressDialog) progressDialog).dismissAllowingStateLoss();
        }
    }

    protected void showYesNoDialog(@NonNull String message, boolean cancelable, @Nullable SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener listener) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("selsatecYesNoDialog");
        if (fragment == null) {
            fragment = SelsatecYesNoDialog.builder().setMessage(message).setCancelable(cancelable).build();
            showDialogFragment((SelsatecYesNoDialog) fragment, "selsatecYesNoDialog");
        }
        ((SelsatecYesNoDialog) fragment).setSelsatecYesNoDialogOnClickListener(listener);
    }

    protected void showAlertDialog(@NonNull String title, @NonNull String message, boolean cancelable, @Nullable SelsatecAlertDialog.SelsatecAlertDialogOnClickListener onClickListener) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("selsatecAlertDialog");
        if (fragment == null) {
            fragment = SelsatecAlertDialog.newInstance(title, message);
            ((SelsatecAlertDialog) fragment).setCancelable(cancelable);
            showDialogFragment((SelsatecAlertDialog) fragment, "selsatecAlertDialog");
        }
        ((SelsatecAlertDialog) fragment).setSelsatecAlertDialogOnClickListener(onClickListener);
    }

    protected void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    protected void showDialogFragment(@NonNull DialogFragment dialogFragment, @NonNull String dialogTag) {
        // show commits a fragment transaction, which throws IllegalStateException once state is
        // saved. In that case the exception is logged to Crashlytics and the dialog is simply not
        // shown.
        try {
            if (getSupportFragmentManager().findFragmentByTag(dialogTag) == null) {
                dialogFragment.show(getSupportFragmentManager(), dialogTag);
            }
        } catch (IllegalStateException e) {
            Crashlytics.logException(e);
        }
    }
}
