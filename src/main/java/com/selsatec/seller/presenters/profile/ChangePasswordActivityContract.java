/*
 * Defines the change-password screen. View offers closing, error display and a progress dialog,
 * and UserActions carries user-info updates, the save tap with old and new passwords, and the back
 * tap.
 */
package com.selsatec.seller.presenters.profile;

import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface ChangePasswordActivityContract {

    interface View {
        void closeView();

        void showNetworkError(String errorMessage);

        void showNetworkProgressDialog();

        void hideNetworkProgressDialog();
    }

    interface UserActions {
        void onNewUserInfo(UserInfo userInfo);

        void clickSave(@NonNull String oldPassword, @NonNull String newPassword);

        void clickBack();
    }
}
