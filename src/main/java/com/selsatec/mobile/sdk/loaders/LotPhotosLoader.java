/*
 * Loads the photos of one lot from LotPhotoDatabaseManager, and returns null without a query once
 * the loader is abandoned.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;

import com.selsatec.mobile.sdk.db.managers.LotPhotoDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;

import java.util.List;

public class LotPhotosLoader extends AsyncLoader<List<LotPhoto>> {

    private static final String PATH = "lots/id/images";

    private final long mLotId;

    /**
     * context must not be null, because getApplicationContext is called on it first.
     */
    public LotPhotosLoader(Context context, long lotId) {
        super(context.getApplicationContext(), getUri(lotId));

        mLotId = lotId;
    }

    @Override
    public List<LotPhoto> loadInBackground() {
        return isAbandoned() ? null : LotPhotoDatabaseManager.getInstance(getContext()).getPhotosOfLot(mLotId);
    }

    public static Uri getUri(long lotId) {
        // Lot 3 gives BASE_URI/lots/3/images.
        return Uri.withAppendedPath(BASE_URI, PATH.replaceAll("id", Long.toString(lotId)));
    }
}
