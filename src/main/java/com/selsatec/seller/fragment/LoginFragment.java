/*
 * Presents the login form and runs a two-step sign-in. When both fields pass validation, it shows
 * the host's loader, calls performLogin, and on success fetches the user's info using the returned
 * user id. That second response decides the outcome: a "bidder" user, or a stored registration
 * status of 1, 2 or 3, gets a single discontinue dialog, and any other stored status finishes the
 * host and starts the main screen. A failure in either step hides the loader and shows the server
 * message or a generic error. mAccountNetworkManager must be injected in onCreate before any click
 * handler can run.
 */
package com.selsatec.seller.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.selsatec.seller.App;
import com.selsatec.seller.R;
import com.selsatec.seller.activity.ForgotPasswordActivity;
import com.selsatec.seller.activity.FormBaseActivity;
import com.selsatec.seller.activity.MainActivity;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.UserInfoResult;
import com.selsatec.seller.fragment.dialog.DiscontinueDialog;
import com.selsatec.seller.helper.InfoViewHelper;
import com.selsatec.seller.helper.ValidationHelper;
import com.selsatec.seller.model.LoginStatus;

import javax.inject.Inject;

public class LoginFragment extends BaseFragment {

    /**
     * Stays null until onCreate injects it through the application's account component.
     */
    @Inject
    AccountNetworkManager mAccountNetworkManager;

    /**
     * Filled by LoginFragment$$ViewBinder and nulled again on unbind.
     */
    @Bind(R.id.etPassword) EditText password;
    @Bind(R.id.etUsername) EditText username;

    public static LoginFragment create() {
        return new LoginFragment();
    }

    @Override
    @TrackScreen("Login")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.label_account);

        // The cast requires the application object to be an App, and any other type throws
        // ClassCastException.
        App application = (App) getContext().getApplicationContext();

        application
                .getAccountComponent()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is delegated to the base fragment helper, with this fragment supplying only
        // the layout id.
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_login);
    }

    // region Listeners
    @OnClick(R.id.btn_login)
    public void onLoginClicked() {
        // The keyboard is closed first so it does not cover error markers or the loader.
        closeKeyboard();
        String usernameString = username.getText().toString();
        String passwordString = password.getText().toString();

        // Validate fields for correctness
        if (!ValidationHelper.containsMinCharacters(usernameString, 0)) {
            // Only the first failing field gets an error, because the password is checked only
            // once the username passes.
            username.setError(getString(R.string.error_missing_username));
        } else if (!ValidationHelper.containsMinCharacters(passwordString, 0)) {
            password.setError(getString(R.string.error_missing_password));
        } else {
            // The loader is shown only when the host is a FormBaseActivity, and hideLoader applies
            // the same type check before hiding it.
            if (getActivity() != null && getActivity() instanceof FormBaseActivity) {
                ((FormBaseActivity) getActivity()).setLoaderVisible(true);
            }
            mAccountNetworkManager.performLogin(usernameString, passwordString, new NetworkManager.NetworkCallback<LoginStatus>() {
                @Override
                public void onSuccess(LoginStatus result, Integer nextFetchOffset) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The user id from the login status feeds the second request, and the
                        // loader stays visible until that request ends.
                        getUserInfo(result.getUser_info().getUser_id());
                    }
                }

                @Override
                public void onFailure(int errorCode, String failureMessage) {
                    // showErrorMessage also hides the loader, so a failed login does not leave the
                    // spinner running.
                    showErrorMessage(failureMessage);
                }

            });
        }
    }

    @OnClick(R.id.passwordEye)
    public void onPasswordPreviewClicked() {
        // Switches between input types 129 and 145 (visible password). Any other current type becomes 129.
        if (password.getInputType() == 129) {
            password.setInputType(145);
        } else {
            password.setInputType(129);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        password.setSelection(password.length());
        // setInputType can replace the typeface (password types switch to monospace), so the light
        // font is reloaded from assets on every toggle.
        password.setTypeface(Typeface.createFromAsset(getResources().getAssets(), getString(R.string.font_light)));
    }

    @OnClick(R.id.tvForgotPassword)
    public void onForgotClicked() {
        ForgotPasswordActivity.start(getActivity());
    }
    // endregion

    private void hideLoader(@NonNull Activity activity) {
        // Hosts that are not a FormBaseActivity never showed a loader, so there is nothing to hide
        // for them.
        if (activity instanceof FormBaseActivity) {
            ((FormBaseActivity) getActivity()).setLoaderVisible(false);
        }
    }

    private void showErrorMessage(String message) {
        Activity activity = getActivity();
        if (activity != null) {
            hideLoader(activity);
            // TextUtils.isEmpty is true for both null and "", so a missing server message falls
            // back to the generic error text.
            if (TextUtils.isEmpty(message)) {
                InfoViewHelper.showErrorMessage(activity, getString(R.string.error_generic));
            } else {
                InfoViewHelper.showErrorMessage(activity, message);
            }
        }
    }

    @TrackEvent(action = "Log in", category = "Profile/Account")
    private void getUserInfo(long userId) {
        mAccountNetworkManager.getUserInfo(userId, new NetworkManager.NetworkCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result, Integer nextFetchOffset) {
                Activity activity = getActivity();
                if (activity != null) {
                    hideLoader(activity);

                    // Calling equals on the literal avoids a NullPointerException when the type is
                    // null, and bidder accounts get the dialog without the database being read.
                    if ("bidder".equals(result.getUser().getType())) {
                        showDiscontinuedDialog();
                    } else {
                        UserInfoDatabaseManager dbManager = UserInfoDatabaseManager.getInstance(getContext());
                        // The registration status comes from the local database and not from the
                        // result just fetched. When no row is stored, nothing further happens
                        // after the loader is hidden.
                        UserInfo info = dbManager.getUserInfo();

                        if (info != null) {
                            // Statuses 1, 2 and 3 all open the dialog, and any other value goes to
                            // the main screen; for example, status 0 finishes the host and starts
                            // MainActivity.
                            switch (info.getRegistrationStatus()) {
                                case 1:
                                    showDiscontinuedDialog();
                                    break;
                                case 2:
                                    showDiscontinuedDialog();
                                    break;
                                case 3:
                                    showDiscontinuedDialog();
                                    break;
                                default:
                                    // The host is finished before MainActivity starts, so Back
                                    // from the main screen does not return to login.
                                    activity.finish();
                                    MainActivity.start(activity);
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMessage) {
                showErrorMessage(failureMessage);
            }
        });
    }

    private void showDiscontinuedDialog() {
        String tag = "discontinuedDialog";
        // Looking up the tag first stops a second dialog from stacking when one is already
        // showing, for example after a repeated tap.
        Fragment dialog = getFragmentManager().findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new DiscontinueDialog();
            showDialogFragment((DiscontinueDialog) dialog, tag);
        }
    }

}
