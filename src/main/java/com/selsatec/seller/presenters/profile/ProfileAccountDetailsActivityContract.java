/*
 * Defines the account-details screen. View renders a UserInfo and handles phone-number navigation,
 * the resend-email dialog, the email alert, business info, a birthday date picker, and the usual
 * close, error and progress calls. UserActions carries the matching taps, a resend confirmation,
 * and a save with every edited field.
 */
package com.selsatec.seller.presenters.profile;

import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface ProfileAccountDetailsActivityContract {

    interface View {
        void showAccountDetails(@NonNull UserInfo userInfo);

        void goToPhoneNumber();

        void showResendEmailDialog(@NonNull String emailAddress);

        void showEmailSent();

        void showEmailAlert();

        void hideEmailAlert();

        void showBusinessInfo();

        void showDatePickerDialog();

        void clearBirthdayErrors();

        void closeView();

        void showNetworkError(String errorMessage);

        void showNetworkProgressDialog();

        void hideNetworkProgressDialog();
    }

    interface UserActions {
        void onNewUserInfo(UserInfo userInfo);

        void clickBirthday();

        void clickPhoneNumber();

        void clickResendEmail();

        void confirmResendEmail();

        void clickBusinessInfo();

        void clickBack();

        /**
         * Takes every form field as a string, with companyEnabled as the only flag; the birthday
         * also arrives as a string, not a date value.
         */
        void clickSave(String firstName, String lastName, String birthday, String phone,
                       boolean companyEnabled, String companyName, String companyVat,
                       String companyNumber, String bankAccountIban, String bankAccountBic);
    }
}
