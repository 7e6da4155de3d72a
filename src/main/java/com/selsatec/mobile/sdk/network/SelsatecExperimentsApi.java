/*
 * Retrofit interface for A/B experiments: one GET fetches the experiment definitions. Two POSTs to
 * the same ab/track path report either tested options or conversion options, differing only in
 * body type, and both return a raw ApiResult.
 */
package com.selsatec.mobile.sdk.network;

import com.selsatec.mobile.sdk.ab.network.ExperimentsResult;
import com.selsatec.mobile.sdk.ab.network.OptionBody;
import com.selsatec.mobile.sdk.ab.network.OptionTestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SelsatecExperimentsApi {

  @GET("ab/e.json")
  Call<ExperimentsResult> doGetExperiments();

  @POST("ab/track")
  Call<ApiResult> doNotifyTestOptions(
      @Body OptionTestBody body
  );

  @POST("ab/track")
  Call<ApiResult> doNotifyConversionOptions(
      @Body OptionBody body
  );
}
