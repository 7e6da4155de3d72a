/*
 * Shows orders filtered by one order status as a list with pull-to-refresh, loading more as the
 * user scrolls, and a spinner to change the filter. The starting status is stored by name in the
 * arguments and turned back into an Order.OrderStatus by getOrderStatus, falling back to
 * UNDEFINED. An OrderListPresenter is created in onActivityCreated. Refresh, scroll, filter and
 * click events are forwarded to it, and it drives the list, progress indicators, empty text and
 * lazy-load flags through the OrderListContract.View methods.
 */
package com.selsatec.seller.sdk.ui.fragments.orders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.orders.OrderListContract;
import com.selsatec.seller.sdk.presenters.orders.OrderListPresenter;
import com.selsatec.seller.sdk.ui.activities.orders.OrderDetailsActivity;
import com.selsatec.seller.sdk.ui.adapters.OrderStatusFilterAdapter;
import com.selsatec.seller.sdk.ui.adapters.OrdersAdapter;
import com.selsatec.seller.sdk.ui.adapters.helpers.OrderStatusViewHelper;
import com.selsatec.seller.sdk.ui.fragments.BaseFragment;
import com.selsatec.seller.sdk.ui.utils.LazyLoadScrollListener;
import com.selsatec.seller.sdk.ui.widgets.SimpleListDividerDecorator;

import java.util.List;

public class OrderListFragment extends BaseFragment implements OrderListContract.View {
    /**
     * Holds the status name from getName(); getOrderStatus maps it back with getForName.
     */
    private static final String ARG_STATUS = "status";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeContainer;
    private TextView mTxtEmpty;
    /**
     * Horizontal bar shown while another page loads; the swipe-refresh spinner shows the main
     * load.
     */
    private View mProgressBar;
    private Spinner mFilterSpinner;

    private OrdersAdapter mOrdersAdapter;
    private LazyLoadScrollListener mLazyLoadScrollListener;
    private OrderListContract.UserActions mUserActions;
    private OrderStatusFilterAdapter mOrderStatusFilterAdapter;


