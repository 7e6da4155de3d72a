/*
 * Contract between the phone number profile screen and its presenter: View lists what the
 * presenter can show or close, and UserActions lists the user info update and the save and back
 * clicks the screen forwards.
 */
package com.selsatec.seller.presenters.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface ProfilePhoneActivityContract {
    interface View {
        void showPhoneNumber(@NonNull String mountNumber);

        void showCountryCode(@NonNull String countryCode);

        void showNetworkProgressDialog();

        void hideNetworkProgressDialog();

        void showNetworkError(@Nullable String message);

        void closeView();
    }

    interface UserActions {
        void onNewUserInfo(@Nullable UserInfo userInfo);

        /**
         * The presenter concatenates these two values into one phone string.
         */
        void clickSave(@NonNull String countryCode, @NonNull String mountNumber);

        void clickBack();
    }
}
