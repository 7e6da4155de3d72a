/*
 * Declares the help-centre endpoints: the category list, the category tree, the sub-categories of
 * one category tag, and sending a support message. Every read takes a locale query parameter, and
 * results come back as lists of the app's help table types.
 */
package com.selsatec.seller.data.network;

import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.db.tables.HelpSubCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SelsatecHelpApi {
	@GET("help/api/v1/categories")
	Call<List<HelpCategory>> getCategories(@Query("locale") String languageCode);

	@GET("help/api/v1/categories/tree")
	Call<List<HelpCategory>> getCategoriesTree(@Query("locale") String full_tag);

	@GET("help/api/v1/categories/{tag}/sub_categories")
	Call<List<HelpSubCategory>> getSubCategories(@Path("tag") String tag, @Query("locale") String full_tag);

	/**
	 * All parameters go into a form-encoded body, with the long ids sent as decimal text. Retrofit
	 * leaves out any String field whose value is null.
	 */
	@FormUrlEncoded
	@POST("help/api/v1/messages/send")
	Call<Object> sendMessage(@Field("email") String email, @Field("name") String name, @Field("message") String message, @Field("auction_type_id") long auctionTypeId, @Field("category_id") String categoryId, @Field("sub_category_id") String subCategoryId, @Field("language") String language, @Field("lot_id") long lotId);
}