    public static OrderListFragment newInstance(@NonNull Order.OrderStatus status, long userId) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_STATUS, status.getName());
        // This literal key must match the one read in onActivityCreated.
        arguments.putLong("ARG_USER_ID", userId);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_order_list, container, false);
        bindViews(contentView);

        mSwipeContainer.setColorSchemeResources(R.color.SelsatecSellerSDK_cerulean_highlight,
                R.color.SelsatecSellerSDK_cerulean, R.color.SelsatecSellerSDK_cerulean_pressed);

        initRecyclerView();

        // Sets up the filter spinner and a first empty-list text from the status in the arguments.
        Order.OrderStatus orderStatus = getOrderStatus();
        initFilter(orderStatus);
        mTxtEmpty.setText(getString(R.string.no_orders, getString(OrderStatusViewHelper.getTextResourceId(orderStatus))));

        return contentView;
    }

    private void bindViews(@NonNull View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvOrders);
        mSwipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        mTxtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
        mProgressBar = view.findViewById(R.id.progressBarHorizontal);
        mFilterSpinner = (Spinner) view.findViewById(R.id.spinnerFilter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment is passed twice, once in each of two constructor roles.
        mUserActions = new OrderListPresenter(this, this, getOrderStatus(), getArguments().getLong("ARG_USER_ID"));
    }

    private void initRecyclerView() {
        mOrdersAdapter = new OrdersAdapter(getContext(), new OrderClickListener());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(layoutManager);
        // The dividers use a drawable resource fetched through the older Resources.getDrawable
        // call.
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(getResources().getDrawable(R.drawable.bg_lot_divider), null, true, true));
        mRecyclerView.setAdapter(mOrdersAdapter);

        // The scroll listener shares the adapter and layout manager with the list. It calls
        // LoadMoreListener.loadMore, whose calls the presenter gates through setShouldLoadMore and
        // setLoadingMore.
        mLazyLoadScrollListener = new LazyLoadScrollListener(mOrdersAdapter, new LoadMoreListener(), layoutManager);
        mRecyclerView.addOnScrollListener(mLazyLoadScrollListener);

        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mUserActions.onRefresh();
            }
        });
    }

    private void initFilter(@NonNull Order.OrderStatus orderStatus) {
        mOrderStatusFilterAdapter = new OrderStatusFilterAdapter(getContext());
        mFilterSpinner.setAdapter(mOrderStatusFilterAdapter);
        // Preselects the spinner entry for the status passed in the arguments, using the adapter's
        // position for that status.
        mFilterSpinner.setSelection(mOrderStatusFilterAdapter.getPosition(orderStatus));
        mFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is mapped back to a status through the filter adapter before it is
                // passed to the presenter.
                mUserActions.onOrderStatusSelected(mOrderStatusFilterAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                mUserActions.onBackClicked();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onDestroyView() {
        // Passes whether the host activity is finishing; getActivity() must still be attached
        // here.
        mUserActions.onDestroy(getActivity().isFinishing());
        super.onDestroyView();
    }

    @Override
    public void showOrders(@NonNull List<Order> orders) {
        mOrdersAdapter.setItems(orders);
    }

    @Override
    public void setEmptyViewVisible(boolean visible, @NonNull Order.OrderStatus orderStatus) {
        mTxtEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        // With UNDEFINED the placeholder is filled with "", and the double space this leaves is
        // collapsed. A format such as "No %s orders" becomes "No orders". Any other status puts
        // its label into the text in lower case.
        String text = orderStatus == Order.OrderStatus.UNDEFINED ?
                getString(R.string.no_orders, "").replace("  ", " ") :
                getString(R.string.no_orders, getString(OrderStatusViewHelper.getTextResourceId(orderStatus)).toLowerCase());
        mTxtEmpty.setText(text);
    }

    @Override
    public void setLazyLoadingProgressBarVisibility(boolean visible) {
        mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMainProgressBarVisibility(boolean visible) {
        // The swipe container's refreshing indicator doubles as the main progress indicator.
        mSwipeContainer.setRefreshing(visible);
    }

    @Override
    public void setShouldLoadMore(boolean shouldLoadMore) {
        // Lets the scroll listener know whether more pages remain to load.
        mLazyLoadScrollListener.setShouldLoadMore(shouldLoadMore);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        // Tells the scroll listener that a page request is already running.
        mLazyLoadScrollListener.setIsLoading(loadingMore);
    }

    @Override
    public void checkOrderStatus(@NonNull Order.OrderStatus orderStatus) {
        // Marks the given status in the filter adapter.
        mOrderStatusFilterAdapter.checkOrderStatus(orderStatus);
    }

    @Override
    public void goToOrder(long orderId, long userId) {
        // Opens the details screen for the order with the given order and user ids.
        OrderDetailsActivity.start(getContext(), orderId, userId);
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        return mUserActions;
    }

    /**
     * Forwards clicks on order rows to the presenter.
     */
    private class OrderClickListener implements OrdersAdapter.OnOrderClickListener {

        @Override
        public void onOrderClick(@NonNull Order order) {
            mUserActions.onOrderClicked(order);
        }

    }

    /**
     * Called by the lazy-load scroll listener and forwards the load request to the presenter.
     */
    private class LoadMoreListener implements LazyLoadScrollListener.LazyLoadCallback {

        @Override
        public void loadMore() {
            mUserActions.onLoadMore();
        }

    }

    @NonNull
    private Order.OrderStatus getOrderStatus() {
        // A missing argument reads as "". Any name for which getForName returns null falls back to
        // UNDEFINED, so callers never get null.
        String statusString = getArguments().getString(ARG_STATUS, "");
        Order.OrderStatus orderStatus = Order.OrderStatus.getForName(statusString);
        if (orderStatus == null) {
            orderStatus = Order.OrderStatus.UNDEFINED;
        }
        return orderStatus;
    }


}
