/*
 * Reads and writes orders and per-status order counts through DAOs supplied by the base class.
 * Order queries return rows newest first by created_at and turn a SQLException into an immutable
 * empty list. Order writes notify an order-list URI so loaders reload. Status-count writes and
 * both clear methods send no notification from here. The constructor is private and getInstance is
 * synchronized, so the lazily created shared instance is the only way in.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.OrderStatusCount;
import com.selsatec.mobile.sdk.loaders.OrderListLoader;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class OrderDatabaseManager extends BaseDatabaseManager {

    private static OrderDatabaseManager sOrderDatabaseManager;

    /**
     * synchronized, so two threads that both reach first use create a single instance; later calls
     * ignore their context.
     */
    public static synchronized OrderDatabaseManager getInstance(@NonNull Context context) {
        if (sOrderDatabaseManager == null) {
            sOrderDatabaseManager = new OrderDatabaseManager(context);
        }

        return sOrderDatabaseManager;
    }

    private OrderDatabaseManager(@NonNull Context context) {
        super(context);
    }

    public List<Order> getOrders() {
        List<Order> orders;

        try {
            orders = getDatabaseManager()
                    .getOrderDao()
                    .queryBuilder()
                    .orderBy("created_at", false)
                    .query();
        } catch (SQLException e) {
            // Collections.emptyList is immutable, so callers must not add to a list returned after
            // a failure.
            orders = Collections.emptyList();
        }

        return orders;
    }

    /**
     * Matches the status column against orderStatus.getName(), so the stored text must equal that
     * name exactly. Results are sorted newest first.
     */
    public List<Order> getOrdersWithStatus(@NonNull Order.OrderStatus orderStatus) {
        List<Order> orders;

        try {
            orders = getDatabaseManager()
                    .getOrderDao()
                    .queryBuilder()
                    .orderBy("created_at", false)
                    .where()
                    .eq("status", orderStatus.getName())
                    .query();
        } catch (SQLException e) {
            orders = Collections.emptyList();
        }

        return orders;
    }

    /**
     * Same query and failure handling as getOrders: every order, newest first.
     */
    public List<Order> getAllOrders() {
        List<Order> orders;

        try {
            orders = getDatabaseManager()
                    .getOrderDao()
                    .queryBuilder()
                    .orderBy("created_at", false)
                    .query();
        } catch (SQLException e) {
            orders = Collections.emptyList();
        }

        return orders;
    }

    public Order getOrder(long orderId) {
        return getDatabaseManager().getOrderDao().queryForId(orderId);
    }

    /**
     * Returns only counts above zero whose status is in Order.OrderStatus.getQueryNames(), in
     * ascending sortOrder. A count of 0 or a status outside that list is dropped. A failed query
     * yields an immutable empty list.
     */
    public List<OrderStatusCount> getNonEmptyOrderStatusCounts() {
        List<OrderStatusCount> orderStatusCounts;
        try {
            orderStatusCounts = getDatabaseManager()
                    .getOrderStatusCountDao()
                    .queryBuilder()
                    .orderBy("sortOrder", true)
                    .where()
                    .gt("count", 0)
                    .and()
                    .in("status", Order.OrderStatus.getQueryNames())
                    .query();
        } catch (SQLException e) {
            orderStatusCounts = Collections.emptyList();
        }
        return orderStatusCounts;
    }

    /**
     * Notifies the all-orders URI rather than a per-status URI.
     */
    public void storeOrder(@NonNull final Order order) {
        getDatabaseManager().getOrderDao().createOrUpdate(order);
        getContext().getContentResolver().notifyChange(OrderListLoader.getUriAll(), null);
    }

    /**
     * Writes all orders in one batch, then sends one notification. UNDEFINED maps to the
     * all-orders URI and any other status to that status's list URI. orderStatus only chooses the
     * URI; it is not applied to the stored orders.
     */
    public void storeOrders(@NonNull final Order.OrderStatus orderStatus, @NonNull final List<Order> orders) {
        getDatabaseManager().getOrderDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (Order order : orders) {
                    getDatabaseManager().getOrderDao().createOrUpdate(order);
                }

                return null;
            }
        });

        getContext().getContentResolver().notifyChange((orderStatus == Order.OrderStatus.UNDEFINED
                        ? OrderListLoader.getUriAll() : OrderListLoader.getUri(orderStatus)),
                null);
    }

    /**
     * Upserts each count in one batch without notifying any URI.
     */
    public void storeOrderStatusCounts(@NonNull final List<OrderStatusCount> orderStatusCounts) {
        getDatabaseManager().getOrderStatusCountDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (OrderStatusCount orderStatusCount : orderStatusCounts) {
                    getDatabaseManager().getOrderStatusCountDao().createOrUpdate(orderStatusCount);
                }
                return null;
            }
        });
    }

    /**
     * Delegates to the database manager; no notifyChange is sent from here.
     */
    public void clearOrders() {
        getDatabaseManager().clearOrders();
    }

    /**
     * Delegates to the database manager; no notifyChange is sent from here.
     */
    public void clearOrderStatusCounts() {
        getDatabaseManager().clearOrderStatusCounts();
    }
}
