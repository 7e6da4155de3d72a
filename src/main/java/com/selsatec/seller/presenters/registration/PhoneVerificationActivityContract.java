/*
 * Pairs the calls the phone verification screen supports with the actions its presenter handles,
 * extending the shared registration contracts.
 */
package com.selsatec.seller.presenters.registration;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface PhoneVerificationActivityContract {

    interface View extends RegistrationBaseContract.View {
        void showPhoneNumber(String phoneNumber);
        void showConfirmationCode(String confirmationCode);
        /**
         * Receives a code message fetched from the server, separately from the SMS path in
         * showConfirmationCode.
         */
        void leakConfirmationCode(String confirmationCode);
    }

    interface UserActions extends RegistrationBaseContract.UserActions {
        void onNewUserInfo(UserInfo userInfo);
        void onSmsReceived(String smsMessage);
        void clickVerify(String confirmationCode);
        void resendCode();
        void refreshUserInfo();

        /**
         * Takes the user explicitly rather than relying on stored presenter state.
         */
        void leakConfirmationCode(UserInfo userInfo);
    }

}
