/*
 * Contract for help-center network work: fetching categories for a locale through a callback, and
 * sending a help message whose call object is returned to the caller.
 */
package com.selsatec.seller.data.network.help;

import android.support.annotation.NonNull;

import com.selsatec.seller.data.network.NetworkManager;

import retrofit2.Call;

public interface IHelpNetworkManager {
    void getCategories(@NonNull String locale, @NonNull NetworkManager.NetworkCallback callback);

    Call<Object> sendMessage(@NonNull String email, @NonNull String name, @NonNull String message, long auctionTypeId, @NonNull String categoryId, @NonNull String subCategoryId, @NonNull String language, long lotId, @NonNull NetworkManager.NetworkCallback callback);
}
