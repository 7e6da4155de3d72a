/*
 * Runs the SMS code step of registration. A user info update either closes the screen (status
 * above 3 or no info) or shows the phone number. Received SMS text goes straight into the code
 * field. Verify and resend call the server with the stored user id and only manage the progress
 * dialog and errors. Each callback checks mDestroyed before touching the view, and
 * leakConfirmationCode fetches codes from the server and passes the first message to the view.
 */
package com.selsatec.seller.presenters.registration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.ConfirmationCodesResult;

import javax.inject.Inject;

public class PhoneVerificationActivityPresenter extends RegistrationBasePresenter implements PhoneVerificationActivityContract.UserActions {

    private static final String TAG = PhoneVerificationActivityPresenter.class.getSimpleName();
    private final PhoneVerificationActivityContract.View mView;
    @Inject
    AccountNetworkManager mAccountNetworkManager;

    @Nullable
    private UserInfo mUserInfo;

    public PhoneVerificationActivityPresenter(Context context, PhoneVerificationActivityContract.View view) {
        super(context, view);
        mView = view;

        ((App) context.getApplicationContext()).getAccountComponent().inject(this);
    }

    @Override
    public void onNewUserInfo(@Nullable UserInfo userInfo) {
        if (mDestroyed) return;

        mUserInfo = userInfo;

        // Uses the same status threshold as the phone registration screen, so a verified phone
        // closes this screen too.
        if (userInfo != null && userInfo.getRegistrationStatus() > 3) {
            Log.d(TAG, "onNewUserInfo() phone is verified");

            close();
        } else {
            if (userInfo != null) {
                mView.showPhoneNumber(userInfo.getPhoneNumber());
            } else {
                Log.d(TAG, "onNewUserInfo() userInfo is NULL");

                close();
            }
        }
    }

    @Override
    public void onSmsReceived(@NonNull String smsMessage) {
        if (mDestroyed) return;

        // The whole SMS text is passed on without extracting a code from it.
        mView.showConfirmationCode(smsMessage);
    }

    @Override
    public void clickVerify(@NonNull String code) {
        if (mDestroyed || mUserInfo == null) return;

        mView.showNetworkProgressDialog();

        mAccountNetworkManager.sendConfirmationCode(mUserInfo.getUser_id(), code, new NetworkManager.NetworkCallback() {
            @Override
            public void onSuccess(Object result, Integer meta) {
                // Success only hides the dialog; this presenter leaves the screen only when
                // onNewUserInfo sees a status above 3.
                if (mDestroyed) return;

                mView.hideNetworkProgressDialog();
            }

            @Override
            public void onFailure(int networkErrorCode, String networkErrorMessage) {
                if (mDestroyed) return;

                mView.hideNetworkProgressDialog();
                mView.showNetworkError(networkErrorMessage);
            }
        });

    }

    @Override
    public void resendCode() {
        if (mDestroyed || mUserInfo == null) return;

        mView.showNetworkProgressDialog();

        // Same dialog and error handling as clickVerify, with no code argument.
        mAccountNetworkManager.requestConfirmationSMS(mUserInfo.getUser_id(), new NetworkManager.NetworkCallback() {
            @Override
            public void onSuccess(Object result, Integer meta) {
                if (mDestroyed) return;

                mView.hideNetworkProgressDialog();
            }

            @Override
            public void onFailure(int networkErrorCode, String networkErrorMessage) {
                if (mDestroyed) return;

                mView.hideNetworkProgressDialog();
                mView.showNetworkError(networkErrorMessage);
            }
        });
    }

    @Override
    public void refreshUserInfo() {
        if (mDestroyed || mUserInfo == null) return;

        // Passes no callback, so nothing is done here with the result.
        mAccountNetworkManager.getUserInfo(mUserInfo.getUser_id(), null);
    }

    @Override
    public void leakConfirmationCode(@NonNull UserInfo userInfo) {
        leakConfirmationCodes(userInfo);
    }

    /**
     * Uses the given user instead of mUserInfo, so it works before any user info update; it
     * neither shows a dialog nor checks mDestroyed before the call.
     */
    private void leakConfirmationCodes(@NonNull UserInfo userInfo) {
        mAccountNetworkManager.getConfirmationCodes(userInfo.getUser_id(),
                new NetworkManager.NetworkCallback<ConfirmationCodesResult>() {
                    @Override
                    public void onSuccess(ConfirmationCodesResult result, Integer nextFetchOffset) {
                        if (mDestroyed) return;

                        // Shows nothing when the result or its codes are null or empty; otherwise
                        // only the first code's message is used.
                        if (result != null
                                && result.getCodes() != null
                                && result.getCodes().length > 0) {
                            mView.leakConfirmationCode(result.getCodes()[0].getMessage());
                        }
                    }

                    // Failures are ignored and leave the view unchanged.
                    @Override
                    public void onFailure(int networkErrorCode, String networkErrorMessage) {
                        // Swallow error
                    }
                });
    }
}
