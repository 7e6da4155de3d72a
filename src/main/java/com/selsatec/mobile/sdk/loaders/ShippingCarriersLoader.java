/*
 * Reads the stored shipping carriers from the shipment database manager on a background thread.
 * The loader is tagged with a fixed URI made from BASE_URI and the shipping/carriers path.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.ShipmentDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.ShippingCarrier;

import java.util.List;

public class ShippingCarriersLoader extends AsyncLoader<List<ShippingCarrier>> {

    private static final String PATH = "shipping/carriers";

    public ShippingCarriersLoader(@NonNull Context context) {
        super(context.getApplicationContext(), getUri());
    }

    @Override
    public List<ShippingCarrier> loadInBackground() {
        // An abandoned loader yields null and skips the query.
        return isAbandoned() ? null : ShipmentDatabaseManager.getInstance(getContext()).getShippingCarriers();
    }

    public static Uri getUri() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
