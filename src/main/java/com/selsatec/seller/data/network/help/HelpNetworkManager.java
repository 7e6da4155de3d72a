/*
 * Loads the help category tree for a locale and sends help messages through the help API. Fetched
 * categories are flattened: each child subcategory gets a link back to its parent and joins one
 * list, then categories and subcategories are stored in two separate database calls before the
 * caller's callback runs. sendMessage returns its enqueued call so the caller keeps a handle on
 * the request, for example to cancel it.
 */
package com.selsatec.seller.data.network.help;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.db.tables.HelpSubCategory;
import com.selsatec.seller.data.managers.HelpDatabaseManager;
import com.selsatec.seller.data.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HelpNetworkManager implements IHelpNetworkManager {
    private final Context mAppContext;
    private final NetworkManager mNetworkManager;

    public HelpNetworkManager(@NonNull Context context) {
        // The application context is kept instead of the passed one, so this manager holds no
        // reference to a short-lived context such as an activity.
        mAppContext = context.getApplicationContext();
        mNetworkManager = NetworkManager.getInstance();
    }

    @Override
    public void getCategories(@NonNull String locale, @NonNull final NetworkManager.NetworkCallback callback) {
        Call<List<HelpCategory>> call = mNetworkManager.getSelsatecHelpApi().getCategoriesTree(locale);
        call.enqueue(new NetworkManager.BaseNetworkCallback<List<HelpCategory>>(callback) {
            @Override
            protected void onSuccess(List<HelpCategory> result, Integer nextOffset) {
                // A null body skips storage but still reaches the caller's callback.
                if (result != null) {
                    storeCategories(result);
                }

                super.onSuccess(result, nextOffset);
            }
        });
    }

    @Override
    public Call<Object> sendMessage(@NonNull String email,
                                    @NonNull String name,
                                    @NonNull String message,
                                    long auctionTypeId,
                                    @NonNull String categoryId,
                                    @NonNull String subCategoryId,
                                    @NonNull String language,
                                    long lotId,
                                    @NonNull NetworkManager.NetworkCallback callback) {
        // The plain base callback is used here, so sending a message causes no database write.
        Call<Object> helpCall = mNetworkManager.getSelsatecHelpApi().sendMessage(email, name, message, auctionTypeId, categoryId, subCategoryId, language, lotId);
        helpCall.enqueue(new NetworkManager.BaseNetworkCallback<Object>(callback));

        return helpCall;
    }

    /**
     * For example, two categories whose children number 2 and null give a subcategory list of 2,
     * both pointing at the first category.
     */
    private void storeCategories(@NonNull List<HelpCategory> helpCategories) {
        ArrayList<HelpSubCategory> helpSubCategories = new ArrayList<>();
        for (HelpCategory helpCategory : helpCategories) {
            if (helpCategory.getChildren() != null) {
                for (HelpSubCategory helpSubCategory : helpCategory.getChildren()) {
                    // The parent link is set on the subcategory object itself, so each stored
                    // subcategory carries its category.
                    helpSubCategory.setCategory(helpCategory);
                    helpSubCategories.add(helpSubCategory);
                }
            }
        }

        HelpDatabaseManager helpDatabaseManager = HelpDatabaseManager.getInstance(mAppContext);
        // Categories are stored before the subcategories that reference them.
        helpDatabaseManager.storeHelpCategories(helpCategories);
        helpDatabaseManager.storeHelpSubCategories(helpSubCategories);
    }
}
