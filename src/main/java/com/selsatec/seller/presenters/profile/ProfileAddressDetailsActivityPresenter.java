/*
 * Presenter for editing one saved address, picked by the id given at construction. onNewUserInfo
 * looks for that id in the user's addresses, shows the match and keeps it. If there is no user or
 * no match, it closes the screen. Saving builds an address body from the form, keeps the type of
 * the stored address and sends it; success hides the progress dialog and closes the screen, and
 * failure shows the server message.
 */
package com.selsatec.seller.presenters.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.AddressDetailsBody;
import com.selsatec.seller.presenters.BasePresenter;

import javax.inject.Inject;

public class ProfileAddressDetailsActivityPresenter extends BasePresenter
        implements ProfileAddressDetailsActivityContract.UserActions {

    private static final String TAG = ProfileAddressDetailsActivityPresenter.class.getSimpleName();

    @Inject
    AccountNetworkManager mAccountNetworkManager;

    /**
     * The address matched by mAddressId in the latest user info. It stays null until a match is
     * found, and clickSave does nothing while it is null.
     */
    @Nullable
    private Address mAddress;
    private final ProfileAddressDetailsActivityContract.View
            mView;

    @Nullable
    private UserInfo mUserInfo;
    /**
     * Id of the address being edited. It is fixed for the presenter's lifetime and compared
     * against each address id.
     */
    private final long mAddressId;

    @TrackScreen("Profile: Address")
    public ProfileAddressDetailsActivityPresenter(@NonNull Context context,
                                                  @NonNull ProfileAddressDetailsActivityContract.View view,
                                                  long addressId) {
        super(context);

        mView = view;
        mAddressId = addressId;

        ((App) context.getApplicationContext()).getAccountComponent().inject(this);
    }

    @Override
    public void onNewUserInfo(@Nullable UserInfo userInfo) {
        // Stored before the checks, so a null user also clears the user used by clickSave.
        mUserInfo = userInfo;

        if (mUserInfo != null) {
            Log.d(TAG, "onNewUserInfo() address details are set");

            // The first address whose id matches wins and returns early. For example, with ids 3
            // and 7 and mAddressId 7, the second one is shown; with mAddressId 5, the loop ends
            // and the screen closes.
            if (userInfo.getAddresses() != null) {
                for (Address address : userInfo.getAddresses()) {
                    if (address.getId() == mAddressId) {
                        mAddress = address;
                        mView.showAddressDetails(address);
                        return;
                    }
                }
            }
        }
        else {
            Log.d(TAG, "onNewUserInfo() userInfo is NULL");
        }
        // Reached only when the user is null, has no address list, or has no address with the
        // wanted id.
        mView.closeView();
    }

    @Override
    public void clickSave(@NonNull final String firstName, @NonNull final String lastName,
                          @NonNull final String countryCode, @NonNull final String street,
                          @NonNull final String houseNumber, @Nullable String aptSuiteBuilding,
                          @NonNull final String city, @NonNull final String stateProvinceRegion,
                          @NonNull final String zipPostalCode) {
        // The address type is taken from the stored address, so a save cannot change it.
        if (mUserInfo != null && mAddress != null) {
            updateAddress(mUserInfo, mAddressId, firstName, lastName, countryCode, street, houseNumber,
                    aptSuiteBuilding, city, stateProvinceRegion, zipPostalCode, mAddress.getType());
        }
    }

    @Override
    public void clickBack() {
        mView.closeView();
    }

    private void updateAddress(@NonNull UserInfo userInfo, long addressId, @NonNull final String firstName,
                               @NonNull final String lastName, @NonNull final String countryCode,
                               @NonNull final String street, @NonNull final String houseNumber,
                               @Nullable final String aptSuiteBuilding, @NonNull final String city,
                               @NonNull final String stateProvinceRegion, @NonNull final String zipPostalCode,
                               @NonNull String type) {
        AddressDetailsBody body = new AddressDetailsBody();
        body.setFirst_name(firstName);
        body.setLast_name(lastName);
        body.setCountry_code(countryCode);
        body.setLine1(street);
        // these countries keep the house number in its own address line
        if ("be".equals(countryCode) || "nl".equals(countryCode) || "de".equals(countryCode)) {
            body.setLine2(houseNumber);
            body.setLine3(aptSuiteBuilding);
        } else {
            body.setLine2(aptSuiteBuilding);
        }
        body.setCity(city);
        body.setState(stateProvinceRegion);
        body.setZip_code(zipPostalCode);
        body.setType(type);

        // The dialog opens only once the body is built, right before the request.
        mView.showNetworkProgressDialog();
        mAccountNetworkManager.updateAddressDetails(userInfo.getUser_id(), addressId, body, new NetworkManager
                .NetworkCallback() {
            @Override
            public void onSuccess(Object data, Integer nextFetchOffset) {
                Log.d(TAG, "updateAddressDetails.onSuccess() done");

                // Success hides the dialog and closes the screen through this annotated method.
                onAddressUpdated();
            }

            @Override
            public void onFailure(int status, String message) {
                Log.d(TAG, "updateAddressDetails.onFailure()");
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(message);
            }
        });
    }

    @TrackEvent(
            category = "Profile/Account",
            action = "Shipping address changed"
    )
    private void onAddressUpdated() {
        // Also called only from the success callback, so the screen never closes while the request
        // is still running.
        mView.hideNetworkProgressDialog();
        mView.closeView();
    }

}
