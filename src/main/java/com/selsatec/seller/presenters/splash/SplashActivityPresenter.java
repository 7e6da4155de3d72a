/*
 * Drives the splash screen's startup chain: refresh the API token, then load the stored user's
 * info or, with no stored user, the country list, then route by registration status. Every network
 * failure shows the no-network view and starts a countdown that retries the chain when it ends.
 * Each chain carries the request id that was current when it started, and onPause bumps
 * mRequestId, so replies from a paused chain are dropped. onResume restarts the chain from the
 * token step.
 */
package com.selsatec.seller.presenters.splash;

import android.content.Context;
import android.os.CountDownTimer;

import com.selsatec.seller.App;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.CountriesDatabaseManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.network.AuthManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.account.AccountNetworkManager;
import com.selsatec.seller.data.network.account.UserInfoResult;
import com.selsatec.seller.data.network.countries.CountriesNetworkManager;
import com.selsatec.seller.model.ApiToken;
import com.selsatec.seller.presenters.BasePresenter;
import com.selsatec.seller.utils.prefs.PrefsManager;

import javax.inject.Inject;

public class SplashActivityPresenter extends BasePresenter implements SplashActivityContract.UserActions {
  private static final int COUNTDOWN_TICK_INTERVAL = 1000;
  /**
   * Each retry wait grows by COUNTDOWN_INCREASE until it reaches COUNTDOWN_MAX, in milliseconds.
   */
  private static final int COUNTDOWN_MAX = 20000;
  private static final int COUNTDOWN_INCREASE = 10000;

  @Inject
  AccountNetworkManager mAccountNetworkManager;

  private final SplashActivityContract.View mView;

  private int mRequestId;
  private CountDownTimer mCountDownTimer;
  /**
   * Current retry wait; it is never reset, so later failures in the same presenter keep the 20
   * second wait.
   */
  private long mCountDownMillisInFuture;

  public SplashActivityPresenter(final Context context, final SplashActivityContract.View view) {
    super(context);
    mView = view;
    ((App) context.getApplicationContext()).getAccountComponent().inject(this);
  }

  @Override
  public void onResume() {
    mView.showProgressView();
    refreshApiToken(mRequestId);
  }

  @Override
  public void onPause() {
    cancelCountDownTimer();
    // Incrementing invalidates every callback from the chain started before this pause.
    mRequestId++;
  }

  @Override
  public void onRetry() {
    // The running countdown is stopped first so it cannot start a second retry when it ends.
    cancelCountDownTimer();
    retryRefreshApiToken();
  }

  private void refreshApiToken(final int requestId) {
    // A forced refresh is requested only when a token is already saved in prefs.
    final boolean forceTokenRefresh = PrefsManager.getApiToken() != null;
    AuthManager.getInstance().getApiToken(mAppContext, forceTokenRefresh,
      new NetworkManager.NetworkCallback<ApiToken>() {
        @Override
        public void onSuccess(final ApiToken apiToken, final Integer nextFetchOffset) {
          if (requestId == mRequestId) {
            PrefsManager.clearDeprecatedUserInfo();
            UserInfo userInfo = UserInfoDatabaseManager.getInstance(mAppContext).getUserInfo();
            if (userInfo != null) {
              getUserInfo(requestId, userInfo.getUser_id());
            } else {
              getCountries(requestId);
            }
          }
        }

        @Override
        public void onFailure(int statusCode, final String message) {
          if (requestId == mRequestId) {
            mView.showNoNetworkView();
            startCountDownTimer();
          }
        }
      });
  }

  private void getUserInfo(final int requestId, final long userId) {
    mAccountNetworkManager.getUserInfo(userId, new NetworkManager.NetworkCallback<UserInfoResult>() {
      @Override
      public void onSuccess(final UserInfoResult userInfoResult, final Integer nextFetchOffset) {
        if (requestId == mRequestId) {
          // With no stored countries the screen waits for the country fetch. Otherwise a fetch
          // starts with no callback and the stored list is used right away.
          long count = CountriesDatabaseManager.getInstance(mAppContext).getCount();
          if (count == 0L) {
            getCountries(requestId);
          } else {
            CountriesNetworkManager.getInstance(mAppContext).fetchCountries(null);
            goToNextScreen();
          }
        }
      }

      @Override
      public void onFailure(int statusCode, final String message) {
        if (requestId == mRequestId) {
          mView.showNoNetworkView();
          startCountDownTimer();
        }
      }
    });
  }

  private void getCountries(final int requestId) {
    CountriesNetworkManager.getInstance(mAppContext).fetchCountries(new NetworkManager.NetworkCallback<Country[]>() {
      @Override
      public void onSuccess(Country[] countries, Integer nextFetchOffset) {
        if (requestId == mRequestId) {
          goToNextScreen();
        }
      }

      @Override
      public void onFailure(int statusCode, String message) {
        if (requestId == mRequestId) {
          mView.showNoNetworkView();
          startCountDownTimer();
        }
      }
    });
  }

  private void goToNextScreen() {
    UserInfo userInfo = UserInfoDatabaseManager.getInstance(mAppContext).getUserInfo();
    if (userInfo == null) {
      mView.goToLogin();
    } else {
      // Statuses 1, 2 and 3 all show the discontinued dialog; any other value, such as 0 or 4,
      // opens the main screen.
      switch (userInfo.getRegistrationStatus()) {
        case 1:
          mView.showDiscontinuedDialog();
          break;
        case 2:
          mView.showDiscontinuedDialog();
          break;
        case 3:
          mView.showDiscontinuedDialog();
          break;
        default:
          mView.goToMain();
          break;
      }
    }
  }

  private void startCountDownTimer() {
    long millisInFuture = getCountDownMillisInFuture();
    mCountDownTimer = new CountDownTimer(millisInFuture, COUNTDOWN_TICK_INTERVAL) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Integer division floors the seconds, so 19999 ms shows 19.
        int seconds = (int) (millisUntilFinished / 1000);
        mView.updateCountDownText(seconds);
      }

      @Override
      public void onFinish() {
        mView.updateCountDownText(0);
        // When the countdown ends, the chain retries without any user action.
        retryRefreshApiToken();
      }
    }.start();
  }

  private void cancelCountDownTimer() {
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
  }

  private void retryRefreshApiToken() {
    mView.showProgressView();
    // When offline, no request is sent: the no-network view returns and a longer countdown starts.
    if (!isConnectedOrConnecting()) {
      mView.showNoNetworkView();
      startCountDownTimer();
    } else {
      // The current id is used, so a retry after a pause and resume is not discarded.
      refreshApiToken(mRequestId);
    }
  }

  // increase timeout on every request tries
  private long getCountDownMillisInFuture() {
    // Starting from 0, the first failure waits 10000 ms, and the second and all later ones wait
    // 20000 ms, since 20000 is not below the cap.
    if (mCountDownMillisInFuture < COUNTDOWN_MAX) {
      mCountDownMillisInFuture += COUNTDOWN_INCREASE;
    }
    return mCountDownMillisInFuture;
  }

  private boolean isConnectedOrConnecting() {
    return NetworkManager.isConnectedOrConnecting(mAppContext);
  }
}
