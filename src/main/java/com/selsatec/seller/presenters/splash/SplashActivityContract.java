/*
 * Declares the navigation and status calls the splash presenter makes on its view, and the
 * lifecycle and retry events the view forwards to it.
 */
package com.selsatec.seller.presenters.splash;

public interface SplashActivityContract {

  interface View {

    void showNoNetworkView();

    void showProgressView();

    void updateCountDownText(int seconds);

    void goToPhoneDetails();

    void goToAddressDetails();

    void goToAccountDetails();

    void goToMain();

    void goToLogin();

    void showDiscontinuedDialog();
  }

  interface UserActions {
    void onResume();

    void onPause();

    void onRetry();
  }
}
