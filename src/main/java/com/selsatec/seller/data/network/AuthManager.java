/*
 * Obtains API tokens, requests password resets and measures the clock offset to the server, all
 * over the API instance that sends no token. A new or refreshed token is saved through
 * PrefsManager before the caller's callback runs, so that callback can rely on the stored token.
 * Server time syncing stores a time difference together with a failure flag that later code can
 * check.
 */
package com.selsatec.seller.data.network;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.network.body.ApiTokenBody;
import com.selsatec.seller.model.ApiResult;
import com.selsatec.seller.model.ApiToken;
import com.selsatec.seller.model.DisplayMessage;
import com.selsatec.seller.utils.LocaleUtils;
import com.selsatec.seller.utils.UUIDUtils;
import com.selsatec.seller.utils.prefs.PrefsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthManager {
	//
	// singleton definitions
	//
	private static AuthManager INSTANCE = null;

	public static AuthManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AuthManager();
		}
		return INSTANCE;
	}

	//
	// private definitions
	//
	private final NetworkManager mNetworkManager;

	private AuthManager() {
		mNetworkManager = NetworkManager.getInstance();
	}

	public void getApiToken(@NonNull Context context, boolean isRefresh, NetworkManager.NetworkCallback callback) {
		String appLocale = LocaleUtils.getAPILocale();
		String device_id = UUIDUtils.generateUUID(context);
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The device is identified by a generated UUID plus the Android ID, along with the API
		// locale; the fourth argument is an empty string.
		ApiTokenBody body = new ApiTokenBody(device_id, android_id, appLocale, "");

		Call<ApiResult<ApiToken>> call;
		// The same body is sent either way; isRefresh only picks the refresh endpoint over the
		// generate endpoint.
		if (isRefresh) {
			call = mNetworkManager.getUnauthorizedSelsatecApi().refreshApiToken(body);
		} else {
			call = mNetworkManager.getUnauthorizedSelsatecApi().generateApiToken(body);
		}

		call.enqueue(new NetworkManager.BaseCallback<ApiToken>(callback) {
			@Override
			protected void onSuccess(ApiToken result, Integer nextOffset) {
				// The token is stored before super runs, because super is what hands the result on
				// to the caller's callback.
				PrefsManager.storeApiToken(result);
				super.onSuccess(result, nextOffset);
			}
		});
	}

	public void resetPassword(String email, @NonNull NetworkManager.NetworkCallback<DisplayMessage> callback) {
		Call<ApiResult<DisplayMessage>> call = mNetworkManager.getUnauthorizedSelsatecApi().resetPassword(email);
		call.enqueue(new NetworkManager.BaseCallback<>(callback));
	}

	public void syncServerTime() {
		Call<ApiResult<String>> call = mNetworkManager.getUnauthorizedSelsatecApi().getServerTime();
		call.enqueue(new Callback<ApiResult<String>>() {
			@Override
			public void onResponse(Call<ApiResult<String>> call, Response<ApiResult<String>> response) {
				if (response.body() != null && response.body().isOKStatus()) {
					// The stored value is device time minus server time in milliseconds. For
					// example, a local time of 1,000,500 against a server timestamp of 1,000,000
					// stores 500, meaning the device clock runs 500 ms ahead.
					PrefsManager.setServertimeDiff(System.currentTimeMillis() - response.body().getTimestamp().getTime());
					PrefsManager.setSyncFailedServertime(false);
				} else {
					// A missing body or a non-OK status counts as a failed sync; the previously
					// stored difference is left unchanged.
					PrefsManager.setSyncFailedServertime(true);
				}
			}

			@Override
			public void onFailure(Call<ApiResult<String>> call, Throwable t) {
				// Network errors set the same failure flag as a bad response.
				PrefsManager.setSyncFailedServertime(true);
			}
		});
	}
}
