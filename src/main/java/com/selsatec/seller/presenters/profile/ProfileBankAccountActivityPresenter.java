/*
 * Presenter for the bank account profile screen. It receives the user's info, shows the stored
 * holder name and IBAN, and raises an alert when both are empty; null info closes the screen. On
 * save it sends a new name and IBAN to the account network manager behind a progress dialog, then
 * closes the view on success or shows the error on failure. The constructor injects the network
 * manager, so it is set before any save. onNewUserInfo must run with non-null info before
 * clickSave does anything.
 */
package com.selsatec.seller.presenters.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.BankDetailsBody;
import com.selsatec.seller.data.network.account.BankDetailsResult;
import com.selsatec.seller.presenters.BasePresenter;

import javax.inject.Inject;

public class ProfileBankAccountActivityPresenter extends BasePresenter
        implements ProfileBankAccountActivityContract.UserActions {

    /**
     * Log tag taken from the simple class name.
     */
    private static final String TAG = ProfileBankAccountActivityPresenter.class.getSimpleName();

    //VIEW
    private final ProfileBankAccountActivityContract.View mView;

    //DATA
    @Inject
    AccountNetworkManager mAccountNetworkManager;
    /**
     * Set by every onNewUserInfo call, including to null; clickSave does nothing while it is null.
     */
    @Nullable
    private UserInfo mUserInfo;

    //CONSTRUCTOR

    @TrackScreen("Profile: Bank Account")
    public ProfileBankAccountActivityPresenter(
            final @NonNull Context context,
            final @NonNull ProfileBankAccountActivityContract.View view
    ) {
        super(context);
        mView = view;

        // The application context is cast to App to reach the account component that fills
        // mAccountNetworkManager.
        App app = (App) context.getApplicationContext();
        app.getAccountComponent().inject(this);
    }

    //PUBLIC

    @Override
    public void onNewUserInfo(final @Nullable UserInfo userInfo) {
        mUserInfo = userInfo;

        if (userInfo != null) {
            Log.d(TAG, "onNewUserInfo() address details are set");
            // The third argument is always null here, so no currency value is passed to the view.
            mView.showBankDetails(userInfo.getBackAccountAccountHolderName(),
                    userInfo.getBackAccountIban(),
                    null);

            // TextUtils.isEmpty is true for null or "", so the alert shows only when both fields
            // are missing; a name set with an empty IBAN shows no alert.
            if (TextUtils.isEmpty(userInfo.getBackAccountAccountHolderName()) &&
                TextUtils.isEmpty(userInfo.getBackAccountIban())) {
                mView.showBankAccountAlert();
            }
        } else {
            Log.d(TAG, "onNewUserInfo() userInfo is NULL");
            // With no user info there is nothing to edit, so the screen closes and mUserInfo stays
            // null.
            mView.closeView();
        }
    }

    @Override
    public void clickSave(final @NonNull String bankAccountName,
                          final @NonNull String bankAccountIban,
                          final @NonNull String currency) {
        // A save before any non-null user info arrives is ignored silently.
        if (mUserInfo != null) {
            createBankDetails(mUserInfo, bankAccountName, bankAccountIban, currency);
        }
    }

    @Override
    public void clickBack() {
        mView.closeView();
    }

    //PRIVATE
    private void createBankDetails(final @NonNull UserInfo userInfo,
                                   final @NonNull String accountHolderName,
                                   final @NonNull String accountIban,
                                   final @NonNull String currency) {
        // Only the holder name and IBAN go into the request body; the currency argument is not
        // included.
        BankDetailsBody bankDetailsBody = new BankDetailsBody(accountHolderName, accountIban);
        mView.showNetworkProgressDialog();
        // Captured before the request, so the callback branches on the account state at the moment
        // of saving, not after it.
        final boolean userHadEmptyBankAccount = mUserInfo.hasEmptyBankAccount();

        mAccountNetworkManager.createBankDetails(userInfo.getUser_id(), bankDetailsBody,
                new NetworkManager.NetworkCallback<BankDetailsResult>() {
            @Override
            public void onSuccess(final BankDetailsResult result,
                                  final Integer nextFetchOffset) {
                mView.hideNetworkProgressDialog();
                // Both branches close the view; they differ only in which analytics event
                // annotation applies.
                if (userHadEmptyBankAccount) {
                    onBankAccountCreated();
                } else {
                    onBankAccountChanged();
                }
            }

            @Override
            public void onFailure(final int errorCode,
                                  final String errorMessage) {
                // The dialog is hidden before the error is shown, so the user can retry from the
                // same screen.
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(errorMessage);
            }
        });
    }

    /**
     * Labels the first-time case with the action "Bank account added" in the "Profile/Account"
     * category.
     */
    @TrackEvent(
            action = "Bank account added",
            category = "Profile/Account"
    )
    private void onBankAccountCreated() {
        mView.closeView();
    }

    /**
     * Labels the edit case with the action "Bank account changed", used when the user already had
     * bank details.
     */
    @TrackEvent(
            action = "Bank account changed",
            category = "Profile/Account"
    )
    private void onBankAccountChanged() {
        mView.closeView();
    }
}
