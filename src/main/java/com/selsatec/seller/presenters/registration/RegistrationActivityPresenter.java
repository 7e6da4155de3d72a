/*
 * Handles the account creation form. clickRegister posts the username, email and password, and on
 * success hides the progress dialog and fires a tracking event. Once user info arrives, an email
 * confirmation dialog is shown, and its OK button closes the view and opens account details.
 * Unlike the phone presenters, it has no mDestroyed checks and keeps no user info.
 */
package com.selsatec.seller.presenters.registration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.UserRegistrationBody;
import com.selsatec.seller.model.LoginStatus;

import javax.inject.Inject;

/**
 * Listens to user actions from the UI ({@link RegistrationActivityContract.View}), retrieves the data and updates
 * the UI accordingly.
 */

public class RegistrationActivityPresenter extends RegistrationBasePresenter implements RegistrationActivityContract.UserActions {
    private static final String TAG = RegistrationActivityPresenter.class.getSimpleName();
    private final RegistrationActivityContract.View mView;

    @Inject
    AccountNetworkManager mAccountNetworkManager;

    @TrackScreen("Register: Main")
    public RegistrationActivityPresenter(@NonNull Context context,
                                         @NonNull RegistrationActivityContract.View registrationView) {
        super(context, registrationView);
        mView = registrationView;

        ((App) context.getApplicationContext()).getAccountComponent().inject(this);
    }

    @Override
    public void onNewUserInfo(@Nullable UserInfo userInfo) {
        // Hides the dialog again in case user info arrives while it is still showing; null info is
        // only logged.
        if (userInfo != null) {
            Log.d(TAG, "onNewUserInfo() userInfo has been stored. We have everything to continue.");
            mView.hideNetworkProgressDialog();
            mView.showEmailConfirmationDialog();
        } else {
            Log.d(TAG, "onNewUserInfo() userInfo is NULL");
        }
    }

    @Override
    public void clickUp() {
        mView.closeView();
    }

    @Override
    public void clickUserNameInfo() {
        mView.showUserNameInfo();
    }

    @Override
    public void clickRegister(String username, String email, String password) {
        // The inputs are sent as given; no validation happens here.
        UserRegistrationBody registrationBody = new UserRegistrationBody();
        registrationBody.setUsername(username);
        registrationBody.setEmail(email);
        registrationBody.setPassword(password);

        mView.showNetworkProgressDialog();

        mAccountNetworkManager.registerUser(registrationBody, new NetworkManager.NetworkCallback<LoginStatus>() {
            @Override
            public void onSuccess(LoginStatus loginStatus, Integer meta) {
                mView.hideNetworkProgressDialog();
                // Called only so its annotation records the event; loginStatus is not used.
                accountCreatedEvent();
            }

            @Override
            public void onFailure(int networkErrorCode, String networkErrorMessage) {
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(networkErrorMessage);
            }
        });
    }

    @Override
    public void clickTermsConditions() {
        mView.showTermsConditions();
    }

    @Override
    public void clickOkEmailConfirmationDialog() {
        // Closes this view before opening account details.
        mView.closeView();
        mView.goToAccountDetails();
    }

    /**
     * The annotation carries the category and action, and the body stays empty.
     */
    @TrackEvent(category = "Registration", action = "Reg account created")
    private void accountCreatedEvent() {
        // we don't need anything here since this is only useful for tracking
    }

}
