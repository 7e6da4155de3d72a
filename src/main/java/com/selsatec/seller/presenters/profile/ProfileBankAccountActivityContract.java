/*
 * Contract for the bank account screen. The presenter reports user info and saves, and it can show
 * the stored bank details, an alert, progress or errors.
 */
package com.selsatec.seller.presenters.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface ProfileBankAccountActivityContract {

    interface View {

        void showBankAccountAlert();

        /**
         * Each value may be null, so the view must handle a user with no bank details saved.
         */
        void showBankDetails(@Nullable String iban,
                             @Nullable String bic,
                             @Nullable String accountHolder);

        void closeView();

        void showNetworkProgressDialog();

        void hideNetworkProgressDialog();

        void showNetworkError(String message);

    }

    interface UserActions {

        void onNewUserInfo(UserInfo userInfo);

        /**
         * All three fields must be non-null when the user saves.
         */
        void clickSave(@NonNull String iban,
                       @NonNull String bic,
                       @NonNull String accountHolder);

        void clickBack();

    }

}
