/*
 * Loads one lot by id through LotDatabaseManager's synchronous getter, and returns null without a
 * query once the loader is abandoned.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;

public class LotLoader extends AsyncLoader<Lot> {

    /**
     * getUri replaces "id", so lot 4 gives BASE_URI/lots/4.
     */
    private static final String PATH = "lots/id";

    private final long mLotId;
    private final LotDatabaseManager mLotDatabaseManager;

    public LotLoader(@NonNull Context context, long lotId) {
        super(context.getApplicationContext(), getUri(lotId));

        mLotId = lotId;
        mLotDatabaseManager = LotDatabaseManager.getInstance(context);
    }

    @Override
    public Lot loadInBackground() {
        return isAbandoned() ? null : mLotDatabaseManager.getLotSync(mLotId);
    }

    public static Uri getUri(long lotId) {
        return Uri.withAppendedPath(BASE_URI, PATH.replaceAll("id", Long.toString(lotId)));
    }

    /**
     * Returns BASE_URI plus "lots", the same Uri that LotListLoader.getUriAll builds.
     */
    public static Uri getUriAll() {
        return Uri.withAppendedPath(BASE_URI, "lots");
    }
}
