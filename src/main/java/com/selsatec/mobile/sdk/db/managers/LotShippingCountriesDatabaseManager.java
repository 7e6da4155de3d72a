/*
 * Reads, deletes and batch-writes a lot's shipping-country cost rows, selecting each by the lot_id
 * column. storeLotShippingCountriesCost only creates or updates the given rows and never deletes
 * others. Replacing the whole set therefore needs deleteLotShippingCountryCost first, as
 * LotDatabaseManager.storeAllLotDetails does. After a batch write, observers of both the
 * shipping-cost URI and the lot URI are notified.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost;
import com.selsatec.mobile.sdk.loaders.LotLoader;
import com.selsatec.mobile.sdk.loaders.LotShippingCountriesCostLoader;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class LotShippingCountriesDatabaseManager extends BaseDatabaseManager {

    private static LotShippingCountriesDatabaseManager sLotShippingCountriesDatabaseManager;

    /**
     * The context passed on the first call goes to the constructor, and contexts from later calls
     * are ignored.
     */
    public static LotShippingCountriesDatabaseManager getInstance(@NonNull Context context) {
        if (sLotShippingCountriesDatabaseManager == null) {
            sLotShippingCountriesDatabaseManager = new LotShippingCountriesDatabaseManager(context);
        }
        return sLotShippingCountriesDatabaseManager;
    }

    public static void release() {
        sLotShippingCountriesDatabaseManager = null;
    }

    private LotShippingCountriesDatabaseManager(@NonNull Context context) {
        super(context);
    }

    //Reads

    @NonNull
    public List<LotShippingCountryCost> getLotShippingCountriesCost(final long lotId) {
        List<LotShippingCountryCost> lotShippingCountriesCost;

        try {
            // This DAO is keyed by String, unlike the Long-keyed photo, bid and message tables.
            QueryBuilder<LotShippingCountryCost, String> queryBuilder = getDatabaseManager().getLotShippingCountryCostDao().queryBuilder();

            lotShippingCountriesCost = queryBuilder
                    .where()
                    .eq("lot_id", lotId)
                    .query();
        } catch (SQLException e) {
            // An SQL error yields an immutable empty list, which keeps the NonNull promise.
            // Callers must not add to it.
            lotShippingCountriesCost = Collections.emptyList();
            e.printStackTrace();
        }

        return lotShippingCountriesCost;
    }

    //Writes

    public void deleteLotShippingCountryCost(final long lotId) {
        try {
            DeleteBuilder<LotShippingCountryCost, String> deleteBuilder = getDatabaseManager().getLotShippingCountryCostDao()
                    .deleteBuilder();
            // An SQL error is printed and ignored, so callers cannot tell whether old rows remain.
            deleteBuilder.where()
                    .eq("lot_id", lotId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void storeLotShippingCountriesCost(final long lotId,
                                              @NonNull final List<LotShippingCountryCost> lotShippingCountriesCostList) {
        getDatabaseManager().getLotShippingCountryCostDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (LotShippingCountryCost lotShippingCountryCost : lotShippingCountriesCostList) {
                    // A row whose id already exists is updated in place. Rows of the lot that are
                    // not in the list stay stored.
                    getDatabaseManager().getLotShippingCountryCostDao().createOrUpdate(lotShippingCountryCost);
                }

                //Notify
                getContext().getContentResolver().notifyChange(LotShippingCountriesCostLoader.getUri(lotId), null);
                // The lot URI is notified too, so loaders that show the lot itself also reload.
                getContext().getContentResolver().notifyChange(LotLoader.getUri(lotId), null);

                return null;
            }
        });
    }

}
