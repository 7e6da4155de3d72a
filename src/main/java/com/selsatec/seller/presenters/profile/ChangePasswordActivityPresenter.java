/*
 * Presenter for the change-password screen: a save tap sends the old and new password through the
 * AccountManager singleton, with a progress dialog shown while the request runs. The callback
 * hides the dialog, then either closes the screen on success or shows the returned error messages.
 * A null UserInfo or a back tap closes the screen directly. It keeps no state beyond the View.
 */
package com.selsatec.seller.presenters.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.AccountManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.model.FormStatus;
import com.selsatec.seller.model.FormStatusDetail;
import com.selsatec.seller.presenters.BasePresenter;

public class ChangePasswordActivityPresenter extends BasePresenter implements ChangePasswordActivityContract.UserActions {
    private static final String TAG = ChangePasswordActivityPresenter.class.getSimpleName();

    private final ChangePasswordActivityContract.View mView;

    @TrackScreen("Profile: Change Password")
    public ChangePasswordActivityPresenter(@NonNull Context context, @NonNull ChangePasswordActivityContract.View view) {
        super(context);
        mView = view;
    }

    /**
     * Only a null UserInfo has an effect here; a non-null one is ignored because this screen reads
     * no user fields.
     */
    @Override public void onNewUserInfo(@Nullable UserInfo userInfo) {
        if (userInfo == null) {
            mView.closeView();
        }
    }

    @Override public void clickSave(@NonNull String oldPassword, @NonNull String newPassword) {
        changePassword(oldPassword, newPassword);
    }

    @Override public void clickBack() {
        mView.closeView();
    }

    private void changePassword(@NonNull String oldPassword, @NonNull String newPassword) {
        mView.showNetworkProgressDialog();

        AccountManager.getInstance().changePassword(oldPassword, newPassword, new NetworkManager.NetworkCallback<FormStatus>() {
            @Override public void onSuccess(FormStatus data, Integer nextFetchOffset) {
                // The dialog is hidden before branching, so both the success path and the
                // form-error path leave it closed.
                mView.hideNetworkProgressDialog();

                if (data.isSuccess()) {
                    onChangePasswordSuccess();

                } else {
                    // Joins every error message, each followed by a newline, so for two errors "A"
                    // and "B" the text is "A\nB\n". With no errors the empty string is shown.
                    String error = "";

                    for (FormStatusDetail detail : data.getErrors()) {
                        error += detail.getMessage() + "\n";
                    }

                    mView.showNetworkError(error);
                }
            }

            // A failed request shows the given message unchanged; the status code is not used.
            @Override public void onFailure(int statusCode, String errorMessage) {
                mView.hideNetworkProgressDialog();
                mView.showNetworkError(errorMessage);
            }
        });
    }

    @TrackEvent(category = "Profile/Account", action = "Password changed")
    private void onChangePasswordSuccess() {
        mView.closeView();
    }
}
