/*
 * Replaces the stored messages of one lot. storeLotMessages deletes every row whose lot_id
 * matches, then creates each given message and its author in one batch, and finally notifies
 * observers of that lot's LotLoader URI. Instances come from getInstance and are cleared by
 * release.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.LotMessage;
import com.selsatec.mobile.sdk.loaders.LotLoader;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class LotMessageDatabaseManager extends BaseDatabaseManager {

    private static LotMessageDatabaseManager sLotMessageDatabaseManager;

    /**
     * Passes the caller's context to the constructor unchanged, so the context from the first call
     * is the one used by every later call.
     */
    public static LotMessageDatabaseManager getInstance(@NonNull Context context) {
        if (sLotMessageDatabaseManager == null) {
            sLotMessageDatabaseManager = new LotMessageDatabaseManager(context);
        }
        return sLotMessageDatabaseManager;
    }

    public static void release() {
        sLotMessageDatabaseManager = null;
    }

    private LotMessageDatabaseManager(@NonNull Context context) {
        super(context);
    }


    //Writes

    public void deleteLotMessages(final long lotId) {
        try {
            DeleteBuilder<LotMessage, Long> deleteBuilder = getDatabaseManager().getLotMessageDao().deleteBuilder();
            // Rows are matched on lot_id. An SQL error is printed and the method returns normally.
            deleteBuilder.where()
                    .eq("lot_id", lotId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void storeLotMessages(final long lotId, @NonNull final List<LotMessage> lotMessages) {
        getDatabaseManager().getLotMessageDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                //First we need to delete previous values
                deleteLotMessages(lotId);

                // Each message is written on its own, so one failing row does not stop the rest.
                // Its author is still written even when the message write failed.
                for (LotMessage lotMessage : lotMessages) {
                    try {
                        getDatabaseManager().getLotMessageDao().createOrUpdate(lotMessage);
                    } catch (Exception ignored) {
                        //A message that cannot be stored is skipped
                    }

                    if (lotMessage.getAuthor() != null) {
                        getDatabaseManager().getMessageAuthorDao().createOrUpdate(lotMessage.getAuthor());
                    }
                }

                //Notify
                getContext().getContentResolver().notifyChange(LotLoader.getUri(lotId), null);
                return null;
            }
        });
    }
}
