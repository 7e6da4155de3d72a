/*
 * Builds and caches the Retrofit service interfaces the SDK talks to, and turns Retrofit callbacks
 * into NetworkCallback results. Two OkHttp clients are assembled. One serves the experiments
 * service and adds locale and device headers. The other serves the main service and also adds the
 * user token and Authorization header, with an extended copy of it used for photo uploads. The
 * static Retrofit of the main client is reused by both callback classes to decode error bodies, so
 * error text stays empty until an authorized getter has run. BaseAsyncNetworkCallback moves
 * response handling onto a background handler thread and delivers results through a UI handler,
 * honoring cancel(), while BaseNetworkCallback forwards results on whatever thread Retrofit calls
 * it on.
 */
package com.selsatec.mobile.sdk.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.annotation.Nullable;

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
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkManager implements INetworkManager {

  private static final String sDatePattern = "yyyy-MM-dd'T'HH:mm:ssz";

  /**
   * Created once, on the first getGson call, and shared by the converter factories of every client
   * built here.
   */
  public static Gson sGson;

  /**
   * Static and set only by buildAuthorizedClients; both convertErrorBody methods read it to decode
   * ApiResult errors and return "" while it is null.
   */
  @Nullable private static Retrofit mRetrofit;
  /**
   * Created lazily by getInstance; the callback classes reach both handlers through this instance.
   */
  private static NetworkManager sNetworkManager;
  /**
   * Runs BaseAsyncNetworkCallback's response handling on the "SelsatecNetwork" background thread
   * started in the constructor.
   */
  private final Handler mNetworkHandler;
  private final Handler mUIHandler;

  private SelsatecApi mSelsatecApi;
  private SelsatecExperimentsApi mSelsatecExperimentsApi;
  private SelsatecPhotosApi mSelsatecPhotosApi;

  /**
   * Synchronized so that two threads cannot each create an instance; the first caller's thread
   * also fixes which looper mUIHandler uses.
   */
  public static synchronized NetworkManager getInstance() {
    if (null == sNetworkManager) {
      sNetworkManager = new NetworkManager();
    }
    return sNetworkManager;
  }

  public NetworkManager() {
    // The thread must be started before getLooper is called so that its looper exists; nothing
    // here quits it.
    HandlerThread networkThread = new HandlerThread("SelsatecNetwork", Process.THREAD_PRIORITY_BACKGROUND);
    networkThread.start();

    mNetworkHandler = new Handler(networkThread.getLooper());
    // The no-argument Handler binds to the calling thread's Looper, so UI callbacks run on the
    // thread that constructed this object, and Android throws here if that thread has no Looper.
    mUIHandler = new Handler();
  }

  @Override
  public SelsatecExperimentsApi getSelsatecExperimentsApi() {
    // Built on the first call and cached; later configuration changes do not rebuild the client.
    if (mSelsatecExperimentsApi == null) {
      buildExperimentsClient();
    }
    return mSelsatecExperimentsApi;
  }

  @Override
  public SelsatecApi getSelsatecApi() {
    // The cached main service is reused and nothing here resets it, so a base URL change after the
    // first call is not picked up.
    if (mSelsatecApi == null) {
      buildAuthorizedClients();
    }
    return mSelsatecApi;
  }

  @Override
  public SelsatecPhotosApi getSelsatecPhotosApi() {
    // buildAuthorizedClients fills this and mSelsatecApi together, so calling either getter first
    // prepares both.
    if (null == mSelsatecPhotosApi) {
      buildAuthorizedClients();
    }
    return mSelsatecPhotosApi;
  }

  /**
   * Builds the client for the experiments service, which sends no user token or Authorization
   * header and takes its base URL from the experiments configuration rather than the main one.
   */
  private void buildExperimentsClient() {
    OkHttpClient.Builder builderUnAuthorizedClient = new OkHttpClient.Builder();

    builderUnAuthorizedClient.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        // Read on every request, so header values follow the current experiments configuration
        // even though the client itself is built only once.
        NetworkConfiguration networkConfiguration = SelsatecMobileSDK.getExperimentsNetworkConfiguration();

        Request original = chain.request();
        HttpUrl originalUrl = original.url();
        // addQueryParameter appends rather than replaces, so a URL that already carries a locale
        // parameter ends up with two.
        HttpUrl url = originalUrl.newBuilder()
          .addQueryParameter("locale", getAPILocale())
          .build();
        Request.Builder builder = original.newBuilder();

        // header() replaces any value the service method set, while addHeader below appends, so a
        // User-Agent already on the request is kept alongside this one.
        builder.header("Accept", "application/json");
        builder.header("Content-Type", "application/json");
        builder.addHeader("User-Agent", networkConfiguration.getUserAgent());
        builder.addHeader("X-Cw-Device-Id", networkConfiguration.getDeviceId());
        builder.addHeader("X-Cw-Device-Class", networkConfiguration.getDeviceClass());

        // The original method and body are kept; only the headers and the URL change.
        Request request = builder
          .method(original.method(), original.body())
          .url(url)
          .build();

        return chain.proceed(request);
      }
    });

    // Added after the header interceptor, so in debug builds the logged request already shows the
    // added headers and query parameters, and bodies are logged in full.
    if (SelsatecMobileSDK.isDebug()) {
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      builderUnAuthorizedClient.addInterceptor(loggingInterceptor);
    }

    mSelsatecExperimentsApi = new Retrofit.Builder()
      .baseUrl(SelsatecMobileSDK.getExperimentsNetworkConfiguration().getBaseURL())
      .client(builderUnAuthorizedClient.build())
      .addConverterFactory(GsonConverterFactory.create(getGson()))
      .build()
      .create(SelsatecExperimentsApi.class);
  }

  /**
   * Builds the main and photos services from one OkHttpClient.Builder: the main client is built
   * first, and the same builder is then extended for the photos client.
   */
  private void buildAuthorizedClients() {
    OkHttpClient.Builder builderAuthorizedClient = new OkHttpClient.Builder();

    builderAuthorizedClient.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        final Response result;
        NetworkConfiguration networkConfiguration = SelsatecMobileSDK.getNetworkConfiguration();

        // Retrofit counts any code outside 200–299 as unsuccessful, so callers receive status 600
        // with an empty body instead of a network error, and nothing is sent to the server.
        if (networkConfiguration == null) {
          // No configuration available: answer locally with a synthetic error response
          result = new Response.Builder()
            .code(600)
            .message("")
            .body(ResponseBody.create(null, ""))
            .protocol(Protocol.HTTP_2)
            .request(chain.request())
            .build();
        } else {
          Request original = chain.request();
          HttpUrl originalUrl = original.url();

          // Newlines are stripped from the token so that a token spread over several lines becomes
          // a single query value; for example, "ab\ncd" is sent as "abcd".
          HttpUrl url = originalUrl.newBuilder()
            .addQueryParameter("locale", getAPILocale())
            .addQueryParameter("user_token", networkConfiguration.getUserToken().replaceAll("\n", ""))
            .build();

          Request.Builder builder = original.newBuilder();
          // The check runs on the full URL including its query, so any URL containing that path
          // fragment is declared multipart/form-data, and every other request is declared JSON.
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

      }
    });

    if (SelsatecMobileSDK.isDebug()) {
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      builderAuthorizedClient.addInterceptor(loggingInterceptor);
    }

    // The base URL is read once here from the main configuration, unlike the headers, which are
    // read on every request.
    mRetrofit = new Retrofit.Builder()
      .baseUrl(SelsatecMobileSDK.getNetworkConfiguration().getBaseURL())
      .client(builderAuthorizedClient.build())
      .addConverterFactory(GsonConverterFactory.create(getGson()))
      .build();

    // mRetrofit keeps this first client, so error bodies are always decoded with its converter.
    mSelsatecApi = mRetrofit.create(SelsatecApi.class);

    // These settings are applied after the main client was built, so only the photos client gets
    // the limit of three concurrent requests and the 60-second connect, read and write timeouts.
    Dispatcher dispatcher = new Dispatcher();
    dispatcher.setMaxRequests(3);
    builderAuthorizedClient.dispatcher(dispatcher);
    builderAuthorizedClient.connectTimeout(60, TimeUnit.SECONDS);
    builderAuthorizedClient.readTimeout(60, TimeUnit.SECONDS);
    builderAuthorizedClient.writeTimeout(60, TimeUnit.SECONDS);

    // Built from the same builder, so it carries the same header and logging interceptors as the
    // main client.
    mSelsatecPhotosApi = new Retrofit.Builder()
      .baseUrl(SelsatecMobileSDK.getNetworkConfiguration().getBaseURL())
      .client(builderAuthorizedClient.build())
      .addConverterFactory(GsonConverterFactory.create(getGson()))
      .build()
      .create(SelsatecPhotosApi.class);

  }

  /**
   * Lazily creates one Gson under the class lock. Dates use sDatePattern, null fields are written
   * out, LotResult goes through ApiResultLotDeserializer, and Java field names map to lower-case
   * underscored JSON keys; for example, nextFetchOffset becomes next_fetch_offset.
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


  private Handler getNetworkHandler() {
    return mNetworkHandler;
  }

  private Handler getUIHandler() {
    return mUIHandler;
  }

  // Maps the device locale to the locale code expected by the API
  private String getAPILocale() {
    Locale mDefaultLocale = Locale.getDefault();
    // For example, zh-HK, zh-TW and zh-MO give "zh_TW", zh-CN or plain zh give "zh_CN", de gives
    // "du", and fr-FR gives just "fr".
    return ("zh".equalsIgnoreCase(mDefaultLocale.getLanguage())) ? ("TW".equalsIgnoreCase(mDefaultLocale.getCountry())
      || "HK".equalsIgnoreCase(mDefaultLocale.getCountry()) || "MO".equalsIgnoreCase(mDefaultLocale.getCountry()))
       ? "zh_TW" : "zh_CN" : "de".equals(mDefaultLocale.getLanguage()) ? "du" : mDefaultLocale.getLanguage();
  }

  /**
   * The base onResponse methods pass -1 as nextFetchOffset, and a transport failure arrives as
   * onFailure(-1, null).
   */
  public interface NetworkCallback<T> {
    void onSuccess(@Nullable T result,
                   @Nullable Integer nextFetchOffset);

    void onFailure(int statusCode,
                   @Nullable String errorMessage);
  }

  /**
   * Examines a Retrofit response on the network thread, then posts a success or a failure to the
   * UI handler unless cancel() was called first.
   */
  public static class BaseAsyncNetworkCallback<T> implements Callback<T> {

    private final NetworkCallback<T> mCallback;
    /**
     * Volatile because cancel() may run on a thread other than the network and UI handlers that
     * read the flag.
     */
    private volatile boolean mCanceled;

    public BaseAsyncNetworkCallback(NetworkCallback<T> callback) {
      mCallback = callback;
    }

    @Override
    public void onResponse(final Call<T> call, final retrofit2.Response<T> response) {
      NetworkManager.getInstance().getNetworkHandler().post(new Runnable() {
        @Override
        public void run() {
          boolean isSuccessful;
          // An ApiResult body decides success by its own status rather than by the HTTP code, so a
          // 200 reply with a non-OK status is reported as a failure.
          if (response.body() != null && response.body() instanceof ApiResult) {
            isSuccessful = ((ApiResult) response.body()).isOKStatus();
          }
          else {
            isSuccessful = response.isSuccessful();
          }
          // A canceled callback falls into the failure branch, where sendFailureUICallback drops
          // it because it checks mCanceled again.
          if (isSuccessful && !mCanceled) {
            onSuccess(response.body(), -1);
          }
          else {
            if (mCallback != null) {
              // The error message is chosen in this order: the decoded error body, then the
              // ApiResult message, then "ERROR" for any other body, and "" when there is no body.
              if (response.errorBody() != null) {
                sendFailureUICallback(response.code(), convertErrorBody(response.errorBody()));
              }
              else {
                if (response.body() != null) {
                  if (response.body() instanceof ApiResult) {
                    sendFailureUICallback(response.code(), ((ApiResult) response.body()).getErrorMessage());
                  }
                  else {
                    sendFailureUICallback(response.code(), "ERROR");
                  }
                }
                else {
                  sendFailureUICallback(response.code(), "");
                }
              }
            }
          }
        }
      });
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
      // A transport failure skips the network handler and is posted straight to the UI handler
      // with status -1 and no message.
      sendFailureUICallback(-1, null);
    }

    /**
     * Subclasses may override this to change what is delivered; the default forwards the values
     * unchanged.
     */
    protected void onSuccess(@Nullable final T result,
                             @Nullable final Integer nextFetchOffset) {
      sendSuccessUICallback(result, nextFetchOffset);
    }

    private void sendSuccessUICallback(@Nullable final T result,
                                       @Nullable final Integer nextFetchOffset) {
      // mCanceled is checked both before posting and again when the runnable runs, so a cancel()
      // that arrives while the post is queued still suppresses the callback.
      if (mCallback != null && !mCanceled) {
        NetworkManager.getInstance().getUIHandler().post(new Runnable() {
          @Override
          public void run() {
            if (!mCanceled) {
              mCallback.onSuccess(result, nextFetchOffset);
            }
          }
        });
      }
    }

    private void sendFailureUICallback(final int statusCode,
                                       @Nullable final String errorMessage) {
      if (mCallback != null && !mCanceled) {
        NetworkManager.getInstance().getUIHandler().post(new Runnable() {
          @Override
          public void run() {
            if (!mCanceled) {
              mCallback.onFailure(statusCode, errorMessage);
            }
          }
        });
      }
    }

    /**
     * Only stops future deliveries; the Retrofit call itself is not canceled here.
     */
    public void cancel() {
      mCanceled = true;
    }

    /**
     * Decodes the error body as an ApiResult with the main client's converter and prefers
     * getError().getDetailedMessage() over getErrorMessage(); a parse exception or a null
     * mRetrofit gives "".
     */
    private static String convertErrorBody(ResponseBody errorBody) {
      ApiResult errorResult = null;
      String errorString = "";
      try {
        if (mRetrofit != null) {
          Converter<ResponseBody, ApiResult> errorConverter =
            mRetrofit.responseBodyConverter(ApiResult.class, new Annotation[0]);
          errorResult = errorConverter.convert(errorBody);
        }
      } catch (IOException | JsonSyntaxException e) {
        e.printStackTrace();
      }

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
  }

  /**
   * Calls NetworkCallback directly on whatever thread Retrofit delivers the callback, with no
   * cancel flag and no thread hops.
   */
  public static class BaseNetworkCallback<T> implements Callback<T> {
    /**
     * Raw type, so the result is passed to onSuccess unchecked whatever T is.
     */
    private final NetworkCallback mCallback;

    public BaseNetworkCallback(final NetworkCallback callback) {
      mCallback = callback;
    }

    @Override
    public void onResponse(Call<T> call, retrofit2.Response<T> response) {
      boolean isSuccessful;
      // Uses the same success rule as the async class: the status of an ApiResult body wins over
      // the HTTP code.
      if (response.body() != null && response.body() instanceof ApiResult) {
        isSuccessful = ((ApiResult) response.body()).isOKStatus();
      }
      else {
        isSuccessful = response.isSuccessful();
      }
      if (isSuccessful) {
        onSuccess(response.body(), -1);
      }
      else {
        if (mCallback != null) {
          if (response.errorBody() != null) {
            mCallback.onFailure(response.code(), convertErrorBody(response.errorBody()));
          }
          else {
            if (response.body() != null) {
              if (response.body() instanceof ApiResult) {
                mCallback.onFailure(response.code(), ((ApiResult) response.body()).getErrorMessage());
              }
              else {
                mCallback.onFailure(response.code(), "ERROR");
              }
            }
            else {
              mCallback.onFailure(response.code(), "");
            }
          }
        }
      }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
      // A failure caused by canceling the call is dropped silently rather than reported as -1.
      if ((call != null && call.isCanceled()) || null == mCallback) {
        return;
      }
      mCallback.onFailure(-1, null);
    }

    @SuppressWarnings("unchecked")
    protected void onSuccess(@Nullable T result, @Nullable Integer nextFetchOffset) {
      if (mCallback != null) {
        mCallback.onSuccess(result, nextFetchOffset);
      }
    }

    /**
     * Decodes the same way as the async version, except that the null check on mRetrofit happens
     * before the try block.
     */
    private static String convertErrorBody(ResponseBody errorBody) {
      String errorString = "";
      if (mRetrofit != null) {
        ApiResult errorResult = null;
        try {
          Converter<ResponseBody, ApiResult> errorConverter =
            mRetrofit.responseBodyConverter(ApiResult.class, new Annotation[0]);
          errorResult = errorConverter.convert(errorBody);
        } catch (IOException | JsonSyntaxException e) {
          e.printStackTrace();
        }

        if (errorResult != null) {
          if (errorResult.getError() != null) {
            errorString = errorResult.getError().getDetailedMessage();
          }
          else {
            errorString = errorResult.getErrorMessage();
          }
        }
      }
      return errorString;
    }
  }
}
