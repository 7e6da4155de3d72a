/*
 * Declares the order-details screen contract. UserActions lists the user's inputs: back,
 * picked-up, a lot, messaging, a status choice and a long press on a tracking number. View lists
 * what the presenter can render, from order details and status to one or many shipments, snack
 * bars and navigation.
 */
package com.selsatec.seller.sdk.presenters.orders;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.Shipment;

import java.util.List;

public class OrderDetailsContract {

  public interface UserActions extends BaseContract.UserActions {

    void clickBack();

    void clickSetOrderPickedUp();

    void clickLot(@NonNull Order.OrderLot orderLot);

    void clickSendMessage();

    void selectStatus(@NonNull Order.OrderStatus status);

    void longClickTrackingNumber(@NonNull String trackingNumber);
  }

  public interface View extends BaseContract.View {

    void showOrderDetails(@NonNull Order order);

    void showOrderStatus(@NonNull Order.OrderStatus status);

    void setOrderStatusSpinnerEnabled(boolean enabled);

    void hideOrderStatusSpinner();

    void showChangeStatusAlertDialog();

    void resetOrderStatusSpinner();

    void goToLot(long lotId);

    /**
     * Takes three separate ids in the order user, buyer, order.
     */
    void goToMessages(long userId, long buyerId, long orderId);

    void setShipmentEventsVisible(boolean isVisible);

    void showShipments(@NonNull List<Shipment> shipments);

    void showSingleShipment(@NonNull Shipment shipment);

    void showShipmentsLoadingProgress();

    void hideShipmentsLoadingProgress();

    void showSnackBar(@StringRes int messageResId);

    /**
     * Takes the same user and order ids that AddShipmentDetailsPresenter's constructor expects.
     */
    void showAddShipmentDetailsDialog(long userId, long orderId);

    void hideShipments();
  }
}
