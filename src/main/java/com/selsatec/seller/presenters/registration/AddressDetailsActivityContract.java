/*
 * Defines the interfaces linking the address details registration screen and its presenter. The
 * presenter updates the screen through View, and the screen sends input and requests through
 * UserActions.
 */
package com.selsatec.seller.presenters.registration;

import com.selsatec.seller.data.db.tables.UserInfo;

public interface AddressDetailsActivityContract {

    interface View extends RegistrationBaseContract.View {

        void setCountry(String countryCode);

    }

    interface UserActions extends RegistrationBaseContract.UserActions {

        void onNewUserInfo(UserInfo userInfo);

        /**
         * aptSuiteBuilding may be null. Whether houseNumber is sent at all depends on countryCode.
         */
        void clickNext(String countryCode,
                       String street,
                       String houseNumber,
                       String aptSuiteBuilding,
                       String city,
                       String stateProvinceRegion,
                       String zipPostalCode);

        void refreshUserInfo();

        /**
         * Asks the presenter to choose a country, which it hands back through
         * View.setCountry(String).
         */
        void setCountry();
    }

}
