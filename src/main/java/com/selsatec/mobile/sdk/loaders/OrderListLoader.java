/*
 * Loads orders from OrderDatabaseManager, either all of them or only those with one status.
 * OrderStatus.UNDEFINED means no filter and selects getUriAll and getAllOrders. Any other status
 * selects getUri and getOrdersWithStatus, so the Uri and the query always match.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.OrderDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Order;

import java.util.List;

public class OrderListLoader extends AsyncLoader<List<Order>> {

    /**
     * getUri replaces the "name" placeholder with the status's getName value.
     */
    private static final String PATH = "orders/status/name";
    private static final String PATH_ALL = "orders";

    @NonNull
    private final Order.OrderStatus mOrderStatus;

    public OrderListLoader(@NonNull Context context, @NonNull Order.OrderStatus orderStatus) {
        super(context.getApplicationContext(), orderStatus == Order.OrderStatus.UNDEFINED ? getUriAll() : getUri(orderStatus));

        mOrderStatus = orderStatus;
    }

    @Override
    public List<Order> loadInBackground() {
        final List<Order> orders;
        // An abandoned loader returns null without querying.
        if (isAbandoned()) {
            orders = null;
        } else {
            OrderDatabaseManager orderDatabaseManager = OrderDatabaseManager.getInstance(getContext());
            orders = mOrderStatus == Order.OrderStatus.UNDEFINED ?
                orderDatabaseManager.getAllOrders() : orderDatabaseManager.getOrdersWithStatus(mOrderStatus);
        }
        return orders;
    }

    public static Uri getUri(@NonNull Order.OrderStatus orderStatus) {
        return Uri.withAppendedPath(BASE_URI, PATH.replaceAll("name", orderStatus.getName()));
    }

    public static Uri getUriAll() {
        return Uri.withAppendedPath(BASE_URI, PATH_ALL);
    }
}
