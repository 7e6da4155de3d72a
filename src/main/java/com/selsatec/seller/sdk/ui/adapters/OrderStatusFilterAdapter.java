/*
 * Offers every Order.OrderStatus constant, in the enum's declaration order, as a filter choice.
 * Each label resource is looked up through OrderStatusViewHelper.getTextResourceId.
 * checkOrderStatus forwards to checkItem, so passing null leaves no drop-down row marked.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.seller.sdk.ui.adapters.helpers.OrderStatusViewHelper;

/**
 * UNDEFINED comes first and reads "all".
 */
public class OrderStatusFilterAdapter extends FilterSpinnerAdapter<Order.OrderStatus> {

    public OrderStatusFilterAdapter(@NonNull Context context) {
        super(context, Order.OrderStatus.values());
    }

    @Override
    int getTextResourceId(@NonNull Order.OrderStatus orderStatus) {
        return OrderStatusViewHelper.getTextResourceId(orderStatus);
    }

    public void checkOrderStatus(@Nullable Order.OrderStatus orderStatus) {
        checkItem(orderStatus);
    }
}
