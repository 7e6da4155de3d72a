/*
 * Drives the add-shipment-details screen. Construction injects dependencies, looks up the seller's
 * default shipping country, restores any saved carrier and starts a carrier fetch for that
 * country. Typing a tracking code schedules a suggested-carrier request after a 500 ms pause.
 * Saving checks the code and carrier, cancels pending work and marks the order shipped over the
 * network. The chosen carrier and three Call handles are shared with the callbacks, and a
 * successful save either closes the view at once or, while stopped, defers the close to the next
 * onStart.
 */
package com.selsatec.seller.sdk.presenters.orders;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.ShipmentDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Address;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.ShippingCarrier;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.selsatec.mobile.sdk.di.ComponentsRepository;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.managers.OrderNetworkManager;
import com.selsatec.mobile.sdk.network.managers.ShipmentNetworkManager;
import com.selsatec.mobile.sdk.network.orders.OrderResult;
import com.selsatec.mobile.sdk.network.orders.ShippingCouriersResult;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;
import com.selsatec.seller.sdk.R;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Presenter for shipment details
 */
public class AddShipmentDetailsPresenter extends BasePresenter
    implements AddShipmentDetailsContract.UserActions {

  /**
   * Filled by the injection call in the constructor, which must run before initOriginCountry reads
   * it.
   */
  @Inject
  ProfileRepository mProfileRepository;

  private final AddShipmentDetailsContract.View mView;
  private final Handler mHandler;
  private final long mOrderId;
  private final long mUserId;

  /**
   * Country code from the default shipping address. It stays null when no such address is found
   * and is then passed as null to every carrier request.
   */
  @Nullable
  private String mOriginCountry;
  /**
   * The only form state kept across recreation; the tracking code and note live in the view.
   */
  @Nullable
  private ShippingCarrier mShippingCarrier;
  /**
   * mCarriersCall and mSuggestionsCall are reset to null in their callbacks, so a non-null value
   * means the request is still pending.
   */
  @Nullable
  private Call mCarriersCall;
  @Nullable
  private Call mSuggestionsCall;
  @Nullable
  private Call mSaveShipmentCall;

  /**
   * Close postponed because a save succeeded while the presenter was stopped; onStart runs it and
   * clears it.
   */
  private Runnable mCloseViewRunnable;

  public AddShipmentDetailsPresenter(@NonNull Context context,
      @NonNull AddShipmentDetailsContract.View view,
      long orderId, long userId,
      @Nullable Bundle savedInstanceState) {
    super(context);
    // Injection comes before initOriginCountry because that method reads mProfileRepository.
    ComponentsRepository.getRepositoryComponent().inject(this);
    mView = view;
    mOrderId = orderId;
    mUserId = userId;
    // The no-argument Handler binds to the constructing thread's Looper. It carries only the
    // delayed suggestion lookups.
    mHandler = new Handler();
    initOriginCountry();
    if (savedInstanceState != null) {
      restoreState(savedInstanceState);
    }

    // Runs on every construction, including recreation from saved state, using whatever country
    // initOriginCountry found.
    fetchCarriers(mOriginCountry);
  }

  private void initOriginCountry() {
    // Reads the profile synchronously. A null user or a null address list leaves mOriginCountry
    // null.
    UserInfo userInfo = mProfileRepository.getUserInfoSync(mUserId);
    if (userInfo != null && userInfo.getAddresses() != null) {
      Address shippingAddress = null;
      // The loop has no break, so if several addresses match "default_shipping" ignoring case, the
      // last one wins.
      for (Address address : userInfo.getAddresses()) {
        if ("default_shipping".equalsIgnoreCase(address.getType())) {
          shippingAddress = address;
        }
      }
      if (shippingAddress != null && shippingAddress.getCountry() != null) {
        mOriginCountry = shippingAddress.getCountry().getIso2_code();
      }
    }
  }

  /**
   * Only the carrier is restored, and its name is pushed back to the view so the selection shows
   * again.
   */
  private void restoreState(@NonNull Bundle savedInstanceState) {
    mShippingCarrier =
        (ShippingCarrier) savedInstanceState.getSerializable("shippingCarrier");
    if (mShippingCarrier != null) {
      mView.setShippingCarrier(mShippingCarrier.getName());
    }
  }

  @Override
  public void onSelectCarrierClicked() {
    mView.showCarriersDialog();
  }

  @Override
  public void onTrackingCodeScanned(@NonNull String trackingCode) {
    mView.setTrackingNumber(trackingCode);
  }

  @Override
  public void onTrackingCodeChanged(@NonNull String trackingCode) {
    // Dropping the previous call and every queued runnable makes this a debounce. Typing "AB" then
    // "ABC" within 500 ms leaves only the lookup for "ABC".
    if (mSuggestionsCall != null) {
      mSuggestionsCall.cancel();
      mSuggestionsCall = null;
    }
    mHandler.removeCallbacksAndMessages(null);
    if (!TextUtils.isEmpty(trackingCode)) {
      mHandler.postDelayed(new GetSuggestionsRunnable(trackingCode), 500);
    } else {
      // An empty code clears the stored suggested carriers in the local database instead of
      // querying.
      ShipmentDatabaseManager.getInstance(getContext()).removeSuggestedShippingCarriers();
    }
  }


  @Override
  public void onCarrierSelected(@NonNull ShippingCarrier carrier) {
    // Kept so save can send its slug and onSaveState can persist it.
    mShippingCarrier = carrier;
    mView.setShippingCarrier(carrier.getName());
  }

  @Override
  public void onScanBarcodeClicked() {
    AnalyticsManager.getInstance().sendEvent("Order management",
        "Tap on scan barcode", null);
    mView.goToBarcodeScanner();
  }

  @Override
  public void onSaveClicked(@NonNull String trackingCode, @NonNull String noteToBuyer) {
    AnalyticsManager.getInstance().sendEvent("Order management",
        "Shipment status set", null);

    // Checks run in order, so an empty tracking code is reported before a missing carrier and the
    // two errors never show together.
    if (TextUtils.isEmpty(trackingCode)) {
      AnalyticsManager.getInstance().sendEvent("Order management",
          "Shipment status failed - no T&T", null);
      mView.showTrackingCodeError();
    } else if (mShippingCarrier == null) {
      AnalyticsManager.getInstance().sendEvent("Order management",
          "Shipment status failed - no carrier", null);
      mView.showCarrierError();
    } else {
      // Cancels pending requests and queued suggestion runnables, so no suggestion lookup fires
      // while the save is in progress.
      cancelAllCalls();
      mView.hideKeyboard();
      // The carrier's slug, not its display name, is sent as the carrier value.
      saveShipmentDetails(trackingCode, mShippingCarrier.getSlug(), noteToBuyer);
    }
  }

  @Override
  public void onCloseClicked(@NonNull String trackingCode, @NonNull String noteToBuyer) {
    // Closes at once only when the code, the note and the carrier are all empty; any entered value
    // asks for confirmation first.
    if (TextUtils.isEmpty(trackingCode)
        && TextUtils.isEmpty(noteToBuyer)
        && mShippingCarrier == null) {
      onDiscardChangesClicked();
    } else {
      mView.showDiscardChangesDialog();
    }
  }

  @Override
  public void onDiscardChangesClicked() {
    mView.closeView();
  }

  // -- Lifecycle methods

  @Override
  public void onStart() {
    super.onStart();
    // Performs a close deferred by a save that finished while stopped, then clears it so it runs
    // only once.
    if (mCloseViewRunnable != null) {
      mCloseViewRunnable.run();
      mCloseViewRunnable = null;
    }
  }

  @Override
  public void onSaveState(@NonNull Bundle outState) {
    // Uses the key that restoreState reads. A null carrier is stored as null and restores as no
    // selection.
    outState.putSerializable("shippingCarrier", mShippingCarrier);
  }

  @Override
  public void onDestroy(boolean isFinishing) {
    // Removing queued runnables here stops delayed lookups from calling into the view after the
    // screen is destroyed.
    cancelAllCalls();
    super.onDestroy(isFinishing);
  }

  /**
   * Method to cancel calls.
   */
  private void cancelAllCalls() {
    // Handles are cancelled but left set; only the callbacks reset them.
    if (mCarriersCall != null) {
      mCarriersCall.cancel();
    }
    if (mSuggestionsCall != null) {
      mSuggestionsCall.cancel();
    }
    if (mSaveShipmentCall != null) {
      mSaveShipmentCall.cancel();
    }
    mHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Fetch shipping carriers.
   *
   * @param originCountry origin country
   */
  private void fetchCarriers(@Nullable String originCountry) {
    mView.showCarriersProgress();
    // Passing null as the tracking code requests carriers for the country alone. The callbacks
    // only clear the handle and hide progress.
    mCarriersCall = ShipmentNetworkManager.getInstance(getContext()).getShippingCarriers(null,
        originCountry, new NetworkManager.NetworkCallback<ShippingCouriersResult>() {

          @Override
          public void onSuccess(ShippingCouriersResult result, Integer nextFetchOffset) {
            mCarriersCall = null;
            mView.hideCarriersProgress();
          }

          @Override
          public void onFailure(int statusCode, String error) {
            mCarriersCall = null;
            mView.hideCarriersProgress();
          }
        });
  }

  /**
   * Fetch suggested carriers.
   *
   * @param trackingCode  tracking code
   * @param originCountry origin country
   */
  private void fetchSuggestedCarriers(@Nullable String trackingCode,
      @Nullable String originCountry) {
    mView.showSuggestionsProgress();
    // Same request as fetchCarriers but with the typed code, and with its own handle and progress
    // indicator.
    mSuggestionsCall = ShipmentNetworkManager.getInstance(getContext())
        .getShippingCarriers(trackingCode, originCountry,
            new NetworkManager.NetworkCallback<ShippingCouriersResult>() {

              @Override
              public void onSuccess(ShippingCouriersResult result, Integer nextFetchOffset) {
                mSuggestionsCall = null;
                mView.hideSuggestionsProgress();
              }

              @Override
              public void onFailure(int statusCode, String error) {
                mSuggestionsCall = null;
                mView.hideSuggestionsProgress();
              }
            });
  }

  /**
   * Save shipment details
   *
   * @param trackingCode       tracking code
   * @param shipmentCarrierName shipment carrier
   * @param noteToBuyer        note to buyer
   */
  private void saveShipmentDetails(@NonNull String trackingCode,
      @NonNull String shipmentCarrierName, @NonNull String noteToBuyer) {
    // One request sets the order to SHIPPED with the tracking code, carrier slug and note.
    mSaveShipmentCall = OrderNetworkManager.getInstance(getContext())
        .updateOrderStatus(mOrderId, Order.OrderStatus.SHIPPED, trackingCode, shipmentCarrierName,
            noteToBuyer, new NetworkManager.NetworkCallback<OrderResult>() {

              @Override
              public void onSuccess(OrderResult result, Integer nextFetchOffset) {
                mView.hideProgressDialog();
                mView.showSuccessSnackBar();
                // mStopped is inherited from the base presenter. Closing while stopped is
                // postponed until onStart.
                if (mStopped) {
                  mCloseViewRunnable = new Runnable() {
                    @Override
                    public void run() {
                      mView.closeView();
                    }
                  };
                } else {
                  mView.closeView();
                }
                AnalyticsManager.getInstance().sendEvent("Order management",
                    "Order status changed", Order.OrderStatus.SHIPPED.getName());
                // Sends a message whose name points at the order-details presenter's shipment
                // refresh action.
                sendMessage("OrderDetailsActivityPresenter.ACTION_FETCH_ORDER_SHIPMENTS");
              }

              @Override
              public void onFailure(int statusCode, String error) {
                mView.hideProgressDialog();
                mView.showErrorMessage(error);
              }
            });
    // The dialog is shown only after the request has started, because it is given the request's
    // Call handle.
    mView.showProgressDialog(mSaveShipmentCall, R.string.label_saving, false);
  }

  // -- Inner classes

  /**
   * Runnable class to get shipment suggestions
   */
  private class GetSuggestionsRunnable implements Runnable {

    /**
     * The code is captured when the runnable is posted, while mOriginCountry is read only when the
     * runnable runs.
     */
    private final String mTrackingCode;

    GetSuggestionsRunnable(@NonNull String trackingCode) {
      mTrackingCode = trackingCode;
    }

    @Override
    public void run() {
      fetchSuggestedCarriers(mTrackingCode, mOriginCountry);
    }
  }
}
