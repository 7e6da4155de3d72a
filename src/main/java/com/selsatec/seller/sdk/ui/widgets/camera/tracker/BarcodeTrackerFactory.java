/*
 * Builds one tracker per barcode the vision MultiProcessor reports, and wires each one to the
 * single listener given at construction.
 */
package com.selsatec.seller.sdk.ui.widgets.camera.tracker;

import android.support.annotation.NonNull;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final OnBarcodeDetectedListener mOnBarcodeDetectedListener;

    public BarcodeTrackerFactory(@NonNull OnBarcodeDetectedListener onBarcodeDetectedListener) {
        mOnBarcodeDetectedListener = onBarcodeDetectedListener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The incoming barcode is ignored; every tracker gets the same shared listener.
        return new BarcodeTracker(mOnBarcodeDetectedListener);
    }
}
