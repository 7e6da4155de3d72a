/*
 * Loads, off the main thread, the order status counts that the order database manager reports as
 * non-empty. The loader is keyed by a fixed URI built from the inherited BASE_URI and the
 * orders/status_counts path.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.OrderDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.OrderStatusCount;

import java.util.List;

public class OrderStatusCountsLoader extends AsyncLoader<List<OrderStatusCount>> {

    private static final String PATH = "orders/status_counts";

    public OrderStatusCountsLoader(@NonNull Context context) {
        super(context.getApplicationContext(), getUri());
    }

    @Override
    public List<OrderStatusCount> loadInBackground() {
        // Once abandon() has been called, this returns null without touching the database.
        return isAbandoned() ? null : OrderDatabaseManager.getInstance(getContext()).getNonEmptyOrderStatusCounts();
    }

    public static Uri getUri() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
