/*
 * Presenter for the address list screen: it turns UserInfo updates and taps from the screen into
 * View calls. onNewUserInfo stores the latest UserInfo, shows its addresses when it has any, and
 * closes the screen when the info is null. A tap on an address opens that address, and a back tap
 * closes the screen.
 */
package com.selsatec.seller.presenters.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.presenters.BasePresenter;

import javax.inject.Inject;

public class AddressListActivityPresenter extends BasePresenter implements AddressListActivityContract.UserActions {
    private static final String TAG = AddressListActivityPresenter.class.getSimpleName();

    @Inject AccountNetworkManager mAccountNetworkManager;

    private final AddressListActivityContract.View mView;
    /**
     * Latest value passed to onNewUserInfo; null before the first call and after a null one.
     */
    @Nullable private UserInfo mUserInfo;

    @TrackScreen("Profile: Addresses")
    public AddressListActivityPresenter(@NonNull Context context, @NonNull AddressListActivityContract.View view) {
        super(context);
        mView = view;
        ((App)context.getApplicationContext()).getAccountComponent().inject(this);
    }

    @Override public void onNewUserInfo(@Nullable UserInfo userInfo) {
        mUserInfo = userInfo;

        if (mUserInfo != null) {
            Log.d(TAG, "onNewUserInfo() address details are set");

            // A non-null UserInfo with a null address collection leaves the current list as it is,
            // without calling showAddresses.
            if (userInfo.getAddresses() != null) {
                mView.showAddresses(userInfo.getAddresses());
            }

        } else {
            Log.d(TAG, "onNewUserInfo() userInfo is NULL");
            // A null UserInfo closes the screen instead of leaving an empty list on display.
            mView.closeView();
        }
    }

    @Override public void clickAddress(@NonNull Address address) {
        mView.goToAddress(address);
    }

    @Override public void clickMakeDefault(@NonNull Address address) {
    }

    @Override public void clickDelete(@NonNull Address address) {
    }

    @Override public void clickBack() {
        mView.closeView();
    }
}
