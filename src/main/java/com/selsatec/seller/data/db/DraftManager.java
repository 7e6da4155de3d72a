/*
 * Static helpers over the LotHome table that work through the shared DatabaseManager, so init must
 * have run first.
 */
package com.selsatec.seller.data.db;

import com.selsatec.seller.model.Draft;
import com.selsatec.seller.model.LotHome;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class DraftManager {

    /**
     * Joins Draft with LotHome and orders the result by LotHome position, ascending. On
     * SQLException it returns null, not an empty list.
     */
    public static List<Draft> queryForToday() {
        List<Draft> result = null;
        QueryBuilder<Draft, Long> draftQueryBuilder = DatabaseManager.getInstance().getDraftDao().queryBuilder();
        try {
            QueryBuilder<LotHome, Long> lotHomeQueryBuilder = DatabaseManager.getInstance().getLotHomeDao().queryBuilder();
            lotHomeQueryBuilder.orderBy("position", true);

            draftQueryBuilder.join(lotHomeQueryBuilder);
            result = draftQueryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With no where clause, the delete removes every LotHome row.
     */
    public static void clearLotHome() {
        try {
            DeleteBuilder<LotHome, Long> deleteBuilder = DatabaseManager.getInstance().getLotHomeDao().deleteBuilder();
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
