/*
 * Drives the order details screen. Two loaders read the order and its shipments, and their
 * callbacks push them to the view. Network calls refresh the order, fetch shipments, change the
 * status and open a conversation with the buyer. The network success handlers here give the view
 * no order or shipment data themselves: what it shows of those comes only from the loader
 * callbacks. Construction starts both loaders, the order fetch and message registration, and
 * onDestroy undoes the last two. Shipments are fetched only when the stored order has SHIPPED
 * status, checked after the order fetch, after a status change and on an
 * ACTION_FETCH_ORDER_SHIPMENTS message.
 */
package com.selsatec.seller.sdk.presenters.orders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.OrderDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.Order.OrderLot;
import com.selsatec.mobile.sdk.db.tables.Order.OrderStatus;
import com.selsatec.mobile.sdk.db.tables.Shipment;
import com.selsatec.mobile.sdk.loaders.OrderLoader;
import com.selsatec.mobile.sdk.loaders.OrderShipmentsLoader;
import com.selsatec.mobile.sdk.network.NetworkManager.NetworkCallback;
import com.selsatec.mobile.sdk.network.managers.OrderNetworkManager;
import com.selsatec.mobile.sdk.network.managers.ShipmentNetworkManager;
import com.selsatec.mobile.sdk.network.messages.ConversationBody;
import com.selsatec.mobile.sdk.network.messages.ConversationResult;
import com.selsatec.mobile.sdk.network.orders.OrderResult;
import com.selsatec.mobile.sdk.network.orders.OrderShipmentsResult;
import com.selsatec.seller.sdk.R;

import java.util.List;

import retrofit2.Call;

