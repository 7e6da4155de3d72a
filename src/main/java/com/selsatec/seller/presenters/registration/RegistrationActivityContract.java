/*
 * Lists the screen calls and user actions for the account creation form, on top of the shared
 * navigation, dialog and cancel calls.
 */
package com.selsatec.seller.presenters.registration;

import com.selsatec.seller.data.db.tables.UserInfo;

/**
 * Contract between the presenter and the {@link RegistrationActivityContract.View}
 */

public interface RegistrationActivityContract {

    interface View extends RegistrationBaseContract.View {

        void showUserNameInfo();

        void showTermsConditions();

        /**
         * Shown once user info arrives after a registration.
         */
        void showEmailConfirmationDialog();
    }

    interface UserActions extends RegistrationBaseContract.UserActions {

        void onNewUserInfo(UserInfo userInfo);

        void clickUp();

        void clickUserNameInfo();

        void clickRegister(String username, String email, String password);

        void clickTermsConditions();

        /**
         * Expected to close this screen and move on to account details.
         */
        void clickOkEmailConfirmationDialog();
    }

}
