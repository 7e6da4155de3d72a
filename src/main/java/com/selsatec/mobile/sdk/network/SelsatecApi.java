/*
 * Retrofit service interface listing the HTTP endpoints of the seller, accounts, legacy and help
 * APIs. No path has a leading slash, so each is resolved against the base URL of the Retrofit
 * instance that builds it. Methods returning Call are run by the caller with execute or enqueue,
 * while Observable methods need an RxJava call adapter on that Retrofit instance. Path and query
 * values are turned into text by Retrofit, and @Body objects are serialized by its configured
 * converter. Several endpoints appear twice, once as a Call and once as an Observable, so callers
 * can pick either style for the same request.
 */
package com.selsatec.mobile.sdk.network;

import com.selsatec.mobile.sdk.network.auctions.AuctionResult;
import com.selsatec.mobile.sdk.network.auctions.AuctionsResult;
import com.selsatec.mobile.sdk.network.countries.CountriesResult;
import com.selsatec.mobile.sdk.network.lots.LotResult;
import com.selsatec.mobile.sdk.network.lots.LotUpdateBody;
import com.selsatec.mobile.sdk.network.messages.ConversationBody;
import com.selsatec.mobile.sdk.network.messages.ConversationListResult;
import com.selsatec.mobile.sdk.network.messages.ConversationResult;
import com.selsatec.mobile.sdk.network.messages.LotMessagesResult;
import com.selsatec.mobile.sdk.network.messages.MessageBody;
import com.selsatec.mobile.sdk.network.messages.MessageListResult;
import com.selsatec.mobile.sdk.network.messages.MessageResult;
import com.selsatec.mobile.sdk.network.orders.OrderListResult;
import com.selsatec.mobile.sdk.network.orders.OrderResult;
import com.selsatec.mobile.sdk.network.orders.OrderShipmentsResult;
import com.selsatec.mobile.sdk.network.orders.OrderStatusesResult;
import com.selsatec.mobile.sdk.network.orders.ShippingCouriersResult;
import com.selsatec.mobile.sdk.network.profile.AccountDetailsBody;
import com.selsatec.mobile.sdk.network.profile.AddressDetailsBody;
import com.selsatec.mobile.sdk.network.profile.AddressDetailsResult;
import com.selsatec.mobile.sdk.network.profile.BusinessDetailsBody;
import com.selsatec.mobile.sdk.network.profile.BusinessDetailsResult;
import com.selsatec.mobile.sdk.network.profile.ConfirmationCodesResult;
import com.selsatec.mobile.sdk.network.profile.EmailResult;
import com.selsatec.mobile.sdk.network.profile.IdReferenceBody;
import com.selsatec.mobile.sdk.network.profile.IdReferenceResult;
import com.selsatec.mobile.sdk.network.profile.LegacyUserInfoResult;
import com.selsatec.mobile.sdk.network.profile.NotificationSettingsBody;
import com.selsatec.mobile.sdk.network.profile.NotificationSettingsResult;
import com.selsatec.mobile.sdk.network.profile.PhoneDetailsBody;
import com.selsatec.mobile.sdk.network.profile.PhoneDetailsResult;
import com.selsatec.mobile.sdk.network.profile.UserInfoResult;
import com.selsatec.mobile.sdk.network.shipping.ShippingGroupsResult;
import com.selsatec.mobile.sdk.network.shipping.ShippingPreferenceBody;
import com.selsatec.mobile.sdk.network.shipping.ShippingPreferenceResult;
import com.selsatec.mobile.sdk.network.shipping.ShippingPreferencesResult;
import com.selsatec.seller.sdk.legacy.data.network.lot.ReservePriceBody;
import com.selsatec.seller.sdk.legacy.data.network.lot.ReservePriceResult;
import com.selsatec.seller.sdk.legacy.model.CompactLot;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SelsatecApi {

    /**
     * statuses is sent as one query parameter, and Retrofit leaves it out of the URL when it is
     * null. page and per_page select the slice; for example, page 2 with per_page 20 asks for the
     * second block of 20 orders.
     */
    @GET("seller/api/v1/orders")
    Call<OrderListResult> getOrders(
          @Query("statuses") String statuses,
          @Query("page") int page,
          @Query("per_page") int per_page);

    @GET("seller/api/v1/orders/{id}")
    Call<OrderResult> getOrderDetails(
          @Path("id") long orderID);

    /**
     * Form encoded, so each map entry becomes a name=value field in the PUT body with its value
     * converted to a string. Only keys placed in the map are sent, and Retrofit rejects a map
     * holding a null key or value.
     */
    @FormUrlEncoded
    @PUT("seller/api/v1/orders/{id}")
    Call<OrderResult> updateOrder(
          @Path("id") long orderID,
          @FieldMap Map<String, Object> orderUpdateMap);

    /**
     * Messages of one conversation, one page at a time. Unlike getConversations, there is no
     * page-size parameter.
     */
    @GET("seller/api/v1/conversations/{id}/messages")
    Call<MessageListResult> getMessages(
          @Path("id") long conversationID,
          @Query("page") int page);

    /**
     * Paged the same way as getOrders, with page and per_page.
     */
    @GET("seller/api/v1/conversations")
    Call<ConversationListResult> getConversations(
          @Query("page") int page,
          @Query("per_page") int per_page);

    @GET("seller/api/v1/conversations/{id}")
    Call<ConversationResult> getConversation(
          @Path("id") long conversationID);

    @GET("seller/api/v1/lots/{id}/messages")
    Call<LotMessagesResult> getLotMessages(
          @Path("id") long lotID);

    /**
     * Posts the message body, serialized by the converter, into the conversation named by the path
     * ID.
     */
    @POST("seller/api/v1/conversations/{id}/messages")
    Call<MessageResult> sendMessage(
          @Path("id") long conversationID,
          @Body MessageBody messageBody);

    /**
     * Opens a conversation tied to an order ID rather than to an existing conversation ID.
     */
    @POST("seller/api/v1/orders/{id}/conversations")
    Call<ConversationResult> createOrderConversation(
          @Path("id") long orderID,
          @Body ConversationBody body);

    @GET("seller/api/v1/orders/{id}/shipments")
    Call<OrderShipmentsResult> getOrderShipments(
          @Path("id") long orderID);

    @GET("seller/api/v1/orders/statuses")
    Call<OrderStatusesResult> getOrderStatuses();

    @GET("seller/api/v1/shipping/groups")
    Call<ShippingGroupsResult> getShippingGroups();

    @GET("seller/api/v1/shipping/preferences")
    Call<ShippingPreferencesResult> getShippingPreferences();

    /**
     * Create and update share one body type: create posts to the collection, and update puts to
     * the preference's own path.
     */
    @POST("seller/api/v1/shipping/preferences")
    Call<ShippingPreferenceResult> createShippingPreference(
          @Body ShippingPreferenceBody shippingPreference);

    @PUT("seller/api/v1/shipping/preferences/{id}")
    Call<ShippingPreferenceResult> updateShippingPreference(
          @Path("id") long shippingPreferenceID,
          @Body ShippingPreferenceBody shippingPreference);

    /**
     * The same GET as getUserInfo, returned as an Observable so it can be chained in Rx code.
     */
    @GET("accounts/api/v1/users/{user_id}")
    Observable<UserInfoResult> getUserInfoObservable(
          @Path("user_id") long userID);

    @GET("accounts/api/v1/users/{user_id}")
    Call<UserInfoResult> getUserInfo(
          @Path("user_id") long userID);

    /**
     * PATCH with the account details body; updateAccountDetailsObservable sends the identical
     * request in Observable form.
     */
    @PATCH("accounts/api/v1/users/{user_id}")
    Call<UserInfoResult> updateAccountDetails(
          @Path("user_id") long userID,
          @Body AccountDetailsBody accountDetailsBody);

    @PATCH("accounts/api/v1/users/{user_id}")
    Observable<UserInfoResult> updateAccountDetailsObservable(
        @Path("user_id") long userID,
        @Body AccountDetailsBody accountDetailsBody);

    /**
     * Addresses are created under the user and later patched through their own address ID.
     */
    @POST("accounts/api/v1/users/{user_id}/addresses")
    Call<AddressDetailsResult> createAddressDetails(
          @Path("user_id") long userID,
          @Body AddressDetailsBody addressDetailsBody);

    @PATCH("accounts/api/v1/users/{user_id}/addresses/{address_id}")
    Call<AddressDetailsResult> updateAddressDetails(
          @Path("user_id") long userID,
          @Path("address_id") long addressID,
          @Body AddressDetailsBody addressDetailsBody);

    /**
     * The phone number is a single sub-resource: POST creates it, and PATCH on the same path
     * updates it, in both Call and Observable forms.
     */
    @POST("accounts/api/v1/users/{user_id}/phone")
    Call<PhoneDetailsResult> createPhoneNumber(
          @Path("user_id") long userID,
          @Body PhoneDetailsBody phoneDetailsBody);

    @PATCH("accounts/api/v1/users/{user_id}/phone")
    Call<PhoneDetailsResult> updatePhoneNumber(
          @Path("user_id") long userID,
          @Body PhoneDetailsBody phoneDetailsBody);

    @PATCH("accounts/api/v1/users/{user_id}/phone")
    Observable<PhoneDetailsResult> updatePhoneNumberObservable(
        @Path("user_id") long userID,
        @Body PhoneDetailsBody phoneDetailsBody);

    @POST("accounts/api/v1/users/{user_id}/company")
    Call<BusinessDetailsResult> createBusinessDetails(
          @Path("user_id") long userID,
          @Body BusinessDetailsBody businessDetailsBody);

    /**
     * Notification settings are read and patched only through Observables.
     */
    @GET("accounts/api/v1/users/{user_id}/settings/notifications")
    Observable<NotificationSettingsResult> getNotificationSettingsObservable(
          @Path("user_id") long userID);

    @PATCH("accounts/api/v1/users/{user_id}/settings/notifications")
    Observable<NotificationSettingsResult> updateNotificationSettingsObservable(
          @Path("user_id") long userID,
          @Body NotificationSettingsBody notificationSettingsBody);

    /**
     * Asks for a confirmation email to be sent; the request has no body.
     */
    @POST("accounts/api/v1/users/{user_id}/email/confirmation")
    Observable<EmailResult> getSendConfirmationEmailObservable(
          @Path("user_id") long userID);

    /**
     * Starts the SMS step of phone confirmation; sendConfirmationCode later submits the code
     * received.
     */
    @POST("accounts/api/v1/users/{user_id}/phone/confirmation")
    Call<PhoneDetailsResult> requestConfirmationSMS(
          @Path("user_id") long userID);

    @GET("accounts/api/v1/users/{user_id}/phone/confirmation/codes")
    Observable<ConfirmationCodesResult> getConfirmationCodesObservable(
          @Path("user_id") long userID);

    /**
     * The code travels as a query parameter on a GET to the same confirmation path that
     * requestConfirmationSMS posts to.
     */
    @GET("accounts/api/v1/users/{user_id}/phone/confirmation")
    Call<PhoneDetailsResult> sendConfirmationCode(@Path("user_id") long userID,
          @Query("confirmation_code") String confirmationCode);

    /**
     * Takes no arguments; unlike the accounts endpoints, no user ID is part of this request.
     */
    @GET("api/v1/user/current_user_info")
    Observable<LegacyUserInfoResult> getLegacyUserInfoObservable();

    /**
     * Submits an identity document reference under the given user.
     */
    @POST("accounts/api/v1/users/{user_id}/identity_document_verifications")
    Call<IdReferenceResult> createIdReference(
          @Path("user_id") long userID,
          @Body IdReferenceBody body);

    /**
     * Either filter may be null, in which case Retrofit drops that query parameter from the URL.
     */
    @GET("seller/api/v1/shipping/couriers")
    Call<ShippingCouriersResult> getShippingCouriers(
          @Query("tracking_code") String trackingCode,
          @Query("country_of_origin") String country_ID);

    @GET("api/v1/user/countries")
    Observable<CountriesResult> getCountriesObservable();

    /**
     * Each entry of queryMap becomes a query parameter, and null keys or values are rejected. The
     * result wraps an array of compact lots in the generic ApiResult.
     */
    @GET("api/v1/seller/lots")
    Call<ApiResult<CompactLot[]>> getLots(@QueryMap Map<String, Object> queryMap);

    @GET("api/v1/seller/lots/{id}")
    Observable<LotResult> getLotObservable(
              @Path("id") long lotID);

    /**
     * The collection path ends in a slash, which is kept as written when the URL is built.
     */
    @POST("api/v1/seller/lots/")
    Call<LotResult> createLot(
        @Body LotUpdateBody body);

    @PUT("api/v1/seller/lots/{id}")
    Call<LotResult> updateLot(
        @Path("id") long lotId,
        @Body LotUpdateBody body);

    @DELETE("api/v1/seller/lots/{id}")
    Call<LotResult> deleteLot(
        @Path("id") long lotId);

    @GET("api/v1/seller/auctions/categories/root")
    Call<AuctionsResult> getAuctionsCategories();

    /**
     * Children of one auction category; getAuctionsCategories gives the root level to start from.
     */
    @GET("api/v1/seller/auctions/categories/{id}/children/")
    Call<AuctionsResult> getAuctionChildren(
        @Path("id") long id);

    @GET("api/v1/seller/auctions/categories/{id}")
    Call<AuctionResult> getAuction(
        @Path("id") long id);

    /**
     * The reserve price goes through the seller/api/v1/lots path, not the api/v1/seller/lots path
     * used by the other lot calls.
     */
    @PUT("seller/api/v1/lots/{lot_id}")
    Call<ReservePriceResult> updateReservePrice(
          @Path("lot_id") long lotID,
          @Body ReservePriceBody reservePriceBody);

    /**
     * A question about a lot, filed under a help category and subcategory. Form encoded, like the
     * app's help API.
     */
    @FormUrlEncoded
    @POST("help/api/v1/messages/send")
    Call<Object> sendHelpMessage(
          @Field("email") String email,
          @Field("name") String name,
          @Field("message") String message,
          @Field("auction_type_id") long auctionTypeId,
          @Field("category_id") String categoryId,
          @Field("sub_category_id") String subCategoryId,
          @Field("language") String language,
          @Field("lot_id") long lotId);
}
