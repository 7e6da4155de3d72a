/*
 * Fetches the FAQ category listing and FAQ search results from the FAQ API and reports them to a
 * NetworkCallback. These endpoints return bare model objects rather than ApiResult, so the raw
 * Retrofit responses are read directly instead of going through BaseCallback. Both methods map
 * outcomes the same way: a body with status 200 is a success, any other response is a failure with
 * its HTTP code, and a transport error is a failure with code -1.
 */
package com.selsatec.seller.data.network;

import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.model.Faq;
import com.selsatec.seller.model.FaqSubCategory;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqManager {
	//
	// singleton definitions
	//
	private static FaqManager INSTANCE = null;

	public static FaqManager getInstance() {
		if (INSTANCE == null) INSTANCE =  new FaqManager();
		return INSTANCE;
	}

	//
	// private definitions
	//
	private NetworkManager mNetworkManager;
	private DatabaseManager mDatabaseManager;

	private FaqManager() {
		mNetworkManager = NetworkManager.getInstance();
		mDatabaseManager = DatabaseManager.getInstance();
	}

	public void getCategories(@NonNull final NetworkManager.NetworkCallback<Faq> callback) {
		Call<Faq> call = mNetworkManager.getSelsatecFaqApi().getFaqs();
		call.enqueue(new Callback<Faq>() {
			@Override
			public void onResponse(Call<Faq> call, Response<Faq> response) {
				// Success needs both a body and exactly 200, so other 2xx codes such as 201 are
				// reported as failures. The offset is passed as 0 because these results are not
				// paged.
				if (response.body() != null && response.code() == 200) {
					callback.onSuccess(response.body(), 0);
				} else {
					try {
						// Passes the error body text when there is one. Reading that text can
						// throw IOException, and in that case the HTTP code is still reported,
						// with a null message.
						callback.onFailure(response.code(), response.errorBody() != null ? response.errorBody().string() : null);
					} catch (IOException e) {
						callback.onFailure(response.code(), null);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<Faq> call, Throwable t) {
				// -1 stands for a failure that produced no HTTP status at all.
				callback.onFailure(-1, null);
			}
		});
	}

	public void search(String query, @NonNull final NetworkManager.NetworkCallback<FaqSubCategory> callback) {
		Call<FaqSubCategory> call = mNetworkManager.getSelsatecFaqApi().getSearchResult(query);
		call.enqueue(new Callback<FaqSubCategory>() {
			@Override
			public void onResponse(Call<FaqSubCategory> call, Response<FaqSubCategory> response) {
				if (response.body() != null && response.code() == 200) {
					callback.onSuccess(response.body(), 0);
				} else {
					try {
						// Error handling matches getCategories: error body text when readable,
						// otherwise a null message with the HTTP code.
						callback.onFailure(response.code(), response.errorBody() != null ? response.errorBody().string() : null);
					} catch (IOException e) {
						callback.onFailure(response.code(), null);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<FaqSubCategory> call, Throwable t) {
				callback.onFailure(-1, null);
			}
		});
	}
}
