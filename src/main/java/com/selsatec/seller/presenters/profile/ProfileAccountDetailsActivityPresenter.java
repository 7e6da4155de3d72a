/*
 * Presenter for the account details screen: onNewUserInfo stores the user, fills the view and
 * toggles the unconfirmed-email alert, and the click methods turn the user's input into network
 * calls. Saving runs as a chain of callbacks: an optional business details creation, then the
 * account details update, then an email update only if the email changed, and each success moves
 * on to the next step. Any failure in the chain hides the progress dialog, shows the server
 * message and stops there. Actions that need the user do nothing until onNewUserInfo has been
 * given a non-null user.
 */
package com.selsatec.seller.presenters.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountDetailsBody;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.BusinessDetailsBody;
import com.selsatec.seller.data.network.account.EmailBody;
import com.selsatec.seller.presenters.BasePresenter;

import javax.inject.Inject;

public class ProfileAccountDetailsActivityPresenter extends BasePresenter
        implements ProfileAccountDetailsActivityContract.UserActions {

    /**
     * Log tag taken from the class name.
     */
    private static final String TAG = ProfileAccountDetailsActivityPresenter.class.getSimpleName();

    /**
     * Package-private so the members injector can assign it. It is filled by the inject(this) call
     * at the end of the constructor.
     */
    @Inject
    AccountNetworkManager mAccountNetworkManager;

    /**
     * Last non-null user passed to onNewUserInfo. It is null until the first one arrives, and a
     * later null call does not clear it.
     */
    @Nullable
    private UserInfo mUserInfo;
    private final ProfileAccountDetailsActivityContract.View
            mView;

    /**
     * The view is stored before injection. The network manager is usable only once the constructor
     * has returned.
     */
    @TrackScreen("Profile: Account Details")
    public ProfileAccountDetailsActivityPresenter(@NonNull Context context,
                                                  @NonNull ProfileAccountDetailsActivityContract.View view) {
        super(context);

        mView = view;

        ((App) context.getApplicationContext()).getAccountComponent().inject(this);
    }

    @Override
    public void onNewUserInfo(@Nullable UserInfo userInfo) {
        // A null user means there is nothing to edit, so the screen is closed instead of being
        // shown empty.
        if (userInfo != null) {
            mUserInfo = userInfo;
            mView.showAccountDetails(userInfo);
            // The alert is set both ways on every update, so a user who confirms the email loses
            // the alert on the next refresh.
            if (userInfo.isEmailConfirmed()){
                mView.hideEmailAlert();
            }else {
                mView.showEmailAlert();
            }
        } else {
            Log.d(TAG, "onNewUserInfo() userInfo is NULL");
            mView.closeView();
        }
    }

    @Override
    public void clickSave(final String firstName, final String lastName, final String email, final String dateOfBirth,
                          boolean isBusiness, String organisationName, String vat, String ssn,
                          String coc, String countryCode) {
        // Before any user info has arrived, the click is ignored and no progress dialog appears.
        if (mUserInfo != null) {
            mView.showNetworkProgressDialog();

            // A business account is created only once. For example, with isBusiness true and a
            // company name already stored, the else branch runs and organisationName, vat, ssn,
            // coc and countryCode are not sent.
            if (isBusiness && mUserInfo.getCompanyName() == null) {
                // business details updated and account not yet business one
                createBusinessDetails(mUserInfo, firstName, lastName, email, dateOfBirth, organisationName,
                        vat, ssn, coc, countryCode);
            } else {
                updateAccountDetails(mUserInfo, firstName, lastName, email, dateOfBirth);
            }
        }
    }

    @Override
    public void clickBirthday() {
        // Old birthday errors are cleared before the picker opens, so a newly picked date starts
        // without a stale message.
        mView.clearBirthdayErrors();

        mView.showDatePickerDialog();
    }

    @Override
    public void clickBusinessInfo() {
        mView.showBusinessInfo();
    }

    @Override
    public void clickPhoneNumber() {
        mView.goToPhoneNumber();
    }

    @Override
    public void clickResendEmail() {
        // The dialog shows the email stored on the user, not the text currently typed on the
        // screen.
        if (mUserInfo != null) {
            mView.showResendEmailDialog(mUserInfo.getEmail());
        }
    }

    @Override
    public void confirmResendEmail() {
        // This is the second step after clickResendEmail's dialog. The request goes out only when
        // a user is known.
        if (mUserInfo != null) {
            resendConfirmationEmail(mUserInfo);
        }
    }

    @Override
    public void clickBack() {
        mView.closeView();
    }

    /**
     * Sends first name, last name and date of birth; the email is not part of this body. When the
     * request succeeds, the typed email is compared with the stored one, and only a change adds
     * the updateEmail call. For example, stored "a@x" and typed "b@x" leads to updateEmail, while
     * equal values close the view at once.
     */
    private void updateAccountDetails(@NonNull final UserInfo userInfo, @NonNull final String firstName,
                                      @NonNull final String lastName, @NonNull final String email,
                                      @NonNull final String dateOfBirth) {
        AccountDetailsBody body = new AccountDetailsBody();
        body.setFirst_name(firstName);
        body.setLast_name(lastName);
        body.setDate_of_birth(dateOfBirth);

        mAccountNetworkManager.updateAccountDetails(userInfo.getUser_id(), body, new NetworkManager
                .NetworkCallback() {
            @Override
            public void onSuccess(Object data, Integer nextFetchOffset) {
                if (!email.equals(userInfo.getEmail())) {
                    updateEmail(userInfo, email);
                } else {
                    mView.closeView();
                }
            }

            @Override
            public void onFailure(int status, String message) {
                // The progress dialog opened by clickSave is hidden here, because the chain ends
                // on this failure.
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(message);
            }
        });
    }

    /**
     * First step of the save chain for an account that is becoming a business account. The
     * personal fields are captured in the callback and passed on to updateAccountDetails once the
     * business details are accepted.
     */
    private void createBusinessDetails(@NonNull final UserInfo userInfo, @NonNull final String firstName,
                                    @NonNull final String lastName, @NonNull final String email,
                                    @NonNull final String dateOfBirth,
                                    @NonNull String organisationName, String vat, String ssn,
                                    String coc, String countryCode) {
        BusinessDetailsBody body = new BusinessDetailsBody();
        body.setOrganisation_name(organisationName);
        body.setVat_number(vat);
        body.setSsn(ssn);
        body.setCoc(coc);
        body.setCountry_code(countryCode);

        mAccountNetworkManager.createBusinessDetails(userInfo.getUser_id(), body, new NetworkManager
                .NetworkCallback() {
            @Override
            public void onSuccess(Object data, Integer nextFetchOffset) {
                Log.d(TAG, "updateBusinessDetails.onSuccess() done");

                // The business step is marked done before the account update starts, so it counts
                // even if the later steps fail.
                onBusinessDetailsSaved();

                updateAccountDetails(userInfo, firstName, lastName, email, dateOfBirth);
            }

            @Override
            public void onFailure(int status, String message) {
                Log.d(TAG, "updateBusinessDetails.onFailure()");
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(message);
            }
        });
    }

    @TrackEvent(
            category = "Profile/Account",
            action = "Business account added"
    )
    private void onBusinessDetailsSaved() {
        // no op, just a tracker
    }

    /**
     * Last step of the save chain, reached only when the email differs from the stored one.
     * Success closes the screen.
     */
    private void updateEmail(@NonNull final UserInfo userInfo, @NonNull final String email) {
        EmailBody body = new EmailBody(email);

        mAccountNetworkManager.updateEmail(userInfo.getUser_id(), body, new NetworkManager
                .NetworkCallback() {
            @Override
            public void onSuccess(Object data, Integer nextFetchOffset) {
                Log.d(TAG, "updateEmail.onSuccess() done");
                mView.closeView();
            }

            @Override
            public void onFailure(int status, String message) {
                Log.d(TAG, "updateEmail.onFailure()");
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(message);
            }
        });
    }

    /**
     * Opens its own progress dialog, because this path does not start from clickSave.
     */
    private void resendConfirmationEmail(@NonNull UserInfo userInfo) {
        mView.showNetworkProgressDialog();
        mAccountNetworkManager.sendConfirmationEmail(userInfo.getUser_id(), new NetworkManager.NetworkCallback() {
            @Override
            public void onSuccess(Object data, Integer nextFetchOffset) {
                // On success the sent message appears before the dialog is hidden, and the screen
                // stays open.
                mView.showEmailSent();
                mView.hideNetworkProgressDialog();
            }

            @Override
            public void onFailure(int status, String message) {
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(message);
            }
        });
    }
}
