/*
 * Declares the Retrofit endpoints that are called with an API token. They cover seller lots,
 * password change, feedback, and accounts-service routes for user details, business, address,
 * phone, email, bank, identity document, notification settings and confirmation codes. Paths are
 * relative, so Retrofit resolves them against the base URL of whichever Retrofit instance creates
 * this interface. Routes under api/v1 return the ApiResult wrapper, while accounts routes return
 * their own result types. Most accounts routes take the numeric user id as a path segment.
 */
package com.selsatec.seller.data.network;

import com.selsatec.seller.data.network.account.AccountDetailsBody;
import com.selsatec.seller.data.network.account.AddressDetailsBody;
import com.selsatec.seller.data.network.account.AddressDetailsResult;
import com.selsatec.seller.data.network.account.BankDetailsBody;
import com.selsatec.seller.data.network.account.BankDetailsResult;
import com.selsatec.seller.data.network.account.BusinessDetailsBody;
import com.selsatec.seller.data.network.account.BusinessDetailsResult;
import com.selsatec.seller.data.network.account.ConfirmationCodesResult;
import com.selsatec.seller.data.network.account.EmailBody;
import com.selsatec.seller.data.network.account.EmailResult;
import com.selsatec.seller.data.network.account.IdReferenceBody;
import com.selsatec.seller.data.network.account.IdReferenceResult;
import com.selsatec.seller.data.network.account.PhoneDetailsBody;
import com.selsatec.seller.data.network.account.PhoneDetailsResult;
import com.selsatec.seller.data.network.account.UserInfoResult;
import com.selsatec.seller.data.network.body.FeedbackComment;
import com.selsatec.seller.data.network.notifications.NotificationSettingsBody;
import com.selsatec.seller.data.network.notifications.NotificationSettingsResult;
import com.selsatec.seller.model.ApiResult;
import com.selsatec.seller.model.CompactLot;
import com.selsatec.seller.model.FormStatus;
import com.selsatec.seller.model.LotStatus;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SelsatecApi {
	/**
	 * Each map entry becomes one query parameter, which is how paging offsets and filters reach
	 * the lot list. Retrofit rejects null keys or values in a QueryMap.
	 */
	@GET("api/v1/seller/lots")
	Call<ApiResult<CompactLot[]>> getLots(@QueryMap Map<String, Object> memoryOffsetMap);

	@GET("api/v1/seller/lots/status")
	Call<ApiResult<LotStatus>> getLotStatus();

	/**
	 * Being form-encoded, both passwords travel as fields in the request body rather than in the
	 * URL.
	 */
	@FormUrlEncoded
	@POST("api/v1/user/change_password_with_confirmation")
	Call<ApiResult<FormStatus>> changePassword(@Field("existing_password") String existingPassword, @Field("new_password") String newPassword);

	/**
	 * The FeedbackComment object is turned into the request body by the Retrofit converter.
	 */
	@POST("api/v1/seller/feedback")
	Call<ApiResult<String>> sendFeedback(@Body FeedbackComment comment);

	/**
	 * Account Details Endpoint
	 */

	@GET("accounts/api/v1/users/{user_id}")
	Call<UserInfoResult> getUserInfo(@Path("user_id") long userId);

	/**
	 * Uses the same path as getUserInfo but with PATCH, and returns the updated user as a
	 * UserInfoResult.
	 */
	@PATCH("accounts/api/v1/users/{user_id}")
	Call<UserInfoResult> updateAccountDetails(@Path("user_id") long userId, @Body AccountDetailsBody body);


	/**
	 * Business Details Endpoint
	 */

	@POST("accounts/api/v1/users/{user_id}/company")
	Call<BusinessDetailsResult> createBusinessDetails(@Path("user_id") long userId, @Body BusinessDetailsBody body);


	/**
	 * Address Details Endpoint
	 */

	@POST("accounts/api/v1/users/{user_id}/addresses")
	Call<AddressDetailsResult> createAddressDetails(@Path("user_id") long userId, @Body AddressDetailsBody body);

	/**
	 * An update needs both ids in the path; creating an address posts to the collection path,
	 * which has no address id.
	 */
	@PATCH("accounts/api/v1/users/{user_id}/addresses/{address_id}")
	Call<AddressDetailsResult> updateAddressDetails(@Path("user_id") long userId, @Path("address_id") long addressId, @Body AddressDetailsBody body);


	/**
	 * Phone Details Endpoint
	 */

	@GET("accounts/api/v1/users/{user_id}/phone")
	Call<PhoneDetailsResult> getPhoneNumber(@Path("user_id") long userId);

	/**
	 * The phone resource uses one path for all three operations, with GET to read, POST to create
	 * and PATCH to update.
	 */
	@POST("accounts/api/v1/users/{user_id}/phone")
	Call<PhoneDetailsResult> createPhoneNumber(@Path("user_id") long userId, @Body PhoneDetailsBody body);

	@PATCH("accounts/api/v1/users/{user_id}/phone")
	Call<PhoneDetailsResult> updatePhoneNumber(@Path("user_id") long userId, @Body PhoneDetailsBody body);

	/**
	 * A POST with no body asks the server to send the SMS, and the received code is then submitted
	 * through sendConfirmationCode.
	 */
	@POST("accounts/api/v1/users/{user_id}/phone/confirmation")
	Call<PhoneDetailsResult> requestConfirmationSMS(@Path("user_id") long userId);

	/**
	 * The code is sent as a URL query parameter on a GET request, not in a request body.
	 */
	@GET("accounts/api/v1/users/{user_id}/phone/confirmation")
	Call<PhoneDetailsResult> sendConfirmationCode(@Path("user_id") long userId, @Query("confirmation_code") String confirmationCode);


	/**
	 * Email Details Endpoint
	 */

	@PATCH("accounts/api/v1/users/{user_id}/email")
	Call<EmailResult> updateEmail(@Path("user_id") long userId, @Body EmailBody body);

	/**
	 * Takes no body, so it only asks the server to send the confirmation email for the user's
	 * stored address.
	 */
	@POST("accounts/api/v1/users/{user_id}/email/confirmation")
	Call<EmailResult> sendConfirmationEmail(@Path("user_id") long userId);


	/**
	 * Bank Details Endpoint
	 */

	@POST("accounts/api/v1/users/{user_id}/bank_details")
	Call<BankDetailsResult> createBankDetails(@Path("user_id") long userId, @Body BankDetailsBody body);


	/**
	 * Id Reference Endpoint
	 */

	@POST("accounts/api/v1/users/{user_id}/identity_document_verifications")
	Call<IdReferenceResult> createIdReference(@Path("user_id") long userId, @Body IdReferenceBody body);


	/**
	 * Notifications Settings Endpoint
	 */
	@GET("accounts/api/v1/users/{user_id}/settings/notifications")
	Call<NotificationSettingsResult> getNotificationSettings(@Path("user_id") long userId);

	/**
	 * Same path as getNotificationSettings, with PATCH used for the update.
	 */
	@PATCH("accounts/api/v1/users/{user_id}/settings/notifications")
	Call<NotificationSettingsResult> updateNotificationSettings(@Path("user_id") long userId, @Body NotificationSettingsBody body);


	/**
	 * Confirmation Codes Endpoint
	 */

	@GET("accounts/api/v1/users/{user_id}/phone/confirmation/codes")
	Call<ConfirmationCodesResult> getConfirmationCodes(@Path("user_id") long userId);
}
