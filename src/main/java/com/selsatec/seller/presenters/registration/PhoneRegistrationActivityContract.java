/*
 * Defines the interfaces linking the phone registration screen and its presenter. The presenter
 * pushes the phone number and country code to the view and can ask it to check SMS permission or
 * hide the keyboard. The view reports user info updates, permission results and clicks back
 * through UserActions.
 */
package com.selsatec.seller.presenters.registration;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface PhoneRegistrationActivityContract {

    interface View extends RegistrationBaseContract.View {

        void showPhoneNumber(@NonNull String phoneNumber);

        void showCountryCode(@NonNull String countryCode);

        void checkSmsPermission();

        void hideKeyboard();

    }

    interface UserActions extends RegistrationBaseContract.UserActions {

        /**
         * Unlike the other steps' contracts, nullability is declared here, and UserInfo may be
         * null.
         */
        void onNewUserInfo(@Nullable UserInfo userInfo);

        /**
         * Both permission callbacks receive the permission name together with its permission
         * group.
         */
        void onPermissionAccepted(@NonNull String permissionName, @NonNull String permissionGroup);

        void onPermissionDenied(@NonNull String permissionName, @NonNull String permissionGroup);

        void refreshUserInfo();

        void clickNext();

    }

}
