/*
 * Contract between the address details screen and its presenter: what the presenter may ask the
 * screen to show, and which user actions the screen reports.
 */
package com.selsatec.seller.presenters.profile;

import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.UserInfo;

public interface ProfileAddressDetailsActivityContract {

    interface View {

        void showAddressDetails(@NonNull Address address);

        void closeView();

        void showNetworkProgressDialog();

        void hideNetworkProgressDialog();

        void showNetworkError(String message);

    }

    interface UserActions {

        void onNewUserInfo(UserInfo userInfo);

        /**
         * The parameters are the form fields in this order. The presenter marks aptSuiteBuilding
         * as the only one that may be null.
         */
        void clickSave(String firstName, String lastName, String countryCode, String street,
                       String houseNumber, String aptSuiteBuilding, String city, String stateProvinceRegion,
                       String zipPostalCode);

        void clickBack();

    }

}
