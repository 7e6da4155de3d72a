/*
 * Builds a single RxJava 2 Retrofit service for the main API and turns RxJava errors into readable
 * messages. Each request passes through an interceptor that reads the current network
 * configuration. The interceptor adds locale and user token query parameters plus auth and device
 * headers, or answers locally with status 600 when no configuration exists. parseError relies on
 * the Retrofit instance created by getSelsatecApi to decode error bodies into ApiResult.
 */
package com.selsatec.mobile.sdk.network;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.SelsatecMobileSDK;
import com.selsatec.mobile.sdk.db.tables.NetworkConfiguration;
import com.selsatec.mobile.sdk.network.deserializer.ApiResultLotDeserializer;
import com.selsatec.mobile.sdk.network.lots.LotResult;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManagerRx implements INetworkManagerRx {

  private static final String sDatePattern = "yyyy-MM-dd'T'HH:mm:ssz";

  public static Gson sGson;

  /**
   * Null until getSelsatecApi is first called. Until then convertErrorBody returns "".
   */
  private Retrofit mRetrofit;

  /**
   * Built on the first getSelsatecApi call and cached; nothing here clears it.
   */
  private SelsatecApi mSelsatecApi;

  @Override
  public SelsatecApi getSelsatecApi() {
    if (mSelsatecApi == null) {
      buildAuthorizedClients();
    }
    return mSelsatecApi;
  }

  /**
   * Uses the same interceptor logic as NetworkManager's authorized client, but without a
   * dispatcher limit or custom timeouts, so OkHttp's defaults apply.
   */
  private void buildAuthorizedClients() {
    OkHttpClient.Builder builderAuthorizedClient = new OkHttpClient.Builder();

    builderAuthorizedClient.addInterceptor(chain -> {
      final Response result;
      NetworkConfiguration networkConfiguration = SelsatecMobileSDK.getNetworkConfiguration();

      // For methods returning the body type, Retrofit's RxJava adapter reports this 600 response
      // as an HttpException, so subscribers see it in onError and can pass it to parseError.
      if (networkConfiguration == null) {
        // No configuration available: answer locally with a synthetic error response
        result = new Response.Builder()
          .code(600)
          .message("No network configuration")
          .body(ResponseBody.create(null, ""))
          .protocol(Protocol.HTTP_2)
          .request(chain.request())
          .build();
      } else {
        Request original = chain.request();
        HttpUrl originalUrl = original.url();

        // Newlines are removed from the token so that it stays a single query value.
        HttpUrl url = originalUrl.newBuilder()
          .addQueryParameter("locale", getAPILocale())
          .addQueryParameter("user_token", networkConfiguration.getUserToken().replaceAll("\n", ""))
          .build();

        Request.Builder builder = original.newBuilder();
        // Matches on the full URL string, query included; matching requests declare
        // multipart/form-data and all others declare JSON.
        if (url.toString().contains("seller/lots/images")) {
          builder.header("Accept", "application/json");
          builder.header("Content-Type", "multipart/form-data");
        } else {
          builder.header("Accept", "application/json");
          builder.header("Content-Type", "application/json");
        }
        builder.header("Authorization", networkConfiguration.getAuthorizationHeader());
        builder.addHeader("User-Agent", networkConfiguration.getUserAgent());
        builder.addHeader("X-Cw-Device-Id", networkConfiguration.getDeviceId());
        builder.addHeader("X-Cw-Device-Class", networkConfiguration.getDeviceClass());

        Request request = builder
          .method(original.method(), original.body())
          .url(url)
          .build();
        result = chain.proceed(request);
      }
      return result;
    });

    // Added after the header interceptor, so debug logs show the rewritten request with full
    // bodies.
    if (SelsatecMobileSDK.isDebug()) {
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      builderAuthorizedClient.addInterceptor(loggingInterceptor);
    }

    // createAsync makes Rx calls use OkHttp's asynchronous enqueue, so subscribing does not block
    // the subscribing thread on I/O.
    mRetrofit = new Retrofit.Builder()
      .baseUrl(SelsatecMobileSDK.getNetworkConfiguration().getBaseURL())
      .client(builderAuthorizedClient.build())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
      .addConverterFactory(GsonConverterFactory.create(getGson()))
      .build();

    mSelsatecApi = mRetrofit.create(SelsatecApi.class);
  }

  /**
   * Uses the same Gson setup as NetworkManager.getGson, but keeps a separate static instance:
   * underscored field names, serialized nulls, and the LotResult deserializer.
   */
  public static synchronized Gson getGson() {
    if (sGson == null) {
      sGson = new GsonBuilder()
        .setDateFormat(sDatePattern)
        .serializeNulls()
        .registerTypeAdapter(new TypeToken<LotResult>(){}.getType(), new ApiResultLotDeserializer())
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create();
    }
    return sGson;
  }

  /**
   * Starts from HttpException.message(), then replaces it with the decoded error body or with an
   * ApiResult body's message; any other throwable, such as an IOException, yields "". For example,
   * a 401 whose error body has an error with a detailed message returns that message, but an error
   * body that cannot be decoded returns "".
   */
  @Override
  public String parseError(@NonNull Throwable throwable) {
    String errorMessage = "";
    if (throwable instanceof HttpException) {
      HttpException httpException = (HttpException) throwable;
      retrofit2.Response<?> resp = httpException.response();
      errorMessage = httpException.message();
      if (resp != null) {
        if (resp.errorBody() != null) {
          errorMessage = convertErrorBody(resp.errorBody());
        } else if (resp.body() != null && resp.body() instanceof ApiResult) {
          errorMessage = ((ApiResult) resp.body()).getErrorMessage();
        }
      }
    }
    return errorMessage;
  }

  /**
   * Returns the error's detailed message when present, otherwise the top-level error message, and
   * "" if mRetrofit is still null or decoding throws.
   */
  private String convertErrorBody(ResponseBody errorBody) {
    ApiResult errorResult = null;
    try {
      if (mRetrofit != null) {
        Converter<ResponseBody, ApiResult> errorConverter =
          mRetrofit.responseBodyConverter(ApiResult.class, new Annotation[0]);
        errorResult = errorConverter.convert(errorBody);
      }
    } catch (IOException | JsonSyntaxException e) {
      e.printStackTrace();
    }
    String errorString = "";
    if (errorResult != null) {
      if (errorResult.getError() != null) {
        errorString = errorResult.getError().getDetailedMessage();
      }
      else {
        errorString = errorResult.getErrorMessage();
      }
    }
    return errorString;

  }

  // Maps the device locale to the locale code expected by the API
  private String getAPILocale() {
    Locale mDefaultLocale = Locale.getDefault();
    // For example, zh-HK, zh-TW and zh-MO give "zh_TW", other zh locales give "zh_CN", de gives
    // "du", and anything else gives its bare language code, such as "fr".
    return ("zh".equalsIgnoreCase(mDefaultLocale.getLanguage())) ? ("TW".equalsIgnoreCase(mDefaultLocale.getCountry()) ||
      "HK".equalsIgnoreCase(mDefaultLocale.getCountry()) || "MO".equalsIgnoreCase(mDefaultLocale.getCountry()))
      ? "zh_TW" : "zh_CN" : "de".equals(mDefaultLocale.getLanguage()) ? "du" : mDefaultLocale.getLanguage();
  }
}
