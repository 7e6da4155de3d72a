/*
 * Uploads one lot image as a caller-built multipart body and returns the raw ResponseBody without
 * parsing it.
 */
package com.selsatec.mobile.sdk.network;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SelsatecPhotosApi {

    @POST("api/v1/seller/lots/images")
    Call<ResponseBody> uploadPhoto(@Body MultipartBody file);
}
