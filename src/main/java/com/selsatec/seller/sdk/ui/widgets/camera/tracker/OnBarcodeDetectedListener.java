/*
 * Callback interface that receives each detected barcode, which implementations may assume is
 * non-null.
 */
package com.selsatec.seller.sdk.ui.widgets.camera.tracker;

import android.support.annotation.NonNull;

import com.google.android.gms.vision.barcode.Barcode;

public interface OnBarcodeDetectedListener {

    void onBarcodeDetected(@NonNull Barcode barcodeObject);

}
