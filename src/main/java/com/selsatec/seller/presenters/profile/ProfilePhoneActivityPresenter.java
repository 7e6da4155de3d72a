/*
 * Presenter for the phone number profile screen. Given user info, it shows the stored phone
 * number, or, when none is stored, the ISO2 country code of the user's first address as a starting
 * point. On save it joins country code and number, sends them to the account network manager
 * behind a progress dialog, closes on success and shows the error on failure. The constructor
 * injects the network manager, and clickSave needs an earlier non-null onNewUserInfo.
 */
package com.selsatec.seller.presenters.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.PhoneDetailsBody;
import com.selsatec.seller.presenters.BasePresenter;

import javax.inject.Inject;

public class ProfilePhoneActivityPresenter extends BasePresenter implements ProfilePhoneActivityContract.UserActions {
    private static final String TAG = ProfilePhoneActivityPresenter.class.getSimpleName();

    //VIEW
    private final ProfilePhoneActivityContract.View mView;

    //DATA
    @Inject
    AccountNetworkManager mAccountNetworkManager;
    /**
     * Assigned only when non-null info arrives, so a later null call keeps any earlier value.
     */
    @Nullable
    private UserInfo mUserInfo;

    //CONSTRUCTOR
    public ProfilePhoneActivityPresenter(@NonNull final Context context, @NonNull final ProfilePhoneActivityContract.View view) {
        super(context);
        mView = view;

        App app = (App) context.getApplicationContext();
        app.getAccountComponent().inject(this);
    }

    //PUBLIC

    @Override
    public void onNewUserInfo(@Nullable final UserInfo userInfo) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            // TextUtils.isEmpty treats null and "" alike, so either falls through to the country
            // code branch.
            if(!TextUtils.isEmpty(userInfo.getPhoneNumber())){
                mView.showPhoneNumber(userInfo.getPhoneNumber());
            } else {
                // Uses whichever address the collection's iterator returns first; an empty
                // collection makes next() throw NoSuchElementException.
                Address address = mUserInfo.getAddresses().iterator().next();
                Country country = address.getCountry();
                mView.showCountryCode(country.getIso2_code());
            }
        } else {
            // Null info closes the screen without clearing a previously stored mUserInfo.
            Log.d(TAG, "onNewUserInfo() userInfo is NULL");
            mView.closeView();
        }
    }

    @Override
    public void clickSave(@NonNull String countryCode, @NonNull String phoneNumber) {
        // Ignored until non-null user info has been received.
        if (mUserInfo != null) {
            updatePhoneNumber(mUserInfo, countryCode, phoneNumber);
        }
    }

    @Override
    public void clickBack() {
        mView.closeView();
    }

    //PRIVATE
    private void updatePhoneNumber(@NonNull final UserInfo userInfo, @NonNull final String countryCode, @NonNull final String phoneNumber) {
        mView.showNetworkProgressDialog();
        // No separator is added, so country code "+44" and number "123" are sent as "+44123".
        PhoneDetailsBody phoneDetailsBody = new PhoneDetailsBody(countryCode + phoneNumber);

        mAccountNetworkManager.updatePhoneNumber(userInfo.getUser_id(), phoneDetailsBody, new NetworkManager.NetworkCallback() {
            @Override
            public void onSuccess(final Object result, final Integer nextFetchOffset) {
                // Success only closes the view; the progress dialog is not hidden first.
                mView.closeView();
            }

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                // The dialog is hidden before the error is shown so the user can edit and retry.
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(errorMessage);
            }
        });
    }
}
