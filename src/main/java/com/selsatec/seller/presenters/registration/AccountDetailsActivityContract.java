/*
 * Defines the two interfaces that link the account details registration screen and its presenter.
 * The presenter calls View to update the screen, and the screen forwards input through
 * UserActions. Both extend the shared registration contracts.
 */
package com.selsatec.seller.presenters.registration;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface AccountDetailsActivityContract {

    interface View extends RegistrationBaseContract.View {

        void showUserName(String firstName, String lastName);

        void showBusinessInfo();

        void showDatePickerDialog();

    }

    interface UserActions extends RegistrationBaseContract.UserActions {

        void onNewUserInfo(UserInfo userInfo);

        /**
         * The business fields are used only when isBusinessCountry is true. Otherwise the
         * presenter ignores them and sends only the name and date of birth.
         */
        void clickNext(String firstName, String lastName, String dateOfBirth,
                       boolean isBusinessCountry,
                       String organizationName, String vatNumber,
                       String ssn, String cocNumber, String countryCode);

        void clickBusinessInfo();

        void refreshUserInfo();
    }

}