public class OrderDetailsPresenter extends BasePresenter
    implements OrderDetailsContract.UserActions {

  /**
   * Loader IDs must differ, because both loaders share the activity's loader manager.
   */
  private static final int ORDER_LOADER_ID = 0;
  private static final int SHIPMENTS_LOADER_ID = 1;

  /**
   * The message that onMessageReceived answers by re-running the shipped-order check and the
   * shipments fetch.
   */
  public static final String ACTION_FETCH_ORDER_SHIPMENTS =
      "OrderDetailsActivityPresenter.ACTION_FETCH_ORDER_SHIPMENTS";

  private final long mOrderId;
  private final long mUserId;

  @NonNull private final OrderDetailsContract.View mView;
  @NonNull private final ClipboardManager mClipboardManager;

  @Nullable private Order mOrder;
  /**
   * Kept only so onDestroy can cancel an unfinished shipments request; both callbacks reset it to
   * null.
   */
  @Nullable private Call mFetchOrderShipmentsNetworkCall;

  /**
   * Set when a shipments request finishes, whether it succeeds or fails. Until then the shipments
   * callback neither shows the event list nor hides the shipments section, so an empty local
   * result seen before the fetch is not taken as "no shipments".
   */
  private boolean mShipmentsFetched;

  private final SelsatecLoaderCallback<Order> mOrderLoaderCallbacks =
      new SelsatecLoaderCallback<Order>() {
        @Override
        public Loader<Order> onCreateLoader(int id, Bundle args) {
          return new OrderLoader(getContext(), mOrderId);
        }

        @Override
        public void onDataLoaded(Loader<Order> loader, Order data) {
          // A null order leaves the view as it was and keeps the previous mOrder.
          if (data != null) {
            mOrder = data;
            mView.showOrderDetails(data);
            // SHIPPED is never pushed to the status display, but the spinner below still follows
            // isChangeAllowed for every status, SHIPPED included.
            if (data.getStatus() != OrderStatus.SHIPPED) {
              mView.showOrderStatus(data.getStatus());
            }
            mView.setOrderStatusSpinnerEnabled(data.getStatus().isChangeAllowed());
          }
        }
      };

  private final SelsatecLoaderCallback<List<Shipment>> mShipmentsLoaderCallbacks =
      new SelsatecLoaderCallback<List<Shipment>>() {
        @Override
        public Loader<List<Shipment>> onCreateLoader(int id, Bundle args) {
          return new OrderShipmentsLoader(getContext(), mOrderId);
        }

        @Override
        public void onDataLoaded(Loader<List<Shipment>> loader, List<Shipment> data) {
          if (data != null) {
            // Two or more shipments show as a list and exactly one uses the single-shipment view.
            // Zero hides the section, but only after a fetch has finished.
            if (data.size() > 1) {
              mView.showShipments(data);
            } else if (data.size() > 0) {
              Shipment shipment = data.get(0);
              mView.showSingleShipment(shipment);
              // An empty event list hides events at once, while a non-empty one is shown only
              // after the fetch has finished; before that, visibility is left untouched.
              if (shipment.getEvents().isEmpty()) {
                mView.setShipmentEventsVisible(false);
              } else {
                if (mShipmentsFetched) {
                  mView.setShipmentEventsVisible(true);
                }
              }
            } else {
              if (mShipmentsFetched) {
                mView.hideShipments();
              }
            }
          }
        }
      };

  public OrderDetailsPresenter(
      @NonNull AppCompatActivity activity,
      @NonNull OrderDetailsContract.View view,
      long orderId,
      long userId) {
    super(activity);
    AnalyticsManager.getInstance().sendScreen("Order details");

    mOrderId = orderId;
    mUserId = userId;
    mView = view;

    // Kept for longClickTrackingNumber, which copies tracking numbers to the clipboard.
    mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

    // Runs last because the loader callbacks and network callbacks it starts read mOrderId and
    // mView, which must already be assigned.
    init(activity.getSupportLoaderManager(), orderId);
  }

  /**
   * Loaders are set up before the network fetch, so whatever the local database already holds can
   * be shown while the request runs.
   */
  private void init(@NonNull LoaderManager loaderManager, long orderId) {
    loaderManager.initLoader(ORDER_LOADER_ID, null, mOrderLoaderCallbacks);
    loaderManager.initLoader(SHIPMENTS_LOADER_ID, null, mShipmentsLoaderCallbacks);

    fetchOrderDetails(orderId);
    registerForMessages();
  }

  @Override
  public void onDestroy(boolean isFinishing) {
    // Unregistering comes before the cancel so that a late ACTION_FETCH_ORDER_SHIPMENTS message
    // cannot start a new request after the running one is cancelled.
    unRegisterForMessages();
    if (mFetchOrderShipmentsNetworkCall != null) {
      mFetchOrderShipmentsNetworkCall.cancel();
    }

    super.onDestroy(isFinishing);
  }

  @Override
  public void selectStatus(@NonNull OrderStatus orderStatus) {
    AnalyticsManager.getInstance().sendEvent("Order management", "Shipment status selected", null);

    if (orderStatus.equals(OrderStatus.SHIPPED)) {
      mView.showAddShipmentDetailsDialog(mOrderId, mUserId);
    } else if (orderStatus.equals(OrderStatus.PICKED_UP)) {
      mView.showChangeStatusAlertDialog();
    }
  }

  @Override
  public void clickSetOrderPickedUp() {
    AnalyticsManager.getInstance()
        .sendEvent("Order management", "Confirm order status change", null);

    // Disabled before the request. On success the order loader sets it again, from
    // isChangeAllowed; on failure it is restored from the last loaded order.
    mView.setOrderStatusSpinnerEnabled(false);
    changeOrderStatus(mOrderId, OrderStatus.PICKED_UP);
  }

  @Override
  public void clickLot(@NonNull OrderLot orderLot) {
    AnalyticsManager.getInstance().sendEvent("Order management", "Open lot from order", null);
    mView.goToLot(orderLot.getId());
  }

  @Override
  public void clickSendMessage() {
    AnalyticsManager.getInstance()
        .sendEvent("Messaging", "Tap send a message button from order details", null);
    // With no loaded order or no buyer, the tap is silently ignored; createConversation relies on
    // the buyer being non-null.
    if (mOrder != null && mOrder.getBuyer() != null) {
      createConversation(mOrder);
    }
  }

  @Override
  public void clickBack() {
    mView.closeView();
  }

  @Override
  protected void onMessageReceived(@NonNull String message) {
    // Any other message is ignored.
    if (ACTION_FETCH_ORDER_SHIPMENTS.equals(message)) {
      fetchOrderShipmentsIfShipped(mOrderId);
    }
  }

  @Override
  public void longClickTrackingNumber(@NonNull String trackingNumber) {
    // The clip's label is the localized "tracking number" string, and its text is the number as
    // given.
    ClipData clip =
        ClipData.newPlainText(
            mAppContext.getResources().getString(R.string.cw_seller_tracking_number),
            trackingNumber);
    mClipboardManager.setPrimaryClip(clip);

    mView.showSnackBar(R.string.cw_seller_tracking_number_copied);
  }

  /**
   * A response with no order closes the screen, and so does any failure. On success the progress
   * dialog is dismissed and shipments are fetched if the stored order is shipped.
   */
  private void fetchOrderDetails(final long orderId) {
    Call call =
        OrderNetworkManager.getInstance(getContext())
            .getOrderDetails(
                orderId,
                new NetworkCallback<OrderResult>() {
                  @Override
                  public void onSuccess(OrderResult result, Integer fetchOffset) {
                    if (result.getOrder() == null) {
                      mView.closeView();
                    } else {
                      mView.hideProgressDialog();
                      fetchOrderShipmentsIfShipped(orderId);
                    }
                  }

                  @Override
                  public void onFailure(int statusCode, String message) {
                    mView.closeView();
                  }
                });
    // The dialog is shown after the request is created because it is handed the call object.
    mView.showProgressDialog(call, R.string.label_loading, true);
  }

  /**
   * Both outcomes hide the shipments progress, set mShipmentsFetched and clear the stored call;
   * failure also shows the server message. A repeated call replaces
   * mFetchOrderShipmentsNetworkCall without cancelling the earlier request.
   */
  private void fetchOrderShipments(final long orderId) {
    mView.showShipmentsLoadingProgress();
    mFetchOrderShipmentsNetworkCall =
        ShipmentNetworkManager.getInstance(getContext())
            .getOrderShipments(
                orderId,
                new NetworkCallback<OrderShipmentsResult>() {
                  @Override
                  public void onSuccess(OrderShipmentsResult result, Integer fetchOffset) {
                    mView.hideShipmentsLoadingProgress();
                    mShipmentsFetched = true;
                    mFetchOrderShipmentsNetworkCall = null;
                  }

                  @Override
                  public void onFailure(int statusCode, String message) {
                    mView.hideShipmentsLoadingProgress();
                    mView.showErrorMessage(message);
                    mShipmentsFetched = true;
                    mFetchOrderShipmentsNetworkCall = null;
                  }
                });
  }

  /**
   * The subject is the message_subject string formatted with the order ID, and the body is
   * addressed to the buyer's ID. Navigation to messages happens only when the response holds a
   * conversation; otherwise the dialog just closes.
   */
  private void createConversation(@NonNull final Order order) {
    final ConversationBody body =
        new ConversationBody(
            order.getBuyer().getId(), mAppContext.getString(R.string.message_subject, order.getId()));

    Call call =
        OrderNetworkManager.getInstance(getContext())
            .createOrderConversation(
                order.getId(),
                body,
                new NetworkCallback<ConversationResult>() {
                  @Override
                  public void onSuccess(ConversationResult result, Integer fetchOffset) {
                    mView.hideProgressDialog();
                    if (result.getConversation() != null) {
                      mView.goToMessages(order.getId(), result.getConversation().getId(), mUserId);
                    }
                  }

                  @Override
                  public void onFailure(int statusCode, String message) {
                    mView.hideProgressDialog();
                    mView.showErrorMessage(message);
                  }
                });
    mView.showProgressDialog(call, R.string.label_loading, false);
  }

  /**
   * The three null arguments leave the remaining update fields unset. On success, the follow-up
   * shipments check reads the stored order, so it fetches only if that order is SHIPPED. On
   * failure, the view's status and spinner are rolled back to the last loaded mOrder, which covers
   * the spinner that clickSetOrderPickedUp disabled.
   */
  private void changeOrderStatus(final long orderId, @NonNull final OrderStatus orderStatus) {
    OrderNetworkManager.getInstance(getContext())
        .updateOrderStatus(
            orderId,
            orderStatus,
            null,
            null,
            null,
            new NetworkCallback<OrderResult>() {
              @Override
              public void onSuccess(OrderResult result, Integer fetchOffset) {
                mView.hideProgressDialog();
                mView.showSnackBar(R.string.cw_seller_shipment_status_set);
                AnalyticsManager.getInstance()
                    .sendEvent("Order management", "Order status changed", orderStatus.getName());
                fetchOrderShipmentsIfShipped(orderId);
              }

              @Override
              public void onFailure(int statusCode, String message) {
                mView.hideProgressDialog();
                mView.showErrorMessage(message);
                if (mOrder != null) {
                  mView.showOrderStatus(mOrder.getStatus());
                  mView.setOrderStatusSpinnerEnabled(mOrder.getStatus().isChangeAllowed());
                }
              }
            });
    // Unlike the other requests here, this progress dialog is given no call object.
    mView.showProgressDialog(R.string.label_saving);
  }

  /**
   * Reads the order from the database rather than from mOrder, so the check does not depend on the
   * order loader having delivered yet. A missing order or any status other than SHIPPED skips the
   * fetch.
   */
  private void fetchOrderShipmentsIfShipped(long orderId) {
    Order order = OrderDatabaseManager.getInstance(getContext()).getOrder(orderId);
    if (order != null && order.getStatus() == OrderStatus.SHIPPED) {
      fetchOrderShipments(order.getId());
    }
  }
}
