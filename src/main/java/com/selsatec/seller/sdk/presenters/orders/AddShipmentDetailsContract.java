/*
 * Declares the two halves of the add-shipment-details screen. UserActions takes input events:
 * tracking-code edits and scans, carrier choice, save, close, discard and state saving. View
 * exposes what the presenter drives in response: errors, progress indicators, dialogs and
 * navigation to the scanner.
 */
package com.selsatec.seller.sdk.presenters.orders;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.ShippingCarrier;

public class AddShipmentDetailsContract {

  public interface UserActions extends BaseContract.UserActions {

    void onSaveState(@NonNull Bundle outState);

    void onTrackingCodeChanged(@NonNull String trackingCode);

    void onTrackingCodeScanned(@NonNull String trackingCode);

    void onSelectCarrierClicked();

    void onCarrierSelected(@NonNull ShippingCarrier carrier);

    void onScanBarcodeClicked();

    /**
     * Save and close receive the current tracking code and note as arguments. The carrier is the
     * only form value the presenter keeps, and it arrives separately through onCarrierSelected.
     */
    void onSaveClicked(@NonNull String trackingCode, @NonNull String noteToBuyer);

    void onCloseClicked(@NonNull String trackingCode, @NonNull String noteToBuyer);

    void onDiscardChangesClicked();
  }

  public interface View extends BaseContract.View {

    void setTrackingNumber(@NonNull String trackingCode);

    void setShippingCarrier(@NonNull String carrierName);

    void showTrackingCodeError();

    void showCarrierError();

    void showCarriersProgress();

    void hideCarriersProgress();

    void showSuggestionsProgress();

    void hideSuggestionsProgress();

    void goToBarcodeScanner();

    void showCarriersDialog();

    void showDiscardChangesDialog();

    void showSuccessSnackBar();
  }
}
