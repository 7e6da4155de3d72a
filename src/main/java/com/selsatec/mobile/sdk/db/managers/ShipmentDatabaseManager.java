/*
 * Persists shipments and shipping carriers through the shared ORMLite DAOs reached via
 * getDatabaseManager(), and tells content observers when data changes. Each store method writes
 * its list inside callBatchTasks and then calls notifyChange on a loader URI, so loaders re-query
 * only after the writes return. The carrier methods delete rows first (all of them, or only the
 * suggested ones) and then upsert, while shipments are only upserted. One instance is kept in a
 * static field and created lazily by the synchronized getInstance.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.Shipment;
import com.selsatec.mobile.sdk.db.tables.ShippingCarrier;
import com.selsatec.mobile.sdk.loaders.OrderShipmentsLoader;
import com.selsatec.mobile.sdk.loaders.ShippingCarriersLoader;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class ShipmentDatabaseManager extends BaseDatabaseManager {

    /**
     * Holds the single instance; it is built from the first Context passed, and later calls to
     * getInstance ignore their argument.
     */
    private static ShipmentDatabaseManager sOrderDatabaseManager;

    public static synchronized ShipmentDatabaseManager getInstance(@NonNull Context context) {

        if (null == sOrderDatabaseManager) {
            sOrderDatabaseManager = new ShipmentDatabaseManager(context);
        }
        return sOrderDatabaseManager;
    }

    private ShipmentDatabaseManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Upserts each shipment by its id in one batch, so rows for the order that are absent from the
     * list stay stored. orderId only selects the URI to notify and is not checked against the
     * shipments. If the batch throws, the notification is skipped.
     */
    public void storeShipments(final long orderId, @NonNull final List<Shipment> shipments) {
        getDatabaseManager().getShipmentDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (Shipment shipment : shipments) {
                    getDatabaseManager().getShipmentDao().createOrUpdate(shipment);
                }
                return null;
            }
        });

        getContext().getContentResolver().notifyChange(OrderShipmentsLoader.getUri(orderId), null);
    }

    /**
     * Selects rows whose order_id column equals orderId. On SQLException the result is
     * Collections.emptyList(), which is immutable, so callers must not add to it.
     */
    public List<Shipment> getShipments(final long orderId) {
        List<Shipment> shipments;
        try {
            shipments = getDatabaseManager().getShipmentDao().queryBuilder().where().eq("order_id", orderId).query();
        } catch (SQLException e) {
            shipments = Collections.emptyList();
        }
        return shipments;
    }

    /**
     * Replaces the whole carrier table: removeShippingCarriers runs first in the same batch, so a
     * carrier missing from the list disappears, and an empty list leaves the table empty.
     */
    public void storeShippingCarriers(@NonNull final List<ShippingCarrier> carriers) {
        getDatabaseManager().getOrderDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                removeShippingCarriers();
                for (ShippingCarrier carrier : carriers) {
                    getDatabaseManager().getShippingCarrierDao().createOrUpdate(carrier);
                }
                return null;
            }
        });
        getContext().getContentResolver().notifyChange(ShippingCarriersLoader.getUri(), null);

    }

    /**
     * Replaces only suggested carriers: rows with isSuggested true are deleted, others stay, then
     * each carrier is upserted by id. For example, 3 regular and 2 suggested rows plus 4 carriers
     * with new ids leave 7 rows.
     */
    public void storeSuggestedShippingCarriers(@NonNull final List<ShippingCarrier> carriers) {
        getDatabaseManager().getOrderDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                removeSuggestedShippingCarriers();
                for (ShippingCarrier carrier : carriers) {
                    getDatabaseManager().getShippingCarrierDao().createOrUpdate(carrier);
                }
                return null;
            }
        });
        getContext().getContentResolver().notifyChange(ShippingCarriersLoader.getUri(), null);
    }

    /**
     * A delete builder with no where clause removes every carrier row; its SQLException is left
     * for the batch to handle.
     */
    private void removeShippingCarriers() throws SQLException {
        DeleteBuilder<ShippingCarrier, Long> builder = getDatabaseManager().getShippingCarrierDao().deleteBuilder();
        builder.delete();
    }

    /**
     * Also callable on its own; SQL errors are swallowed, so a failed delete leaves the old
     * suggested rows and the caller cannot tell.
     */
    public void removeSuggestedShippingCarriers() {
        DeleteBuilder<ShippingCarrier, Long> builder = getDatabaseManager().getShippingCarrierDao().deleteBuilder();
        try {
            builder.where().eq("isSuggested", true);
            builder.delete();
        } catch (SQLException ignore) {
        }
    }

    public List<ShippingCarrier> getShippingCarriers() {
        return getDatabaseManager().getShippingCarrierDao().queryForAll();
    }

}
