/*
 * Startup screen that acts as the view for a presenter, which decides what happens next. Resume
 * and pause are forwarded to the presenter, and retry taps are passed on to it. The presenter
 * switches between the progress and no-network panels, updates a countdown message, and opens the
 * main screen, login, or a registration step, or shows a discontinued dialog.
 */
package com.selsatec.seller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.registration.AccountDetailsActivity;
import com.selsatec.seller.activity.registration.AddressDetailsActivity;
import com.selsatec.seller.activity.registration.PhoneRegistrationActivity;
import com.selsatec.seller.fragment.dialog.DiscontinueDialog;
import com.selsatec.seller.presenters.splash.SplashActivityContract;
import com.selsatec.seller.presenters.splash.SplashActivityPresenter;

public class SplashActivity extends BaseActivity implements SplashActivityContract.View {
    @Bind(R.id.nonetwork)
    View mNoNetworkView;
    @Bind(R.id.progress)
    View mProgressView;
    @Bind(R.id.retry)
    Button mRetryButton;
    @Bind(R.id.message)
    TextView mMessageTextView;
    private SplashActivityContract.UserActions mUserActions;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Binding must come before the presenter is created, because the view methods it calls use
        // these fields.
        ButterKnife.bind(this);
        mUserActions = new SplashActivityPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter's onResume and onPause calls bracket the time the screen is in the
        // foreground.
        mUserActions.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUserActions.onPause();
    }

    @OnClick(R.id.retry)
    public void onRetry(View view) {
        mUserActions.onRetry();
    }

    @Override
    public void showNoNetworkView() {
        mNoNetworkView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        // In the no-network state, the retry button gets its own label.
        mRetryButton.setText(getString(R.string.open_app_no_internet));
    }

    @Override
    public void showProgressView() {
        mNoNetworkView.setVisibility(View.GONE);
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateCountDownText(int time) {
        // time fills the format argument of the check_network string.
        mMessageTextView.setText(getString(R.string.check_network, time));
    }

    @Override
    public void goToMain() {
        MainActivity.start(this);
    }

    @Override
    public void goToLogin() {
        AccountActivity.start(this);
    }

    @Override
    public void goToAccountDetails() {
        AccountDetailsActivity.start(this);
    }

    @Override
    public void goToAddressDetails() {
        AddressDetailsActivity.start(this);
    }

    @Override
    public void goToPhoneDetails() {
        PhoneRegistrationActivity.start(this);
    }

    @Override
    public void showDiscontinuedDialog() {
        // INVISIBLE hides the progress view but keeps its layout space, unlike GONE.
        mProgressView.setVisibility(View.INVISIBLE);
        Fragment dialog = getSupportFragmentManager()
                .findFragmentByTag("discontinuedDialog");
        if (dialog == null) {
            dialog = new DiscontinueDialog();
            showDialogFragment((DiscontinueDialog) dialog, "discontinuedDialog");
        }
    }
}
