/*
 * Declares routes that are used before the app holds an API token: the country list, password
 * login and temporary-code login, token request and refresh, password reset, server time, and user
 * registration. AuthManager reaches the token, reset and server-time routes through
 * NetworkManager's unauthorized API.
 */
package com.selsatec.seller.data.network;

import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.network.account.UserInfoResult;
import com.selsatec.seller.data.network.account.UserRegistrationBody;
import com.selsatec.seller.data.network.body.ApiTokenBody;
import com.selsatec.seller.model.ApiResult;
import com.selsatec.seller.model.ApiToken;
import com.selsatec.seller.model.DisplayMessage;
import com.selsatec.seller.model.LoginStatus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Routes that can be used without Api token headers
 */
public interface SelsatecUnauthorizedApi {
	@GET("api/v1/user/countries")
	Call<ApiResult<Country[]>> getCountries();

	@FormUrlEncoded
	@POST("api/v1/authentication/user_login")
	Call<ApiResult<LoginStatus>> doUserLogin(@Field("user_name") String username, @Field("password") String password);

	@POST("api/v1/authentication/request_token")
	Call<ApiResult<ApiToken>> generateApiToken(@Body ApiTokenBody body);

	@POST("api/v1/authentication/refresh_token")
	Call<ApiResult<ApiToken>> refreshApiToken(@Body ApiTokenBody body);

	/**
	 * The temporary code travels as a URL query parameter on a POST that has no body.
	 */
	@POST("api/v1/authentication/login_with_temporary_code")
	Call<ApiResult<LoginStatus>> loginWithTemporaryCode(@Query("temporary_code") String code);

	@FormUrlEncoded
	@POST("api/v1/authentication/reset_password")
	Call<ApiResult<DisplayMessage>> resetPassword(@Field("email_address") String emailAddress);

	/**
	 * Its reply carries the timestamp that AuthManager compares with the device clock.
	 */
	@GET("api/v1/authentication/server_time")
	Call<ApiResult<String>> getServerTime();

	/**
	 * Registration goes to the accounts service and returns a UserInfoResult, unlike the api/v1
	 * routes here, which are wrapped in ApiResult.
	 */
	@POST("accounts/api/v1/users")
	Call<UserInfoResult> registerUser(@Body UserRegistrationBody body);
}
