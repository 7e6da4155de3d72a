/*
 * Loads the shipments of one order from ShipmentDatabaseManager, and returns null without a query
 * once the loader is abandoned.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.ShipmentDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Shipment;

import java.util.List;

public class OrderShipmentsLoader extends AsyncLoader<List<Shipment>> {

    /**
     * getUri replaces order_id with the number, so order 8 gives BASE_URI/orders/8/shipments.
     */
    private static final String PATH = "orders/order_id/shipments";

    private final long mOrderId;

    public OrderShipmentsLoader(@NonNull Context context, long orderId) {
        super(context.getApplicationContext(), getUri(orderId));

        mOrderId = orderId;
    }

    @Override
    public List<Shipment> loadInBackground() {
        return isAbandoned()
                ? null
                : ShipmentDatabaseManager.getInstance(getContext()).getShipments(mOrderId);
    }

    public static Uri getUri(long orderId) {
        return Uri.withAppendedPath(
                BASE_URI, PATH.replaceAll("order_id", String.valueOf(orderId)));
    }
}
