/*
 * Shows the signed-in user's profile summary and a menu of links. Once the view is inflated and
 * bound, onViewCreated reads the locally stored UserInfo to fill in the name and email, flags My
 * Profile with an alert when data is unfilled, and shows push notifications only for a verified ID
 * document. With no stored info, those views keep their layout defaults. The version label is
 * always set. Logout clears the session through App and restarts at the splash screen in a fresh
 * task.
 */
package com.selsatec.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsatec.seller.App;
import com.selsatec.seller.BuildConfig;
import com.selsatec.seller.R;
import com.selsatec.seller.activity.MyProfileActivity;
import com.selsatec.seller.activity.ProfileDetailActivity;
import com.selsatec.seller.activity.SplashActivity;
import com.selsatec.seller.activity.settings.NotificationSettingsActivity;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.widget.ProfileItemView;

public class ProfileFragment extends BaseFragment {

    @Bind(R.id.txtName) TextView mTxtName;
    @Bind(R.id.txtEmail) TextView mTxtEmail;
    @Bind(R.id.version) TextView mTxtVersion;
    @Bind(R.id.btn_profile) ProfileItemView mBtnMyProfile;
    @Bind(R.id.btn_push_notifications) ProfileItemView mBtnPushNotifications;

    public static ProfileFragment create() {
        return new ProfileFragment();
    }

    @Override
    @TrackScreen("Profile")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateWithLayout(inflater, container, R.layout.fragment_profile);
        // Binding here fills the @Bind fields before onViewCreated reads them, because
        // onViewCreated runs after this method returns.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UserInfoDatabaseManager dbManager = UserInfoDatabaseManager.getInstance(getContext());
        UserInfo info = dbManager.getUserInfo();
        if (info != null) {
            showNameAndEmail(info);
            if (info.hasDataNotFilled()) {
                mBtnMyProfile.showAlert();
            }
            // GONE removes the item from layout rather than just hiding it, so the remaining menu
            // rows close up.
            mBtnPushNotifications.setVisibility(info.isIdDocumentVerified() ? View.VISIBLE : View.GONE);
        }
        showAppVersion();
    }

    private void showNameAndEmail(@NonNull UserInfo userInfo) {
        // Prefer the full name; fall back to the user name when it is missing
        String fullName = userInfo.getFullName();
        // A null or empty full name falls back to the user name, which is shown as it is even if
        // it is also empty.
        if (fullName == null || fullName.length() == 0) {
            fullName = userInfo.getUserName();
        }
        mTxtName.setText(fullName);

        mTxtEmail.setText(userInfo.getEmail());
    }

    private void showAppVersion() {
        // The format string receives the version name first and the version code second, both
        // fixed at build time.
        mTxtVersion.setText(getString(R.string.label_profile_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }

    // region Listeners
    @OnClick(R.id.btn_about)
    public void onAboutClicked() {
        // The int passed selects the ProfileDetailActivity section: 3 here, 4 for feedback, 2 for
        // FAQ and 1 for settings.
        ProfileDetailActivity.start(getActivity(), 3);
    }

    @OnClick(R.id.btn_profile)
    public void onMyProfileClicked() {
        MyProfileActivity.start(getContext());
    }

    @OnClick(R.id.btn_feedback)
    public void onFeedbackClicked() {
        ProfileDetailActivity.start(getActivity(), 4);
    }

    @OnClick(R.id.btn_faq)
    public void onFAQClicked() {
        ProfileDetailActivity.start(getActivity(), 2);
    }

    @OnClick(R.id.btn_settings)
    public void onSettingsClicked() {
        ProfileDetailActivity.start(getActivity(), 1);
    }

    @OnClick(R.id.btn_push_notifications)
    public void onPushNotificationsClicked() { NotificationSettingsActivity.startActivity(getActivity()); }

    @TrackEvent(action = "Log out", category = "Profile/Account")
    @OnClick(R.id.logout)
    public void onLogoutClicked() {
        // The session is cleared through App before the splash screen is launched, so the next
        // screen starts signed out.
        App application = (App) getContext().getApplicationContext();
        application.logout();

        Intent i = new Intent(getActivity(), SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so Back
        // cannot return to signed-in screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
    //endregion

}
