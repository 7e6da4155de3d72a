/*
 * Sends account actions, a password change and a feedback comment, to the token-authenticated API.
 * Each response is routed through NetworkManager.BaseCallback to the caller's callback. One lazily
 * built instance reuses the shared NetworkManager.
 */
package com.selsatec.seller.data.network;

import android.support.annotation.NonNull;

import com.selsatec.seller.data.network.body.FeedbackComment;
import com.selsatec.seller.model.ApiResult;
import com.selsatec.seller.model.FormStatus;

import retrofit2.Call;

public class AccountManager {
	//
	// singleton definitions
	//
	private static AccountManager INSTANCE = null;

	public static AccountManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AccountManager();
		}
		return INSTANCE;
	}

	//
	// private definitions
	//
	private final NetworkManager mNetworkManager;

	private AccountManager() {
		mNetworkManager = NetworkManager.getInstance();
	}

	public void changePassword(String existingPassword, String newPassword, @NonNull NetworkManager.NetworkCallback<FormStatus> callback) {
		Call<ApiResult<FormStatus>> call = mNetworkManager.getSelsatecApi().changePassword(existingPassword, newPassword);
		// The request runs asynchronously and the Call is not returned, so callers have no handle
		// to cancel a password change.
		call.enqueue(new NetworkManager.BaseCallback<>(callback));
	}

	public Call<?> sendFeedback(String comment, @NonNull NetworkManager.NetworkCallback<String> callback) {
		Call<ApiResult<String>> call = mNetworkManager.getSelsatecApi().sendFeedback(new FeedbackComment(comment));
		call.enqueue(new NetworkManager.BaseCallback<>(callback));

		// Returns the enqueued Call so the caller can cancel the feedback request, for example
		// when its screen closes.
		return call;
	}
}
