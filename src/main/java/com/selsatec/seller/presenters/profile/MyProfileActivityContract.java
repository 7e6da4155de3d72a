/*
 * Defines the my-profile screen. View shows the username, opens the account details, addresses,
 * change-password and bank-account screens, and toggles two alerts. UserActions carries user-info
 * updates and one tap handler for each of those destinations plus back.
 */
package com.selsatec.seller.presenters.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface MyProfileActivityContract {

    interface View {
        void showUsername(@NonNull String username);

        void goToAccountDetails();

        void goToAddresses();

        void goToChangePassword();

        void goToBankAccount();

        void showAccountDetailsAlert();

        void showBankDetailsAlert();

        /**
         * Clears both alerts at once; the presenter calls it before deciding again which alerts to
         * show for each update.
         */
        void hideAllAlerts();

        void closeView();

        void showNetworkError(String errorMessage);

        void showNetworkProgressDialog();

        void hideNetworkProgressDialog();
    }

    interface UserActions {
        void onNewUserInfo(@Nullable UserInfo userInfo);

        void clickAccountDetails();

        void clickAddresses();

        void clickChangePassword();

        void clickBankAccount();

        void clickBack();
    }
}
