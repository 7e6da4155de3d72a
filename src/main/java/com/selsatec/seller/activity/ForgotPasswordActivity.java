/*
 * Screen for requesting a password reset by email. Send checks the address format locally, then
 * asks AuthManager to reset the password. The asynchronous result shows either the server's
 * message in a dialog or an error banner. A destroyed flag keeps late callbacks from touching a
 * finished activity.
 */
package com.selsatec.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsatec.seller.R;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.network.AuthManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.helper.ValidationHelper;
import com.selsatec.seller.model.DisplayMessage;

public class ForgotPasswordActivity extends FormBaseActivity {

    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    @Bind(R.id.et_email)
    EditText etEmail;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set in onDestroy and checked by the reset callbacks, which may arrive after the screen is
     * gone.
     */
    private boolean mDestroyed;

    @Override
    @TrackScreen("Forgot Password")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_forgot_password));
        setSupportActionBar(toolbar);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so the flag is already true during teardown.
        mDestroyed = true;
        super.onDestroy();
    }

    @OnClick(R.id.btn_send)
    public void onSendClicked() {
        String email = etEmail.getText().toString();
        // An invalid address shows an error and sends no request.
        if (!ValidationHelper.isEmail(email)) {
            showError(getString(R.string.error_email_invalid));
        } else {
            AuthManager.getInstance().resetPassword(email, new NetworkManager.NetworkCallback<DisplayMessage>() {
                @Override
                public void onSuccess(DisplayMessage result, Integer nextFetchOffset) {
                    if (!mDestroyed) {
                        showMessage(ForgotPasswordActivity.this, result.getDisplayMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    // A failure with no message falls back to the generic error text; a non-null
                    // server message is shown as it is.
                    if (!mDestroyed) {
                        if (error == null) {
                            showError(getString(R.string.error_generic));
                        } else {
                            showError(error);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow simply finishes this screen; other items go to the base handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
