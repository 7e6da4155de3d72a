/*
 * Forwards each barcode the vision tracker reports as newly detected to the listener. Only
 * onNewItem is overridden, so later updates to an already tracked barcode are not forwarded.
 */
package com.selsatec.seller.sdk.ui.widgets.camera.tracker;

import android.support.annotation.NonNull;

import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTracker extends Tracker<Barcode> {

    private final OnBarcodeDetectedListener mOnBarcodeDetectedListener;

    public BarcodeTracker(@NonNull OnBarcodeDetectedListener onBarcodeDetectedListener) {
        mOnBarcodeDetectedListener = onBarcodeDetectedListener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        mOnBarcodeDetectedListener.onBarcodeDetected(item);
    }
}
