/*
 * Shows the seller's profile menu: a username plus rows for account details, addresses, password
 * and bank account. It acts as a passive view for a presenter. Clicks, back presses and loaded
 * UserInfo go to mUserActions, and the presenter calls back the View methods to fill the username,
 * toggle row alerts, open the matching screens, show progress or errors, and close.
 */
package com.selsatec.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsatec.seller.R;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.profile.MyProfileActivityContract;
import com.selsatec.seller.presenters.profile.MyProfileActivityPresenter;
import com.selsatec.seller.widget.ProfileItemView;

public class MyProfileActivity extends FormBaseActivity implements MyProfileActivityContract.View {

    /**
     * Created in onCreate; every click, back press and loader result is sent to it.
     */
    private MyProfileActivityContract.UserActions mUserActions;

    private static final int USER_INFO_LOADER_ID = 0;

    @Bind(R.id.username)
    TextView mTxtUsername;

    @Bind(R.id.account_details)
    ProfileItemView mAccountDetailsView;

    @Bind(R.id.addresses)
    ProfileItemView mAddressesView;

    @Bind(R.id.password)
    ProfileItemView mChangePasswordView;

    @Bind(R.id.bank_account)
    ProfileItemView mBankAccountView;

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, MyProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myprofile);
        ButterKnife.bind(this, this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.label_myprofile);

        // Built before initLoader, because loader results are passed straight to mUserActions.
        mUserActions = new MyProfileActivityPresenter(this, this);

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue;

        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same presenter path as the back button.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    @Override
    public void onBackPressed() {
        mUserActions.clickBack();
    }

    /**
     * These ids must match the rows given listeners on bind; any other id is ignored.
     */
    @OnClick({R.id.account_details, R.id.addresses, R.id.password, R.id.bank_account })
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.account_details:
                mUserActions.clickAccountDetails();
                break;
            case R.id.addresses:
                mUserActions.clickAddresses();
                break;
            case R.id.password:
                mUserActions.clickChangePassword();
                break;
            case R.id.bank_account:
                mUserActions.clickBankAccount();
                break;
        }
    }

    @Override
    public void showUsername(@NonNull String username) {
        mTxtUsername.setText(username);
    }

    @Override
    public void showAccountDetailsAlert() {
        mAccountDetailsView.showAlert();
    }

    @Override
    public void showBankDetailsAlert() {
        mBankAccountView.showAlert();
    }

    @Override
    public void hideAllAlerts() {
        // Clears the alert on all four rows, including the addresses and password rows, which have
        // no show method.
        mAccountDetailsView.hideAlert();
        mAddressesView.hideAlert();
        mChangePasswordView.hideAlert();
        mBankAccountView.hideAlert();
    }

    @Override
    public void goToAccountDetails() {
        ProfileAccountDetailsActivity.start(this);
    }

    @Override
    public void goToAddresses() {
        AddressListActivity.start(this);
    }

    @Override
    public void goToChangePassword() {
        ChangePasswordActivity.start(this);
    }

    @Override
    public void goToBankAccount() {
        ProfileBankAccountActivity.start(this);
    }

    @Override
    public void showNetworkProgressDialog() {
        showProgressDialog(getString(R.string.label_uploading));
    }

    @Override
    public void hideNetworkProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showNetworkError(String errorMessage) {
        // TextUtils.isEmpty treats null as empty, so both null and "" fall back to the generic
        // error text.
        if (TextUtils.isEmpty(errorMessage)) {
            showError(getString(R.string.error_generic));
        } else {
            showError(errorMessage);
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * Only onCreateLoader and onDataLoaded are supplied, and the loaded UserInfo is handed
     * unchanged to the presenter.
     */
    private final BaseActivity.SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks = new BaseActivity.SelsatecLoaderCallback<UserInfo>() {

        @Override
        public Loader<UserInfo> onCreateLoader(final int id, final Bundle args) {
            return new UserInfoLoader(MyProfileActivity.this);
        }

        @Override
        public void onDataLoaded(final Loader<UserInfo> loader, final UserInfo userInfo) {
            mUserActions.onNewUserInfo(userInfo);
        }

    };

}
