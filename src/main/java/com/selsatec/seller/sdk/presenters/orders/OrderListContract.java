/*
 * Declares both sides of the order list screen. View is what the presenter calls to show orders,
 * progress bars, the empty state and paging flags, and to open an order. UserActions is what the
 * screen calls on user input; OrderListPresenter implements it.
 */
package com.selsatec.seller.sdk.presenters.orders;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.Order.OrderStatus;

import java.util.List;

public class OrderListContract {

  public interface View extends BaseContract.View {

    void showOrders(@NonNull List<Order> orders);

    void checkOrderStatus(@NonNull OrderStatus status);

    void setShouldLoadMore(boolean shouldLoadMore);

    void setMainProgressBarVisibility(boolean visible);

    void setLazyLoadingProgressBarVisibility(boolean visible);

    void setEmptyViewVisible(boolean visible, @NonNull OrderStatus status);

    void setLoadingMore(boolean loadingMore);

    void goToOrder(long orderId, long userId);
  }

  public interface UserActions extends BaseContract.UserActions {

    void onBackClicked();

    void onLoadMore();

    void onOrderStatusSelected(@NonNull OrderStatus orderStatus);

    void onOrderClicked(@NonNull Order order);

    void onRefresh();
  }
}
