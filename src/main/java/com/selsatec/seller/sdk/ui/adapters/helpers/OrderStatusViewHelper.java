/*
 * Maps an order status to the string resource that labels it, through one stateless static switch
 * that callers may use from any row or screen.
 */
package com.selsatec.seller.sdk.ui.adapters.helpers;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.seller.sdk.R;

public class OrderStatusViewHelper {

    @StringRes
    public static int getTextResourceId(@NonNull Order.OrderStatus orderStatus) {
        int textRes;
        switch (orderStatus) {
            case PAID:
                textRes = R.string.status_paid;
                break;
            case IN_PROGRESS:
                textRes = R.string.status_in_progress;
                break;
            case PACKED:
                textRes = R.string.status_packed;
                break;
            case READY_FOR_PICKUP:
                textRes = R.string.status_ready_for_pickup;
                break;
            case SHIPPED:
                textRes = R.string.status_shipped;
                break;
            case PICKED_UP:
                textRes = R.string.status_picked_up;
                break;
            case DISPUTED:
                textRes = R.string.status_disputed;
                break;
            // Any status not listed above reuses the cw_seller_all label, so the method always
            // returns a valid string resource.
            default:
                textRes = R.string.cw_seller_all;
                break;
        }
        return textRes;
    }
}
