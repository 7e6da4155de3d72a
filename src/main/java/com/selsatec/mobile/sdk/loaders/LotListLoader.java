/*
 * Loads lots from LotDatabaseManager, filtered by listing type and optionally ordered by update
 * time. Every instance uses the same Uri, BASE_URI plus "lots", whatever its filter.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;

import java.util.List;

public class LotListLoader extends AsyncLoader<List<Lot>> {

    private static final String PATH = "lots";

    /**
     * May be null; it is passed unchanged to getLots, which decides what null selects.
     */
    private final Lot.ListingType mListingType;
    private final boolean mOrderByUpdatedAt;

    public LotListLoader(@NonNull Context context, @Nullable Lot.ListingType listingType, boolean orderByUpdatedAt) {
        super(context.getApplicationContext(), getUriAll());

        mListingType = listingType;
        mOrderByUpdatedAt = orderByUpdatedAt;
    }

    @Override
    public List<Lot> loadInBackground() {
        // An abandoned loader returns null without running the query.
        return isAbandoned() ? null : LotDatabaseManager.getInstance(getContext()).getLots(mListingType, mOrderByUpdatedAt);
    }

    public static Uri getUriAll() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
