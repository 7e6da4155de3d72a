/*
 * Loads one order by id from OrderDatabaseManager, and returns null without a query once the
 * loader is abandoned.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.OrderDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Order;

public class OrderLoader extends AsyncLoader<Order> {

    private static final String PATH = "orders/id";

    private final long mOrderId;

    public OrderLoader(@NonNull Context context, long orderId) {
        super(context.getApplicationContext(), getUri(orderId));

        mOrderId = orderId;
    }

    @Override
    public Order loadInBackground() {
        return isAbandoned() ? null : OrderDatabaseManager.getInstance(getContext()).getOrder(mOrderId);
    }

    public static Uri getUri(long orderId) {
        // Order 15 gives BASE_URI/orders/15.
        return Uri.withAppendedPath(BASE_URI, PATH.replaceAll("id", Long.toString(orderId)));
    }
}
