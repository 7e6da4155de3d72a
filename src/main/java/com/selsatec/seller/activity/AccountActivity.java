/*
 * Hosts the login screen and can turn the signed-in user into a seller. onActivateBidderClick
 * sends an account-details update with type "seller". On success it opens the account-details
 * registration step; on failure it shows a generic error. A network reply can arrive after
 * onSaveInstanceState, so while mStateSaved is set the reply's UI work is stored in mPendingTask
 * and replayed in onResume.
 */
package com.selsatec.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.selsatec.seller.App;
import com.selsatec.seller.R;
import com.selsatec.seller.activity.registration.AccountDetailsActivity;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountDetailsBody;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.fragment.LoginFragment;

import javax.inject.Inject;

public class AccountActivity extends FormBaseActivity {

    /**
     * Filled by the account component injection in onCreate. It must be set before
     * onActivateBidderClick runs.
     */
    @Inject
    AccountNetworkManager mAccountNetworkManager;

    /**
     * Holds at most one deferred UI action. A second reply arriving while state is saved
     * overwrites the first.
     */
    @Nullable
    private Runnable mPendingTask;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((App) getApplicationContext()).getAccountComponent().inject(this);

        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        setTitle(R.string.label_account);

        // replace runs on every onCreate, including recreation, so a fresh LoginFragment takes the
        // place of whatever fragment was restored in main_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, LoginFragment.create()).commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The task is cleared after it runs so the next resume does not repeat it.
        if(mPendingTask != null){
            mPendingTask.run();
            mPendingTask = null;
        }
    }

    public void onActivateBidderClick(long userId) {
        showProgressDialog(getString(R.string.label_uploading));
        AccountDetailsBody accountDetailsBody = new AccountDetailsBody();
        accountDetailsBody.setType("seller");
        mAccountNetworkManager.updateAccountDetails(userId, accountDetailsBody, new NetworkManager.NetworkCallback() {
            @Override
            public void onSuccess(Object result, Integer nextFetchOffset) {
                hideProgressDialog();
                // mStateSaved is set in BaseActivity.onSaveInstanceState and cleared in onStart.
                // Finishing, starting an activity or showing a dialog after that point risks a
                // fragment state-loss exception, so the same action is parked for onResume
                // instead.
                if(!mStateSaved) {
                    // finish comes first so this screen is not left on the back stack under the
                    // next one.
                    finish();
                    AccountDetailsActivity.start(AccountActivity.this);
                } else {
                    mPendingTask = new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            AccountDetailsActivity.start(AccountActivity.this);
                        }
                    };
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                hideProgressDialog();
                if(!mStateSaved) {
                    showAlertDialog(getString(R.string.sorry_label), getString(R.string.error_generic), true, null);
                } else {
                    mPendingTask = new Runnable() {
                        @Override
                        public void run() {
                            showAlertDialog(getString(R.string.sorry_label), getString(R.string.error_generic), true, null);
                        }
                    };
                }
            }
        });
    }
}
