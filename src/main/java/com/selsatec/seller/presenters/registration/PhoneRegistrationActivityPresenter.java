/*
 * Drives the phone-entry step of registration. Each user info update either closes the screen,
 * opens main, or pre-fills the phone number or country code. Next asks the view to check SMS
 * permission, and both permission outcomes meet in proceedAfterPermissions. That method either
 * posts the number to the server or goes straight to verification when the same number was already
 * sent. Actions return early while mUserInfo is null or after destroy, and mFirstTime forces the
 * first submit to reach the server.
 */
package com.selsatec.seller.presenters.registration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.PhoneDetailsBody;

import javax.inject.Inject;

public class PhoneRegistrationActivityPresenter extends RegistrationBasePresenter implements PhoneRegistrationActivityContract.UserActions {

    private static final String TAG = PhoneRegistrationActivityPresenter.class.getSimpleName();
    private final PhoneRegistrationActivityContract.View mView;

    @Inject
    AccountNetworkManager mAccountNetworkManager;

    /**
     * Set after the country code is pre-filled, so later user info updates can't overwrite a code
     * the user has changed since.
     */
    private boolean mAlreadySetCountryCode;
    @Nullable
    private UserInfo mUserInfo;
    /**
     * Stays true until a createPhoneNumber call succeeds; while true, a submit always posts the
     * number, even if it equals the stored one.
     */
    private boolean mFirstTime;

    @TrackScreen("Register: Phone verification")
    public PhoneRegistrationActivityPresenter(@NonNull Context context,
                                              @NonNull PhoneRegistrationActivityContract.View view) {
        super(context, view);
        mFirstTime = true;
        mView = view;

        ((App) context.getApplicationContext()).getAccountComponent().inject(this);
    }

    @Override
    public void onNewUserInfo(@Nullable UserInfo userInfo) {
        if (mDestroyed) return;
        mUserInfo = userInfo;

        // Any status above 3 closes this screen, and only 99 also completes registration and opens
        // main; for example, status 5 just closes, while 99 closes, completes and navigates.
        if (userInfo != null && userInfo.getRegistrationStatus() > 3) {
            Log.d(TAG, "onNewUserInfo() phone details are set");

            close();

            if (userInfo.getRegistrationStatus() == 99) {
                onRegistrationCompleted();
                mView.goToMain();
            }
        } else {
            // Missing info closes the screen. Otherwise a stored number takes priority over
            // pre-filling the country code.
            if (userInfo == null) {
                Log.d(TAG, "onNewUserInfo() userInfo is NULL");
                close();
            } else if (!TextUtils.isEmpty(mUserInfo.getPhoneNumber())) {
                mView.showPhoneNumber(mUserInfo.getPhoneNumber());
            } else if (!mAlreadySetCountryCode) {
                // Uses the first address in iteration order; next() throws NoSuchElementException
                // if the collection is empty.
                Address address = mUserInfo.getAddresses().iterator().next();
                Country serverCountry = address.getCountry();
                mView.showCountryCode(serverCountry.getIso2_code());

                mAlreadySetCountryCode = true; // avoid setting it more than once
            }
        }
    }

    @Override
    public void clickNext() {
        // Ignored until user info has arrived, since the submit path needs the user id.
        if (mDestroyed || mUserInfo == null) return;

        mView.hideKeyboard();
        mView.checkSmsPermission();
    }

    /**
     * Submission continues only from one of the two permission callbacks, never directly from
     * clickNext.
     */
    @Override
    public void onPermissionAccepted(@NonNull String countryCode, @NonNull String mobileNumber) {
        proceedAfterPermissions(countryCode, mobileNumber);
    }

    /**
     * A denial still submits the number, exactly as an acceptance does.
     */
    @Override
    public void onPermissionDenied(@NonNull String countryCode, @NonNull String mobileNumber) {
        proceedAfterPermissions(countryCode, mobileNumber);
    }

    private void proceedAfterPermissions(@NonNull String countryCode,
                                         @NonNull String mobileNumber) {
        if (mDestroyed || mUserInfo == null) return;

        // Compares the normalized form, so "+31" with "0612345678" matches a stored "+31612345678"
        // and, after a first success, skips the server call.
        if (mFirstTime || !normalizePhoneNumber(countryCode, mobileNumber).equals(mUserInfo.getPhoneNumber())) {
            // if this is the first access to this screen, or the number entered is different
            // from the former entered we can proceed to send another SMS for phone verification

            createPhoneNumber(mUserInfo, countryCode, mobileNumber);
        } else {
            // if the real phone number is already set and it didn't change, we can simply
            // navigate the user to the phone verification screen (SMS already sent)
            mView.goToPhoneVerification();
        }
    }

    @Override
    public void refreshUserInfo() {
        if (mDestroyed || mUserInfo == null) return;

        // No callback is passed, so nothing is done here with the result.
        mAccountNetworkManager.getUserInfo(mUserInfo.getUser_id(), null);
    }

    private void createPhoneNumber(@NonNull UserInfo userInfo,
                                   @NonNull String countryCode,
                                   @NonNull String mobileNumber) {
        if (mDestroyed) return;

        // The dialog is hidden again in both callbacks below.
        mView.showNetworkProgressDialog();

        String phoneNumber = normalizePhoneNumber(countryCode, mobileNumber);
        PhoneDetailsBody body = new PhoneDetailsBody(phoneNumber);

        mAccountNetworkManager.createPhoneNumber(userInfo.getUser_id(), body, new NetworkManager.NetworkCallback() {

            @Override
            public void onSuccess(Object result, Integer nextFetchOffset) {
                if (mDestroyed) return;
                // Cleared only on success, so after a failure the next submit posts again even
                // with an unchanged number.
                mFirstTime = false;
                mView.hideNetworkProgressDialog();
                mView.goToPhoneVerification();
            }

            @Override
            public void onFailure(int networkErrorCode, String networkErrorMessage) {
                if (mDestroyed) return;
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(networkErrorMessage);
            }

        });

    }

    /**
     * For "+31", a 10-digit number with a leading zero loses the zero: "0612345678" gives
     * "+31612345678". Any other input is concatenated as is, so "+44" with "07700900000" gives
     * "+4407700900000".
     */
    private String normalizePhoneNumber(@NonNull String countryCode, @NonNull String mobileNumber) {
        if ("+31".equals(countryCode)
            && mobileNumber.length() == 10
            && mobileNumber.startsWith("0")) {

            return countryCode + mobileNumber.substring(1);
        }
        return countryCode + mobileNumber;
    }
}
