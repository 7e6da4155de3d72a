/*
 * Declares the FAQ service endpoints: the full FAQ listing, a text search, the most frequently
 * asked list, and a support-contact form. Responses come back as bare model types, not wrapped in
 * ApiResult.
 */
package com.selsatec.seller.data.network;

import com.selsatec.seller.model.Faq;
import com.selsatec.seller.model.FaqResultSupportContact;
import com.selsatec.seller.model.FaqSubCategory;
import com.selsatec.seller.model.FaqSupportContact;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SelsatecFaqApi {
	@GET("faqs")
	Call<Faq> getFaqs();

	@GET("faqs/search_faqs")
	Call<FaqSubCategory> getSearchResult(@Query("query") String query);

	@GET("faqs/most_frequently_asked")
	Call<FaqSubCategory> getMostFrequentlyAsked();

	/**
	 * The whole FaqSupportContact is sent as a single form field, so its string form comes from
	 * Retrofit's converter.
	 */
	@FormUrlEncoded
	@POST("faqs/support_contact") Call<FaqResultSupportContact> doSupportContact(@Field("support_contact") FaqSupportContact body);
}
