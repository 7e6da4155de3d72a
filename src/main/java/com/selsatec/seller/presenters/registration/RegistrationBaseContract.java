/*
 * Declares the navigation, dialog and error calls shared by registration screens, and the cancel
 * actions shared by their presenters. The screen-specific contracts extend both.
 */
package com.selsatec.seller.presenters.registration;

public class RegistrationBaseContract {

    public interface View {
        void goToAddressDetails();

        void goToPhoneRegistration();

        void goToPhoneVerification();

        void goToMain();

        void goToLogin();

	    void goToAccountDetails();

        void showCancelRegistrationDialog();

        void closeView();

        /**
         * The presenters show this before each network call and hide it in both success and
         * failure callbacks.
         */
        void showNetworkProgressDialog();

	    void hideNetworkProgressDialog();

	    /**
	     * Receives the server's error message unchanged from onFailure.
	     */
	    void showNetworkError(String errorMessage);
    }

    public interface UserActions {
        void clickCancel();
        void cancelRegistrationProcess();
    }

}
