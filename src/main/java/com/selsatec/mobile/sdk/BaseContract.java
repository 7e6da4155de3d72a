/*
 * Defines the two sides of a screen contract: View lists what a screen can be asked to show or do,
 * and UserActions lists the lifecycle events a screen forwards. The base activity and fragment
 * classes implement View and call UserActions from their lifecycle callbacks, with onDestroy's
 * flag true once the owner is going away for good.
 */
package com.selsatec.mobile.sdk;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import retrofit2.Call;

public interface BaseContract {
    interface View {
        void showProgressDialog(@StringRes int stringId);

        @Deprecated
        void showProgressDialog(@Nullable Call networkCall, @StringRes int stringId, boolean closeView);

        void hideProgressDialog();

        void showWarningMessage(@Nullable String message);

        void showErrorMessage(@Nullable String message);

        void closeView();

        void hideKeyboard();

        void showKeyboard();

        void setToolbarTitle(@Nullable String title);

        void showGooglePlayServicesErrorDialog(int errorCode);
    }

    interface UserActions {
        void onStart();

        void saveInstanceState(@NonNull Bundle outState);

        void onStop();

        void onDestroy(boolean isFinishing);
    }
}
