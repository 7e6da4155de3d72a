/*
 * Form screen where the user types the current password, a new one and a confirmation, then saves
 * from the toolbar menu. The activity is the view for a presenter: onCreate binds the fields,
 * creates the presenter and starts a loader whose user info is handed to it. On save the inputs
 * are checked locally, and only valid old and new passwords reach the presenter, which drives the
 * progress dialog, error display and closing through the view methods below.
 */
package com.selsatec.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.profile.ChangePasswordActivityContract;
import com.selsatec.seller.presenters.profile.ChangePasswordActivityPresenter;

public class ChangePasswordActivity extends FormBaseActivity implements ChangePasswordActivityContract.View {

    private static final int USER_INFO_LOADER_ID = 1;

    private ChangePasswordActivityContract.UserActions mUserActions;

    /**
     * Creates the loader that reads user info, and passes each result to the presenter.
     */
    private final SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks = new SelsatecLoaderCallback<UserInfo>() {
        @Override
        public Loader<UserInfo> onCreateLoader(int i, Bundle bundle) {
            return new UserInfoLoader(ChangePasswordActivity.this);
        }

        @Override
        public void onDataLoaded(Loader<UserInfo> loader, UserInfo userInfo) {
            mUserActions.onNewUserInfo(userInfo);
        }
    };

    @Bind(R.id.mEtPasswordOld)
    EditText mEtPasswordOld;
    @Bind(R.id.mEtPasswordNew)
    EditText mEtPasswordNew;
    @Bind(R.id.mEtPasswordNewConfirm)
    EditText mEtPasswordNewConfirm;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // This activity is both the binding target and the view source, so setContentView must
        // already have run for the fields to be found.
        ButterKnife.bind(this, this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.label_myprofile_change_password);

        // Created before initLoader because the loader callback reads mUserActions when data
        // arrives.
        mUserActions = new ChangePasswordActivityPresenter(this, this);

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Validation runs first and marks any failing fields; only then is the keyboard hidden and
        // the input sent. The confirmation text is never sent, only compared.
        if (itemId == R.id.menu_save) {
            if (validateInput()) {
                hideKeyboard();
                String passwordOld = mEtPasswordOld.getText().toString();
                String passwordNew = mEtPasswordNew.getText().toString();
                mUserActions.clickSave(passwordOld, passwordNew);
            }
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        mUserActions.clickBack();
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
    public void showNetworkError(String error) {
        showError(error);
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * Every check runs, because isValid sits after the && and no call is skipped, so all field
     * errors show at once. Example: old empty, new "abc" and confirm "abd" mark both the old field
     * and the confirmation, and the method returns false.
     */
    private boolean validateInput() {
        boolean isValid = validateEmptinessTextField(mEtPasswordOld, getString(R.string.hint_current_password));
        isValid = validateEmptinessTextField(mEtPasswordNew, getString(R.string.hint_new_password)) && isValid;
        isValid = validateNewPassword() && isValid;

        return isValid;
    }

    /**
     * Compares exact strings, so trailing spaces count; on a mismatch the error is set on the
     * confirmation field.
     */
    private boolean validateNewPassword() {
        boolean newPasswordsMatch = mEtPasswordNew.getText().toString().equals(mEtPasswordNewConfirm.getText().toString());

        if (!newPasswordsMatch) {
            mEtPasswordNewConfirm.setError(getString(R.string.error_password_mismatch));
        }

        return newPasswordsMatch;
    }
}
