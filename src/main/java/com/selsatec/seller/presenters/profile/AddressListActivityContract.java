/*
 * Defines both sides of the address list screen. View holds what the screen can display or
 * navigate to, and UserActions holds the events the screen passes to its presenter.
 */
package com.selsatec.seller.presenters.profile;

import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.UserInfo;

import java.util.Collection;

public interface AddressListActivityContract {

    interface View {
        void showAddresses(@NonNull Collection<Address> addresses);

        void goToAddress(@NonNull Address address);

        void closeView();

        void showNetworkError(String errorMessage);

        void showNetworkProgressDialog();

        void hideNetworkProgressDialog();
    }

    interface UserActions {
        /**
         * Takes the UserInfo whose addresses the list shows; the presenter closes the screen when
         * it is null.
         */
        void onNewUserInfo(UserInfo userInfo);

        void clickAddress(@NonNull Address address);

        void clickMakeDefault(@NonNull Address address);

        void clickDelete(@NonNull Address address);

        void clickBack();
    }
}
