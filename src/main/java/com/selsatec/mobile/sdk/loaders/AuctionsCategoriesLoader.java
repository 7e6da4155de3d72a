/*
 * Loads every auction category from AuctionsDatabaseManager under the Uri of BASE_URI plus
 * "auctionCategories".
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.AuctionsDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;

import java.util.List;

public class AuctionsCategoriesLoader extends AsyncLoader<List<AuctionsCategory>> {

    private static final String PATH = "auctionCategories";

    private final AuctionsDatabaseManager mAuctionsDatabaseManager;

    public AuctionsCategoriesLoader(@NonNull Context context) {
        // The base class gets the application context instead of the caller's, so the loader keeps
        // no reference to a shorter-lived context through it.
        super(context.getApplicationContext(), getUriAll());

        mAuctionsDatabaseManager = AuctionsDatabaseManager.getInstance(context);
    }

    @Override
    public List<AuctionsCategory> loadInBackground() {
        // An abandoned loader skips the query and returns null.
        return isAbandoned() ? null : mAuctionsDatabaseManager.getAuctionsCategories();
    }

    public static Uri getUriAll() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
