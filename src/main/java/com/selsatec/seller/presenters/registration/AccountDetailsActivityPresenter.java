/*
 * Drives the account details registration step. onNewUserInfo stores the latest UserInfo and uses
 * its registration status either to leave for a later step or to show the stored name. clickNext
 * sends the entered details through the injected AccountNetworkManager. For business countries the
 * business details request runs first, and the account update follows only if it succeeds, so one
 * progress dialog covers both requests. Every entry point and network callback checks mDestroyed
 * before touching the view, and clickNext and refreshUserInfo do nothing until a non-null UserInfo
 * has arrived.
 */
package com.selsatec.seller.presenters.registration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountDetailsBody;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.BusinessDetailsBody;

import javax.inject.Inject;

public class AccountDetailsActivityPresenter extends RegistrationBasePresenter
        implements AccountDetailsActivityContract.UserActions {

    private static final String TAG = AccountDetailsActivityPresenter.class.getSimpleName();

    /**
     * Set by the account component's inject call at the end of the constructor, not from a
     * constructor argument, so it is null while super(...) runs.
     */
    @Inject
    AccountNetworkManager mAccountNetworkManager;

    /**
     * Latest value passed to onNewUserInfo; a null update clears it again. The user id for every
     * request is taken from it.
     */
    @Nullable
    private UserInfo mUserInfo;

    private final AccountDetailsActivityContract.View mView;

    @TrackScreen("Register: Account details")
    public AccountDetailsActivityPresenter(@NonNull Context context,
                                           @NonNull AccountDetailsActivityContract.View view) {
        super(context, view);

        mView = view;
        App app = (App) context.getApplicationContext();
        // Injection happens only after the base constructor has returned and mView is set.
        app.getAccountComponent().inject(this);
    }

    @Override
    public void onNewUserInfo(@Nullable UserInfo userInfo) {
        if (mDestroyed) {
            return;
        }

        // Stored before the status check, so a null update also drops any earlier UserInfo.
        mUserInfo = userInfo;

        // Registration status: 2 = address details next, 3 = phone next, 99 = completed
        if (userInfo != null &&
                userInfo.getRegistrationStatus() > 1) {
            Log.d(TAG, "onNewUserInfo() account details are set");
            // The screen is closed first, and only statuses 2, 3 and 99 then navigate. For
            // example, status 3 closes and opens phone registration, while status 5 only closes.
            // Statuses of 1 or below reach the last branch and show the stored name.
            close();
            if (userInfo.getRegistrationStatus() == 2) {
                mView.goToAddressDetails();
            } else if (userInfo.getRegistrationStatus() == 3) {
                mView.goToPhoneRegistration();
            } else if (userInfo.getRegistrationStatus() == 99) {
                // Called before goToMain, and only for status 99.
                onRegistrationCompleted();
                mView.goToMain();
            }
        } else if (userInfo == null) {
            Log.d(TAG, "onNewUserInfo() userInfo is NULL");
            close();
        } else {
            mView.showUserName(userInfo.getFirstName(), userInfo.getLastName());
        }
    }

    @Override
    public void clickNext(String firstName, String lastName, String dateOfBirth,
                          boolean isBusinessCountry,
                          String organizationName, String vatNumber,
                          String ssn, String cocNumber, String countryCode) {
        // Without a UserInfo there is no user id to send, so the click is dropped before any
        // progress dialog appears.
        if (mDestroyed || mUserInfo == null) {
            return;
        }

        // Hidden again by whichever callback ends the request chain, on success or failure.
        mView.showNetworkProgressDialog();
        if (isBusinessCountry) {
            createBusinessDetails(mUserInfo, firstName, lastName, dateOfBirth, organizationName,
                    vatNumber, ssn, cocNumber, countryCode);
        } else {
            updateAccountDetails(mUserInfo, firstName, lastName, dateOfBirth);
        }
    }

    @Override
    public void clickBusinessInfo() {
        if (mDestroyed) {
            return;
        }

        mView.showBusinessInfo();
    }

    @Override
    public void refreshUserInfo() {
        if (mDestroyed) {
            return;
        }

        if (mUserInfo != null) {
            // No callback is passed, so this presenter gets no result or error from this call.
            mAccountNetworkManager.getUserInfo(mUserInfo.getUser_id(), null);
        }
    }

    /**
     * Sends the name and date of birth for the user. On success it only hides the dialog. On
     * failure it also shows the message from the response.
     */
    private void updateAccountDetails(@NonNull final UserInfo userInfo,
                                      @NonNull String firstName,
                                      @NonNull String lastName, @NonNull String dateOfBirth) {
        if (mDestroyed) {
            return;
        }

        AccountDetailsBody accountDetailsBody = new AccountDetailsBody();
        accountDetailsBody.setFirst_name(firstName);
        accountDetailsBody.setLast_name(lastName);
        accountDetailsBody.setDate_of_birth(dateOfBirth);

        mAccountNetworkManager.updateAccountDetails(userInfo.getUser_id(),
                accountDetailsBody, new NetworkManager.NetworkCallback() {
                    @Override
                    public void onSuccess(Object object, Integer nextFetchOffset) {
                        // Callbacks can arrive after the screen is destroyed, so the view is used
                        // only while it is still alive.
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

    /**
     * Sends the business fields, of which only organizationName is marked non-null. Only if this
     * succeeds does it continue with updateAccountDetails, so a failed business request means the
     * name and birth date are never sent. The name and birth date parameters are final so the
     * anonymous callback can capture them.
     */
    private void createBusinessDetails(@NonNull final UserInfo userInfo,
                                       @NonNull final String firstName,
                                       @NonNull final String lastName,
                                       @NonNull final String dateOfBirth,
                                       @NonNull String organizationName,
                                       String vatNumber,
                                       String ssn,
                                       String cocNumber,
                                       String countryCode) {
        if (mDestroyed) {
            return;
        }

        BusinessDetailsBody businessDetailsBody = new BusinessDetailsBody();
        businessDetailsBody.setOrganisation_name(organizationName);
        businessDetailsBody.setVat_number(vatNumber);
        businessDetailsBody.setSsn(ssn);
        businessDetailsBody.setCoc(cocNumber);
        businessDetailsBody.setCountry_code(countryCode);

        mAccountNetworkManager.createBusinessDetails(userInfo.getUser_id(),
                businessDetailsBody, new NetworkManager.NetworkCallback() {
                    @Override
                    public void onSuccess(Object object, Integer nextFetchOffset) {
                        if (!mDestroyed) {
                            // The progress dialog stays visible here, and the account update's own
                            // callbacks hide it.
                            updateAccountDetails(userInfo, firstName, lastName, dateOfBirth);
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
