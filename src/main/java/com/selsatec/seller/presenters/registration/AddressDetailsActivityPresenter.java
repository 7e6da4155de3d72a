/*
 * Drives the address details registration step. onNewUserInfo stores the latest UserInfo and
 * leaves the screen once its status shows this step is done. clickNext builds an address body and,
 * through the injected AccountNetworkManager, either creates the user's first address or updates
 * an existing one. setCountry prefills the country from the mobile network's ISO code, falling
 * back to the default locale. Each entry point and network callback checks mDestroyed before
 * touching the view, and clickNext and refreshUserInfo need a non-null UserInfo first.
 */
package com.selsatec.seller.presenters.registration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.AddressDetailsBody;

import java.util.Locale;

import javax.inject.Inject;

public class AddressDetailsActivityPresenter extends RegistrationBasePresenter
        implements AddressDetailsActivityContract.UserActions {

    private static final String TAG = AddressDetailsActivityPresenter.class.getSimpleName();

    @Inject
    AccountNetworkManager mAccountNetworkManager;

    /**
     * Used only by setCountry to read the network country.
     */
    @Inject
    TelephonyManager mTelephonyManager;

    /**
     * Latest value from onNewUserInfo. It supplies the user id, the name sent with the address,
     * and the existing addresses.
     */
    @Nullable
    private UserInfo mUserInfo;

    private final AddressDetailsActivityContract.View mView;

    @TrackScreen("Register: Address details")
    public AddressDetailsActivityPresenter(@NonNull Context context,
                                           @NonNull AddressDetailsActivityContract.View view) {
        super(context, view);

        mView = view;
        App app = (App) context.getApplicationContext();
        app.getAccountComponent().inject(this);
    }

    @Override
    public void onNewUserInfo(@Nullable UserInfo userInfo) {
        if (mDestroyed) {
            return;
        }

        // Stored before the status check, so a null update clears any earlier UserInfo.
        mUserInfo = userInfo;
        // Registration status: 3 = phone next, 99 = completed
        if (userInfo != null &&
                userInfo.getRegistrationStatus() > 2) {
            Log.d(TAG, "onNewUserInfo() address details are set");
            // Only statuses 3 and 99 navigate after closing; any other status above 2, such as 4,
            // just closes. At status 2 or below nothing is called on the view, and the screen
            // stays open for input.
            close();
            if (userInfo.getRegistrationStatus() == 3) {
                mView.goToPhoneRegistration();
            } else if (userInfo.getRegistrationStatus() == 99) {
                onRegistrationCompleted();
                mView.goToMain();
            }
        } else if (userInfo == null) {
            Log.d(TAG, "onNewUserInfo() userInfo is NULL");
            close();
        }
    }

    @Override
    public void clickNext(@NonNull String countryCode,
                          @NonNull String street,
                          @NonNull String houseNumber,
                          @Nullable String aptSuiteBuilding,
                          @NonNull String city,
                          @NonNull String stateProvinceRegion,
                          @NonNull String zipPostalCode) {
        // With no UserInfo there is no user id, so the click is ignored.
        if (mDestroyed || mUserInfo == null) {
            return;
        }

        uploadAddress(mUserInfo, countryCode, street, houseNumber, aptSuiteBuilding, city,
                stateProvinceRegion, zipPostalCode);
    }

    @Override
    public void refreshUserInfo() {
        if (mDestroyed) {
            return;
        }

        if (mUserInfo != null) {
            // No callback is passed, so this presenter sees no result or error from the refresh.
            mAccountNetworkManager.getUserInfo(mUserInfo.getUser_id(), null);
        }
    }

    @Override
    public void setCountry() {
        // The network ISO code can be empty, for example with no registered network. In that case
        // the default locale's country is used instead.
        String countryCode = mTelephonyManager.getNetworkCountryIso();
        if (!TextUtils.isEmpty(countryCode)) {
            mView.setCountry(countryCode);
        } else {
            mView.setCountry(Locale.getDefault().getCountry());
        }
    }

    private void uploadAddress(@NonNull final UserInfo userInfo,
                               @NonNull String countryCode,
                               @NonNull String street,
                               @NonNull String houseNumber,
                               @Nullable String aptSuiteBuilding,
                               @NonNull String city,
                               @NonNull String stateProvinceRegion,
                               @NonNull String zipPostalCode) {
        if (mDestroyed) {
            return;
        }

        AddressDetailsBody addressDetailsBody = new AddressDetailsBody();
        addressDetailsBody.setCountry_code(countryCode);
        addressDetailsBody.setLine1(street);
        // Belgium, Netherlands and Germany use a separate house number line
        if ("be".equals(countryCode)
                || "nl".equals(countryCode)
                || "de".equals(countryCode)) {
            // Matching is exact and case-sensitive. For "nl", the street goes to line1, the house
            // number to line2 and the apartment to line3.
            addressDetailsBody.setLine2(houseNumber);
            addressDetailsBody.setLine3(aptSuiteBuilding);
        } else {
            // For any other code, such as "fr", houseNumber is not sent at all, aptSuiteBuilding
            // moves to line2 and line3 stays unset.
            addressDetailsBody.setLine2(aptSuiteBuilding);
        }
        addressDetailsBody.setCity(city);
        addressDetailsBody.setState(stateProvinceRegion);
        addressDetailsBody.setZip_code(zipPostalCode);
        // The name comes from the stored UserInfo, not from input on this screen.
        addressDetailsBody.setFirst_name(userInfo.getFirstName());
        addressDetailsBody.setLast_name(userInfo.getLastName());

        // Shown only after the body is built, and hidden by the request's callbacks on success or
        // failure.
        mView.showNetworkProgressDialog();
        if (userInfo.getAddresses() == null ||
                userInfo.getAddresses().size() == 0) {
            // A null or empty address collection means the user has no address yet, so one is
            // created.
            mAccountNetworkManager.createAddressDetails(userInfo.getUser_id(),
                    addressDetailsBody, new NetworkManager.NetworkCallback() {
                        @Override
                        public void onSuccess(Object object, Integer nextFetchOffset) {
                            // Success only hides the dialog; this presenter does not navigate
                            // here.
                            if (!mDestroyed) {
                                mView.hideNetworkProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int responseCode, String message) {
                            if (!mDestroyed) {
                                mView.hideNetworkProgressDialog();
                                mView.showNetworkError(message);
                            }
                        }
                    });
        } else {
            // With several addresses, which one is updated depends on the collection's iteration
            // order.
            long addressId = userInfo.getAddresses().iterator().next().getId();
            // Updates the chosen existing address in place instead of adding a second one.
            mAccountNetworkManager.updateAddressDetails(userInfo.getUser_id(),
                    addressId, addressDetailsBody, new NetworkManager.NetworkCallback() {
                        @Override
                        public void onSuccess(Object object, Integer nextFetchOffset) {
                            // As with the create request, success only hides the dialog.
                            if (!mDestroyed) {
                                mView.hideNetworkProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int responseCode, String message) {
                            if (!mDestroyed) {
                                mView.hideNetworkProgressDialog();
                                mView.showNetworkError(message);
                            }
                        }
                    });
        }
    }

}
