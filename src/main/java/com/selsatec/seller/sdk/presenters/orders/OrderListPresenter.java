/*
 * Pages through orders filtered by status. A loader reads the stored orders for mOrderStatus and
 * passes them straight to the view, while network requests fetch one page at a time. At most one
 * request is tracked: each new fetch cancels the running one first. Changing the status clears
 * stored orders, resets to page 1, fetches and restarts the loader; a refresh refetches page 1
 * without clearing.
 */
package com.selsatec.seller.sdk.presenters.orders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.OrderDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.Order.OrderStatus;
import com.selsatec.mobile.sdk.loaders.OrderListLoader;
import com.selsatec.mobile.sdk.network.NetworkManager.NetworkCallback;
import com.selsatec.mobile.sdk.network.managers.OrderNetworkManager;
import com.selsatec.mobile.sdk.network.orders.OrderListResult;

import java.util.List;

import retrofit2.Call;

public class OrderListPresenter extends BasePresenter implements OrderListContract.UserActions {

  private static final int ORDERS_LOADER_ID = 0;

  @NonNull private final OrderListContract.View mView;
  @Nullable private Call<?> mNetworkCall;
  /**
   * Kept so onOrderStatusSelected can restart the loader with the new status.
   */
  private LoaderManager mLoaderManager;

  /**
   * Read both by onCreateLoader and by fetchOrders, so a change only reaches the list once the
   * loader is restarted.
   */
  @NonNull private OrderStatus mOrderStatus;

  private int mPage = 1; // page 1 is the initial set of items
  private final long mUserId;

  private final SelsatecLoaderCallback<List<Order>> mOrderLoaderCallbacks =
      new SelsatecLoaderCallback<List<Order>>() {
        @Override
        public Loader<List<Order>> onCreateLoader(int id, Bundle args) {
          return new OrderListLoader(getContext(), mOrderStatus);
        }

        @Override
        public void onDataLoaded(Loader<List<Order>> loader, List<Order> data) {
          // Data goes to the view unchecked, including a null result.
          mView.showOrders(data);
        }
      };

  public OrderListPresenter(
      @NonNull Fragment fragment,
      @NonNull OrderListContract.View view,
      @NonNull OrderStatus status,
      long userId) {
    super(fragment.getContext());
    AnalyticsManager.getInstance().sendScreen("Order List");

    mView = view;
    mOrderStatus = status;
    mUserId = userId;

    // Stored orders are cleared before the loader starts. The constructor itself makes no network
    // request.
    OrderDatabaseManager.getInstance(getContext()).clearOrders();

    mLoaderManager = fragment.getLoaderManager();
    mLoaderManager.initLoader(ORDERS_LOADER_ID, null, mOrderLoaderCallbacks);
  }

  @Override
  public void onLoadMore() {
    // Asks for the page after mPage. For example, after page 2 has loaded, page 3 is requested.
    cancelNetworkCallIfRunning();
    fetchOrders(mPage + 1);
  }

  @Override
  public void onOrderStatusSelected(@NonNull OrderStatus orderStatus) {
    mView.checkOrderStatus(orderStatus);
    mView.setEmptyViewVisible(false, orderStatus);

    // The order of steps matters: status first, so both the fetch and the restarted loader use it,
    // then clear, reset to page 1, fetch and restart.
    mOrderStatus = orderStatus;
    cancelNetworkCallIfRunning();
    OrderDatabaseManager.getInstance(getContext()).clearOrders();
    mPage = 1;
    fetchOrders(mPage);
    mLoaderManager.restartLoader(ORDERS_LOADER_ID, null, mOrderLoaderCallbacks);
  }

  @Override
  public void onOrderClicked(@NonNull Order order) {
    AnalyticsManager.getInstance().sendEvent("Order management", "Open order", null);
    mView.goToOrder(order.getId(), mUserId);
  }

  @Override
  public void onBackClicked() {
    mView.closeView();
  }

  @Override
  public void onDestroy(boolean isFinishing) {
    cancelNetworkCallIfRunning();
    super.onDestroy(isFinishing);
  }

  @Override
  public void onRefresh() {
    mView.setEmptyViewVisible(false, mOrderStatus);
    cancelNetworkCallIfRunning();
    mPage = 1;
    fetchOrders(mPage);
  }

  private void cancelNetworkCallIfRunning() {
    if (mNetworkCall != null) {
      mNetworkCall.cancel();
      mNetworkCall = null;
    }
  }

  private void fetchOrders(final int page) {
    // Page 1 uses the main progress bar and later pages use the lazy-loading bar; both are hidden
    // whatever the outcome.
    if (page == 1) {
      mView.setMainProgressBarVisibility(true);
    } else {
      mView.setLazyLoadingProgressBarVisibility(true);
    }

    mView.setLoadingMore(true);

    mNetworkCall =
        OrderNetworkManager.getInstance(getContext())
            .getOrders(
                mOrderStatus,
                page,
                new NetworkCallback<OrderListResult>() {
                  @Override
                  public void onSuccess(OrderListResult result, Integer fetchOffset) {
                    mView.setLoadingMore(false);
                    mView.setLazyLoadingProgressBarVisibility(false);
                    mView.setMainProgressBarVisibility(false);

                    // If orders or meta are missing, the progress bars are already hidden and
                    // nothing else changes, including mPage.
                    if (result.getOrders() == null || result.getMeta() == null) {
                      return;
                    }

                    // The empty view appears only for an empty first page; an empty later page
                    // just ends paging through setShouldLoadMore.
                    if (page == 1 && result.getOrders().isEmpty()) {
                      mView.setEmptyViewVisible(true, mOrderStatus);
                    }

                    // Counts the pages loaded up to this response. For example, with per_page 20
                    // and total 45, page 2 gives 40 < 45, so more can load.
                    mView.setShouldLoadMore(
                        page * result.getMeta().getPer_page() < result.getMeta().getTotal());

                    mNetworkCall = null;

                    // increase to the returned page
                    mPage = result.getMeta().getPage();
                  }

                  @Override
                  public void onFailure(int statusCode, String message) {
                    mView.setLoadingMore(false);
                    mView.setLazyLoadingProgressBarVisibility(false);
                    mView.setMainProgressBarVisibility(false);

                    mView.showErrorMessage(message);
                    // mPage stays unchanged on failure, so the next onLoadMore asks for the same
                    // page again. For example, if mPage is 2 and page 3 fails, page 3 is requested
                    // again.
                    mNetworkCall = null;
                  }
                });
  }
}
