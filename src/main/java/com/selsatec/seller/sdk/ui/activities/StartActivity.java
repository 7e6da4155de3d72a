/*
 * Gates entry into a target activity on local data. It makes sure a country list is stored and the
 * user's profile is known, and turns a "bidder" account into a "seller" through the profile
 * repository. It then finishes and starts the intent handed to start(). The decision runs in
 * onStart, so it repeats whenever the activity becomes visible again, and onStop cancels the
 * Retrofit call or disposes the Rx subscription held in the two fields. Each network failure
 * callback shows a generic toast and finishes without starting the target.
 */
package com.selsatec.seller.sdk.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.selsatec.mobile.sdk.db.managers.CountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.selsatec.mobile.sdk.di.ComponentsRepository;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.ShippingCountriesNetworkManager;
import com.selsatec.mobile.sdk.network.profile.AccountDetailsBody;
import com.selsatec.mobile.sdk.network.profile.UserInfoResult;
import com.selsatec.mobile.sdk.repositories.CountriesRepository;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.dialogs.ProgressDialog;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import retrofit2.Call;

public class StartActivity extends AppCompatActivity {

    /**
     * Key under which the target intent travels as a parcelable extra; goToNextActivity reads it
     * back.
     */
    public static final String EXTRA_INTENT = "ACTIVITY_EXTRA";

    @Inject ProfileRepository mProfileRepository;
    @Inject CountriesRepository mCountriesRepository;

    private Call<?> mNetworkCall;
    private Disposable mNetworkDisposable;

    /**
     * Starts the activity.
     *
     * @param activity      The activity starting this one.
     * @param userId        The ID of the user.
     * @param intentToStart The intent started once the user is ready.
     */
    public static void start(@NonNull Activity activity, long userId, Intent intentToStart) {
        Intent intent = new Intent(activity.getApplicationContext(), StartActivity.class);
        // Read back with a default of -1 when the extra is absent.
        intent.putExtra("ARG_USER_ID", userId);
        intent.putExtra(EXTRA_INTENT, intentToStart);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentsRepository.getRepositoryComponent().inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        long countriesCount = CountriesDatabaseManager.getInstance(this).getCount();

        // With no stored countries, they are fetched first, and the user lookup only starts once
        // that fetch succeeds.
        if (countriesCount == 0) {
            getCountries();
        } else {
            // Countries already exist, so this refresh's outcome is not handled, and the flow
            // continues with the cached profile.
            mCountriesRepository.refreshCountriesFromNetwork();

            long userId = getIntent().getLongExtra("ARG_USER_ID", -1);

            UserInfo userInfo = mProfileRepository.getUserInfoSync(userId);

            if (userInfo == null) {
                getUserInfo(userId);
            } else {
                // Calling equals on the literal also covers a null type, which takes the else
                // branch.
                if ("bidder".equals(userInfo.getType())) {
                    becomeASeller(userId);
                } else {
                    goToNextActivity(userId);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        if (mNetworkCall != null) {
            mNetworkCall.cancel();
            mNetworkCall = null;
        }

        // getUserInfo replaces the disposable set by getCountries, so this disposes whichever Rx
        // request started last.
        if (mNetworkDisposable != null && !mNetworkDisposable.isDisposed()) {
            mNetworkDisposable.dispose();
        }

        super.onStop();
    }

    /**
     * Makes network call to get countries.
     */
    private void getCountries() {
        showProgressDialog();

        mNetworkDisposable = mCountriesRepository.refreshCountriesFromNetwork(
                countries -> getUserInfo(getIntent().getLongExtra("ARG_USER_ID", -1)),
                this::onNetworkError);
    }

    /**
     * Makes the network call to get information about a user from the network.
     *
     * @param userId The ID of the user.
     */
    private void getUserInfo(long userId) {
        showProgressDialog();

        mNetworkDisposable = mProfileRepository.refreshUserInfoFromNetwork(userId,
                userInfo -> {
                    if ("bidder".equals(userInfo.getType())) {
                        becomeASeller(userId);
                    } else {
                        goToNextActivity(userId);
                    }
                },
                this::onNetworkError);
    }

    /**
     * Shared error handler for both Rx requests; the throwable is not inspected.
     */
    final void onNetworkError(Throwable throwable) {
        showErrorMessage();
        finish();
    }

    /**
     * A bidder needs to be made a seller, so make them one.
     *
     * @param userId The ID of the user.
     */
    private void becomeASeller(long userId) {
        showProgressDialog();

        AccountDetailsBody accountDetailsBody = new AccountDetailsBody();
        // The body carries just the new "seller" type.
        accountDetailsBody.setType("seller");

        mNetworkCall = mProfileRepository.updateAccountDetails(userId, accountDetailsBody, new NetworkManager.NetworkCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult userInfoResult, Integer nextFetchOffset) {
                goToNextActivity(userId);
            }

            @Override
            public void onFailure(int errorResId, String errorMsg) {
                showErrorMessage();
                finish();
            }
        });
    }

    private void goToNextActivity(long userId) {
        // finish only schedules the close, so starting the target afterwards still works; if no
        // profile is cached, the activity just closes.
        finish();

        UserInfo userInfo = mProfileRepository.getUserInfoSync(userId);

        if (userInfo != null) {
            // Called with a null argument; nothing here waits on or handles its result.
            ShippingCountriesNetworkManager.getInstance(StartActivity.this).fetchShippingCountries(null);
            startActivity((Intent)getIntent().getParcelableExtra(EXTRA_INTENT));
        }
    }

    private void showErrorMessage() {
        Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_SHORT).show();
    }

    private void showProgressDialog() {
        final String tag = ProgressDialog.class.getSimpleName();
        // Looking the dialog up by tag keeps the chained requests from stacking several dialogs;
        // an existing one stays up.
        ProgressDialog progress = (ProgressDialog) getSupportFragmentManager().findFragmentByTag(tag);

        if (progress == null) {
            progress = ProgressDialog.create(getString(R.string.label_loading));
            progress.setCancelable(false);
            // show throws IllegalStateException once the activity state has been saved; catching
            // it lets the flow continue without a dialog.
            try {
                progress.show(getSupportFragmentManager(), tag);
            } catch (IllegalStateException e) {
            }
        }
    }
}
