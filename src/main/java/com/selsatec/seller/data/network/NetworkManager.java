package com.selsatec.seller.data.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.C;
import com.selsatec.seller.model.ApiResult;
import com.selsatec.seller.model.Lot;
import com.selsatec.seller.model.deserializer.ApiResultLotDeserializer;
import com.selsatec.seller.utils.LocaleUtils;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit APIs of the app. SelsatecApi and the FAQ API send the API token in the
 * Authorization header and the user token and app locale as query parameters, like the SDK's
 * client; the unauthorized and help APIs (help passes its own locale) send neither. Every base URL
 * is C.Url.ENDPOINT unless the system property selsatec.endpoint, or for FAQ and help
 * selsatec.faq.endpoint and selsatec.help.endpoint, is set when the instance is built.
 */
public class NetworkManager {

    public static final String PROPERTY_ENDPOINT = "selsatec.endpoint";
    public static final String PROPERTY_FAQ_ENDPOINT = "selsatec.faq.endpoint";
    public static final String PROPERTY_HELP_ENDPOINT = "selsatec.help.endpoint";

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssz";

    private static NetworkManager sNetworkManager;
    private static Gson sGson;

    private final SelsatecApi mSelsatecApi;
    private final SelsatecUnauthorizedApi mUnauthorizedSelsatecApi;
    private final SelsatecFaqApi mSelsatecFaqApi;
    private final SelsatecHelpApi mSelsatecHelpApi;

    /**
     * Built on first use, so the endpoint properties are read then and not at app start (under
     * Robolectric the application is created before a test can set them).
     */
    public static synchronized NetworkManager getInstance() {
        if (sNetworkManager == null) {
            sNetworkManager = new NetworkManager();
        }
        return sNetworkManager;
    }

    private NetworkManager() {
        String endpoint = System.getProperty(PROPERTY_ENDPOINT, C.Url.ENDPOINT);

        OkHttpClient authorizedClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        HttpUrl.Builder url = original.url().newBuilder()
                                .addQueryParameter("locale", LocaleUtils.getAPILocale());
                        String userToken = PrefsManager.getUserToken();
                        if (userToken != null) {
                            url.addQueryParameter("user_token", userToken);
                        }
                        Request.Builder builder = original.newBuilder()
                                .header("Accept", "application/json")
                                .url(url.build());
                        String apiToken = PrefsManager.getApiToken();
                        if (apiToken != null) {
                            builder.header("Authorization", apiToken);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();

        OkHttpClient unauthorizedClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .header("Accept", "application/json")
                                .build());
                    }
                })
                .build();

        mSelsatecApi = buildRetrofit(endpoint, authorizedClient).create(SelsatecApi.class);
        mUnauthorizedSelsatecApi = buildRetrofit(endpoint, unauthorizedClient).create(SelsatecUnauthorizedApi.class);
        mSelsatecFaqApi = buildRetrofit(System.getProperty(PROPERTY_FAQ_ENDPOINT, endpoint), authorizedClient)
                .create(SelsatecFaqApi.class);
        mSelsatecHelpApi = buildRetrofit(System.getProperty(PROPERTY_HELP_ENDPOINT, endpoint), unauthorizedClient)
                .create(SelsatecHelpApi.class);
    }

    private static Retrofit buildRetrofit(@NonNull String baseUrl, @NonNull OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();
    }

    /**
     * camelCase fields map to snake_case JSON keys. Null fields are left out, so a PATCH body only
     * sends what was set.
     */
    public static synchronized Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder()
                    .setDateFormat(DATE_PATTERN)
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(new TypeToken<ApiResult<Lot>>() {}.getType(), new ApiResultLotDeserializer())
                    .create();
        }
        return sGson;
    }

    public SelsatecApi getSelsatecApi() {
        return mSelsatecApi;
    }

    public SelsatecUnauthorizedApi getUnauthorizedSelsatecApi() {
        return mUnauthorizedSelsatecApi;
    }

    public SelsatecFaqApi getSelsatecFaqApi() {
        return mSelsatecFaqApi;
    }

    public SelsatecHelpApi getSelsatecHelpApi() {
        return mSelsatecHelpApi;
    }

    public static boolean isConnectedOrConnecting(@NonNull Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Reads the error_message of an ApiResult-shaped error body. Null when there is no body or it
     * cannot be parsed.
     */
    @Nullable
    public static String parseError(@Nullable ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            ApiResult<?> errorResult = getGson().fromJson(errorBody.charStream(), ApiResult.class);
            return errorResult != null ? errorResult.getErrorMessage() : null;
        } catch (JsonParseException e) {
            return null;
        } finally {
            errorBody.close();
        }
    }

    public interface NetworkCallback<T> {
        void onSuccess(T result, Integer nextFetchOffset);

        void onFailure(int statusCode, String errorMessage);
    }

    /**
     * For ApiResult routes: a body with status ok delivers its result and next offset, anything
     * else the body's or error body's message. Transport errors give -1 and no message; cancelled
     * calls report nothing. The callback may be null.
     */
    public static class BaseCallback<T> implements Callback<ApiResult<T>> {
        private final NetworkCallback mCallback;

        public BaseCallback(@Nullable NetworkCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<ApiResult<T>> call, Response<ApiResult<T>> response) {
            ApiResult<T> body = response.body();
            if (body != null && body.isOKStatus()) {
                onSuccess(body.getResult(), body.getNextFetchOffset());
            } else if (mCallback != null) {
                mCallback.onFailure(response.code(), body != null ? body.getErrorMessage() : parseError(response.errorBody()));
            }
        }

        @Override
        public void onFailure(Call<ApiResult<T>> call, Throwable t) {
            if ((call != null && call.isCanceled()) || mCallback == null) {
                return;
            }
            mCallback.onFailure(-1, null);
        }

        @SuppressWarnings("unchecked")
        protected void onSuccess(T result, Integer nextFetchOffset) {
            if (mCallback != null) {
                mCallback.onSuccess(result, nextFetchOffset);
            }
        }
    }

    /**
     * For routes that return their own result type: any 2xx response delivers the body, with no
     * next offset. Failures are reported as in BaseCallback.
     */
    public static class BaseNetworkCallback<T> implements Callback<T> {
        private final NetworkCallback mCallback;

        public BaseNetworkCallback(@Nullable NetworkCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                onSuccess(response.body(), null);
            } else if (mCallback != null) {
                mCallback.onFailure(response.code(), parseError(response.errorBody()));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if ((call != null && call.isCanceled()) || mCallback == null) {
                return;
            }
            mCallback.onFailure(-1, null);
        }

        @SuppressWarnings("unchecked")
        protected void onSuccess(T result, Integer nextFetchOffset) {
            if (mCallback != null) {
                mCallback.onSuccess(result, nextFetchOffset);
            }
        }
    }
}
