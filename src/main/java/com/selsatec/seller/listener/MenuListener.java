package com.selsatec.seller.listener;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.seller.model.ListingType;

/**A callback that is queried when a menu item has been clicked.
 */
public interface MenuListener {
    void onCreateLotClicked();
    /**
     * Arguments are marked non-null, so implementations need no null checks.
     */
    void onOrderStatusClicked(@NonNull Order.OrderStatus status);
    void onListingClicked(@NonNull ListingType listingType);
}
