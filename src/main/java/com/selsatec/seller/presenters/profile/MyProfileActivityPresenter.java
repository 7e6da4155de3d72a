/*
 * Presenter for the my-profile screen. Each non-null UserInfo update refreshes the username and
 * the account and bank alerts, and the first one also starts a user-info request through the
 * injected AccountNetworkManager. Taps map one-to-one onto View navigation calls, and back closes
 * the screen. mUserInfo is the only state kept between calls and marks whether that first request
 * has been made.
 */
package com.selsatec.seller.presenters.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.presenters.BasePresenter;

import javax.inject.Inject;

public class MyProfileActivityPresenter extends BasePresenter implements MyProfileActivityContract.UserActions {

    @Inject AccountNetworkManager mAccountNetworkManager;

    private final MyProfileActivityContract.View mView;
    /**
     * Null until the first non-null UserInfo and never reset after that, since null updates leave
     * it untouched.
     */
    private UserInfo mUserInfo;

    @TrackScreen("Profile: My Profile")
    public MyProfileActivityPresenter(@NonNull Context context, @NonNull MyProfileActivityContract.View view) {
        super(context);
        mView = view;
        ((App)context.getApplicationContext()).getAccountComponent().inject(this);
    }

    @Override public void onNewUserInfo(@Nullable UserInfo userInfo) {
        // Alerts are cleared first and shown again only if the new UserInfo still needs them, so a
        // confirmed email or a filled bank account makes its alert disappear. A null update leaves
        // both hidden.
        mView.hideAllAlerts();

        if (userInfo != null) {

            // Runs once per presenter, on the first non-null UserInfo; later updates don't start
            // another request.
            if (mUserInfo == null) {
                loadAccountDetails(userInfo);
            }

            mUserInfo = userInfo;

            if (userInfo.getUserName() != null) {
                mView.showUsername(userInfo.getUserName());
            }

            if (userInfo.hasEmptyOrNotConfirmedEmail()) {
                mView.showAccountDetailsAlert();
            }

            if (userInfo.hasEmptyBankAccount()) {
                mView.showBankDetailsAlert();
            }
        }
    }

    @Override public void clickAccountDetails() {
        mView.goToAccountDetails();
    }

    @Override public void clickAddresses() {
        mView.goToAddresses();
    }

    @Override public void clickChangePassword() {
        mView.goToChangePassword();
    }

    @Override public void clickBankAccount() {
        mView.goToBankAccount();
    }

    @Override public void clickBack() {
        mView.closeView();
    }

    private void loadAccountDetails(@NonNull UserInfo userInfo) {
        // Uses the user id from the given UserInfo and passes null as the second argument.
        mAccountNetworkManager.getUserInfo(userInfo.getUser_id(), null);
    }
}
