/*
 * Shows one order: its title, date, buyer and address, lots, invoice summary, status spinner and
 * shipments. onCreate binds the views, sets up the lots list, status spinner and shipment events
 * list, then builds the presenter from the order and user ids in the launch intent. The presenter
 * drives the screen through the contract's view methods, and clicks, spinner picks and back
 * presses are passed back to it through mUserActions. The shipments section moves between a
 * loading state, a list of several shipment rows, and a single shipment whose event timeline can
 * be expanded or collapsed. A fragment placed over android.R.id.content gets the back press first
 * when it implements BackPressedListener.
 */
package com.selsatec.seller.sdk.ui.activities.orders;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.Shipment;
import com.selsatec.mobile.sdk.utils.DateUtils;
import com.selsatec.mobile.sdk.widget.ToolTip;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.legacy.utils.CurrencyUtils;
import com.selsatec.seller.sdk.presenters.orders.OrderDetailsContract;
import com.selsatec.seller.sdk.presenters.orders.OrderDetailsPresenter;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;
import com.selsatec.seller.sdk.ui.adapters.OrderLotsAdapter;
import com.selsatec.seller.sdk.ui.adapters.OrderStatusSpinnerAdapter;
import com.selsatec.seller.sdk.ui.adapters.ShipmentEventsAdapter;
import com.selsatec.seller.sdk.ui.adapters.helpers.ShipmentStatusViewHelper;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.sdk.ui.fragments.BackPressedListener;
import com.selsatec.seller.sdk.ui.fragments.orders.AddShipmentDetailsFragment;
import com.selsatec.seller.sdk.ui.utils.UIUtils;
import com.selsatec.seller.sdk.ui.widgets.ExpandableRecyclerView;
import com.selsatec.seller.sdk.ui.widgets.SimpleListDividerDecorator;

import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements OrderDetailsContract.View {

    /**
     * Extra key for the order id; the user id uses the literal "ARG_USER_ID" key, which start and
     * onCreate must spell the same way.
     */
    private static final String ARG_ORDER_ID = "ARG_ORDER_ID";

    private TextView mTxtOrderTitle;
    private TextView mTxtDate;
    private Spinner mSpinnerState;
    private RecyclerView mRecyclerViewLots;
    private TextView mTxtBuyerName;
    private TextView mTxtAddress;
    private TableLayout mContainerInvoice;
    private TextView mTxtSubtotal;
    private TableRow mRowPackagingFees;
    private TextView mTxtPackagingFees;
    private TableRow mRowShippingCost;
    private TextView mTxtShippingCost;
    private TableRow mRowDiscount;
    private TextView mTxtDiscount;
    private TextView mTxtTotal;
    private View mTxtShipmentsTitle;
    private LinearLayout mContainerShipments;
    private LinearLayout mContainerShipmentStatuses;
    private ExpandableRecyclerView mRecyclerViewShipmentUpdates;
    private ProgressBar mProgressBarShipments;
    private LinearLayout mContainerShipmentTimeline;
    private TextView mTxtHideShipmentTimeline;
    private LinearLayout mContainerDetails;
    private LinearLayout mBtnSendMessage;

    private OrderLotsAdapter mLotsAdapter;
    private OrderStatusSpinnerAdapter mStatusAdapter;
    private ShipmentEventsAdapter mShipmentEventsAdapter;
    private OrderDetailsContract.UserActions mUserActions;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity is already in the task, the activities
     * above it are finished and it is brought to the top instead of stacking a new copy.
     */
    public static void start(@NonNull Context context, long orderId, long userId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra(ARG_ORDER_ID, orderId);
        intent.putExtra("ARG_USER_ID", userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        bindViews();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        initLotsRecyclerView();
        initStateSpinner();
        initShipmentRecyclerView();

        // The listener reads mUserActions only when a click happens, so it can be set before the
        // presenter is assigned below.
        mBtnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserActions.clickSendMessage();
            }
        });

        // Built last, after every view and adapter is set, so any view method the presenter calls
        // already finds them in place. A missing extra gives -1 for that id.
        mUserActions =
                new OrderDetailsPresenter(
                        this,
                        this,
                        getIntent().getLongExtra(ARG_ORDER_ID, -1),
                        getIntent().getLongExtra("ARG_USER_ID", -1));
    }

    private void bindViews() {
        mTxtOrderTitle = (TextView) findViewById(R.id.txtOrderTitle);
        mTxtDate = (TextView) findViewById(R.id.txtDate);
        mSpinnerState = (Spinner) findViewById(R.id.spinnerState);
        mRecyclerViewLots = (RecyclerView) findViewById(R.id.rvLots);
        mTxtBuyerName = (TextView) findViewById(R.id.txtBuyerName);
        mTxtAddress = (TextView) findViewById(R.id.txtAddress);
        mContainerInvoice = (TableLayout) findViewById(R.id.containerInvoice);
        mTxtSubtotal = (TextView) findViewById(R.id.txtSubtotal);
        mRowPackagingFees = (TableRow) findViewById(R.id.rowPackagingFees);
        mTxtPackagingFees = (TextView) findViewById(R.id.txtPackagingFees);
        mRowShippingCost = (TableRow) findViewById(R.id.rowShippingCost);
        mTxtShippingCost = (TextView) findViewById(R.id.txtShippingCost);
        mRowDiscount = (TableRow) findViewById(R.id.rowDiscount);
        mTxtDiscount = (TextView) findViewById(R.id.txtDiscount);
        mTxtTotal = (TextView) findViewById(R.id.txtTotal);
        mTxtShipmentsTitle = findViewById(R.id.txtShipmentsTitle);
        mContainerShipments = (LinearLayout) findViewById(R.id.containerShipments);
        mContainerShipmentStatuses = (LinearLayout) findViewById(R.id.containerShipmentStatuses);
        mRecyclerViewShipmentUpdates =
                (ExpandableRecyclerView) findViewById(R.id.rvShipmentUpdates);
        mProgressBarShipments = (ProgressBar) findViewById(R.id.progressBarShipments);
        mContainerShipmentTimeline = (LinearLayout) findViewById(R.id.containerShipmentTimeline);
        mTxtHideShipmentTimeline = (TextView) findViewById(R.id.txtHideShipmentTimeline);
        mContainerDetails = (LinearLayout) findViewById(R.id.containerDetails);
        mBtnSendMessage = (LinearLayout) findViewById(R.id.btnSendMessage);
    }

    private void initLotsRecyclerView() {
        mLotsAdapter =
                new OrderLotsAdapter(
                        this,
                        new OrderLotsAdapter.OnLotClickListener() {
                            @Override
                            public void onLotClick(@NonNull Order.OrderLot orderLot) {
                                mUserActions.clickLot(orderLot);
                            }
                        });
        mRecyclerViewLots.setLayoutManager(new LinearLayoutManager(this));
        // The divider drawable separates lot rows.
        mRecyclerViewLots.addItemDecoration(
                new SimpleListDividerDecorator(
                        getResources().getDrawable(R.drawable.bg_lot_divider), null, true, false));
        // Nested scrolling is off so the list scrolls with the surrounding page instead of on its
        // own.
        mRecyclerViewLots.setHasFixedSize(true);
        mRecyclerViewLots.setNestedScrollingEnabled(false);
        mRecyclerViewLots.setAdapter(mLotsAdapter);
    }

    /**
     * The same listener object is registered for both item selection and touch events on the
     * spinner.
     */
    private void initStateSpinner() {
        OrderStatusSpinnerAdapter.SpinnerInteractionListener spinnerInteractionListener =
                new OrderStatusSpinnerAdapter.SpinnerInteractionListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // mStatusAdapter is only created in showOrderStatus, and the spinner has
                        // no adapter and no items before that, so the selected position is mapped
                        // through that adapter to a status.
                        mUserActions.selectStatus(mStatusAdapter.getItem(position));
                    }
                };

        mSpinnerState.setOnItemSelectedListener(spinnerInteractionListener);
        mSpinnerState.setOnTouchListener(spinnerInteractionListener);
    }

    private void initShipmentRecyclerView() {
        // Of the five transition types, four are disabled, leaving only APPEARING. Children that
        // become visible inside the shipments container fade in, while removals and layout changes
        // happen at once.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGING);
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mContainerShipments.setLayoutTransition(layoutTransition);

        mShipmentEventsAdapter = new ShipmentEventsAdapter(this);
        mRecyclerViewShipmentUpdates.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewShipmentUpdates.setAdapter(mShipmentEventsAdapter);
        mRecyclerViewShipmentUpdates.setNestedScrollingEnabled(false);
        // Tapping the timeline bar flips the events list between collapsed and expanded, then
        // refreshes the label and arrow to match the new state.
        mContainerShipmentTimeline.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerViewShipmentUpdates.toggleExpanded();
                        updateHideShipmentTimelineText();
                    }
                });
        // Sets the label once at start so it matches the list's initial expanded state.
        updateHideShipmentTimelineText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Looks at whatever fragment sits in the content frame, such as the one added by
        // showAddShipmentDetailsDialog, so it can close itself before the screen is left.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null && fragment instanceof BackPressedListener) {
            ((BackPressedListener) fragment).performOnBackPressed();
        } else {
            mUserActions.clickBack();
        }
    }

    @Override
    public void showOrderDetails(@NonNull Order order) {
        // The same string serves as the action bar title and the in-page heading.
        String title = getString(R.string.title_order_details, order.getId());
        setTitle(title);
        mTxtOrderTitle.setText(title);
        mTxtDate.setText(DateUtils.formatDateShort(order.getCreated_at()));
        // With no buyer, neither the name nor the address is set, so both views keep their
        // previous text.
        if (order.getBuyer() != null) {
            mTxtBuyerName.setText(
                    String.format("%s %s", order.getBuyer().getFirst_name(), order.getBuyer().getLast_name()));
            // Drop the buyer name line from the address, it is already shown above
            mTxtAddress.setText(
                    order.getShipping_address() == null
                            ? null
                            : order.getShipping_address().replace(mTxtBuyerName.getText() + "\n", ""));
        }

        // The adapter gets the new lot list, and the notify call makes the RecyclerView rebind all
        // rows.
        mLotsAdapter.setItems(order.getLots());
        mLotsAdapter.notifyDataSetChanged();

        // With no summary the whole invoice table is hidden and the amount rows below are left
        // untouched.
        mContainerInvoice.setVisibility(order.getSummary() == null ? View.GONE : View.VISIBLE);
        if (order.getSummary() != null) {
            mTxtSubtotal.setText(
                    getString(R.string.amount_decimal, CurrencyUtils.getCurrencySymbol(), order.getSummary()
                            .getItems_subtotal()));
            mTxtPackagingFees.setText(
                    getString(R.string.amount_decimal, CurrencyUtils.getCurrencySymbol(), order.getSummary()
                            .getPackaging_fees()));
            mTxtShippingCost.setText(
                    getString(R.string.amount_decimal, CurrencyUtils.getCurrencySymbol(), order.getSummary()
                            .getShipping_cost()));
            mTxtDiscount.setText(
                    getString(R.string.amount_decimal, CurrencyUtils.getCurrencySymbol(), order.getSummary()
                            .getDiscount()));
            mTxtTotal.setText(
                    getString(R.string.amount_decimal, CurrencyUtils.getCurrencySymbol(), order.getSummary()
                            .getTotal()));

            // The subtotal and total rows always show, but each optional row shows only for a
            // positive amount. For example, packaging_fees 0 gives GONE and 2.5 gives VISIBLE; a
            // negative discount is hidden as well.
            mRowPackagingFees.setVisibility(
                    order.getSummary().getPackaging_fees() > 0 ? View.VISIBLE : View.GONE);
            mRowShippingCost.setVisibility(
                    order.getSummary().getShipping_cost() > 0 ? View.VISIBLE : View.GONE);
            mRowDiscount.setVisibility(order.getSummary().getDiscount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showOrderStatus(@NonNull Order.OrderStatus orderStatus) {
        // Each call replaces the adapter with a fresh one built around the given current status,
        // then moves the spinner to the first entry.
        mStatusAdapter = new OrderStatusSpinnerAdapter(this);
        mStatusAdapter.setCurrentOrderStatus(orderStatus);
        mSpinnerState.setAdapter(mStatusAdapter);
        mSpinnerState.setSelection(0);
    }

    @Override
    public void setOrderStatusSpinnerEnabled(boolean enabled) {
        // The tooltip is requested each time the spinner is enabled; the string passed to show
        // identifies this particular tooltip.
        mSpinnerState.setEnabled(enabled);
        if (enabled) {
            new ToolTip(this)
                    .setDescription(getString(R.string.cw_seller_tool_tip_change_order_status))
                    .setGravity(Gravity.BOTTOM | Gravity.START)
                    .target(mSpinnerState)
                    .show("cw_seller_tool_tip_change_order_status");
        }
    }

    @Override
    public void hideOrderStatusSpinner() {
        mSpinnerState.setVisibility(View.GONE);
    }

    @Override
    public void resetOrderStatusSpinner() {
        // Does nothing before showOrderStatus has set an adapter, since the spinner has no entries
        // to select then.
        if (mStatusAdapter != null) {
            mSpinnerState.setSelection(0);
        }
    }

    @Override
    public void showAddShipmentDetailsDialog(long orderId, long userId) {
        // The tag check keeps a second copy from being stacked when the dialog is requested while
        // one is already open.
        if (getSupportFragmentManager().findFragmentByTag(AddShipmentDetailsFragment.TAG) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added over the whole content area and pushed on the back stack, so back removes it
            // and returns to the order.
            transaction
                    .add(
                            android.R.id.content,
                            AddShipmentDetailsFragment.newInstance(orderId, userId),
                            AddShipmentDetailsFragment.TAG)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void showChangeStatusAlertDialog() {
        showYesNoDialog(
                getString(R.string.cw_seller_change_order_status),
                false,
                new SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener() {
                    @Override
                    public void onClickYes(SelsatecYesNoDialog selsatecYesNoDialog) {
                        // Confirming hands the change to the presenter.
                        mUserActions.clickSetOrderPickedUp();
                    }

                    @Override
                    public void onClickNo(SelsatecYesNoDialog selsatecYesNoDialog) {
                        // Declining moves the spinner back to its first entry so it no longer
                        // shows the unconfirmed choice.
                        resetOrderStatusSpinner();
                    }
                });
    }

    @Override
    public void showShipments(@NonNull List<Shipment> shipments) {
        // Clearing first lets repeated calls redraw the rows without duplicates; passing i keeps
        // rows in list order.
        mContainerShipmentStatuses.removeAllViews();
        for (int i = 0; i < shipments.size(); i++) {
            addShipmentStatusView(shipments.get(i), i);
        }

        // In the several-shipments layout there is no event timeline and no status spinner.
        mRecyclerViewShipmentUpdates.setVisibility(View.GONE);
        mSpinnerState.setVisibility(View.GONE);
        // A list read before the fetch stored the shipments can arrive after it and hide the
        // section, so showing shipments shows the section again.
        mTxtShipmentsTitle.setVisibility(View.VISIBLE);
        mContainerShipments.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSingleShipment(@NonNull Shipment shipment) {
        // Shows exactly one status row at position 0, replacing any rows from an earlier call.
        mContainerShipmentStatuses.removeAllViews();
        addShipmentStatusView(shipment, 0);

        // The events adapter gets the shipment's events plus its parsed status, then is told to
        // rebind. Whether the list shows is left to setShipmentEventsVisible.
        mShipmentEventsAdapter.setItems(shipment.getEvents());
        mShipmentEventsAdapter.setShipmentStatus(
                Shipment.ShipmentStatus.getForName(shipment.getState()));
        mShipmentEventsAdapter.notifyDataSetChanged();

        mSpinnerState.setVisibility(View.GONE);
        mTxtShipmentsTitle.setVisibility(View.VISIBLE);
        mContainerShipments.setVisibility(View.VISIBLE);
    }

    @Override
    public void setShipmentEventsVisible(boolean visible) {
        // The expand/collapse bar shows only when events are visible and there are more than three
        // of them. For example, 3 events give GONE and 4 give VISIBLE.
        mRecyclerViewShipmentUpdates.setVisibility(visible ? View.VISIBLE : View.GONE);
        mContainerShipmentTimeline.setVisibility(
                !visible || mShipmentEventsAdapter.getItemCount() <= 3 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void hideShipments() {
        // Dropping the transition before hiding makes the section vanish without animation;
        // showShipmentsLoadingProgress installs a new transition each time.
        mContainerDetails.setLayoutTransition(null);
        mTxtShipmentsTitle.setVisibility(View.GONE);
        mContainerShipments.setVisibility(View.GONE);
    }

    private void addShipmentStatusView(@NonNull Shipment shipment, int index) {
        // Inflated with mContainerShipments as the parent for layout params but not attached to
        // it; the row is added to mContainerShipmentStatuses at the end.
        View shipmentStatusView =
                LayoutInflater.from(this)
                        .inflate(R.layout.cw_seller_view_shipment_status, mContainerShipments, false);

        ((TextView) shipmentStatusView.findViewById(R.id.txtCourierName))
                .setText(shipment.getCourierName());
        final TextView txtTrackingNumber =
                (TextView) shipmentStatusView.findViewById(R.id.txtTrackingNumber);
        // The "#" prefix is display only, for example code ABC123 shows as "#ABC123".
        txtTrackingNumber.setText(String.format("#%s", shipment.getTrackingCode()));
        txtTrackingNumber.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Reads the text back and strips the "#" so the presenter gets the bare
                        // code. Returning true consumes the long click.
                        String trackingNumberStr = txtTrackingNumber.getText().toString().replace("#", "");
                        mUserActions.longClickTrackingNumber(trackingNumberStr);
                        return true;
                    }
                });

        final Shipment.ShipmentStatus shipmentStatus = Shipment.ShipmentStatus.getForName(shipment.getState());
        TextView txtShipmentStatus =
                (TextView) shipmentStatusView.findViewById(R.id.txtShipmentStatus);
        // A state name that maps to no known status hides the status label instead of showing
        // empty or wrong text.
        if (shipmentStatus != null) {
            txtShipmentStatus.setText(ShipmentStatusViewHelper.getTextResourceId(shipmentStatus));
            txtShipmentStatus.setTextColor(
                    getResources()
                            .getColor(ShipmentStatusViewHelper.getColorResourceId(shipmentStatus)));
        } else {
            txtShipmentStatus.setVisibility(View.GONE);
        }
        mContainerShipmentStatuses.addView(shipmentStatusView, index);
    }

    @Override
    public void showShipmentsLoadingProgress() {
        // A fresh transition on the details container animates the shipments section as it
        // appears.
        mContainerDetails.setLayoutTransition(new LayoutTransition());
        mTxtShipmentsTitle.setVisibility(View.VISIBLE);
        mContainerShipments.setVisibility(View.VISIBLE);
        // The events list stays hidden while loading; showSingleShipment and
        // setShipmentEventsVisible decide whether it returns.
        mRecyclerViewShipmentUpdates.setVisibility(View.GONE);
        mProgressBarShipments.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideShipmentsLoadingProgress() {
        // The status rows become visible as the spinner goes away.
        mContainerShipmentStatuses.setVisibility(View.VISIBLE);
        mProgressBarShipments.setVisibility(View.GONE);
    }

    @Override
    public void showSnackBar(@StringRes int textResId) {
        // Anchored to the details container, which Snackbar uses to find a suitable parent.
        Snackbar.make(mContainerDetails, textResId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void goToLot(long lotId) {
        LotDetailsActivity.start(this, lotId);
    }

    @Override
    public void goToMessages(long orderId, long conversationId, long userId) {
        // No navigation happens while mStopped is true, so a late callback does not open the
        // messages screen.
        if (!mStopped) {
            OrderMessagesActivity.start(this, orderId, conversationId, userId);
        }
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        // Gives BaseActivity access to the presenter; this is null until onCreate assigns it.
        return mUserActions;
    }

    private void updateHideShipmentTimelineText() {
        // The label and arrow both follow the current expanded state.
        mTxtHideShipmentTimeline.setText(
                mRecyclerViewShipmentUpdates.isExpanded()
                        ? R.string.cw_seller_hide_shipment_timeline
                        : R.string.cw_seller_show_shipment_timeline);
        Drawable arrowDrawable;
        if (mRecyclerViewShipmentUpdates.isExpanded()) {
            arrowDrawable = getResources().getDrawable(R.drawable.arrow_up);
        } else {
            arrowDrawable = getResources().getDrawable(R.drawable.arrow_down);
        }
        // The arrow is 6 dp tall and twice as wide. For example, if dpToPx gives 12 px, the bounds
        // are 24 by 12 px. Bounds must be set because the compound drawable setters below draw at
        // the given bounds.
        int arrowHeight = UIUtils.dpToPx(this, 6);
        arrowDrawable.setBounds(0, 0, 2 * arrowHeight, arrowHeight);
        // On API 17 and up the arrow is placed at the end side, so it moves to the left in
        // right-to-left layouts. Older versions place it on the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mTxtHideShipmentTimeline.setCompoundDrawablesRelative(null, null, arrowDrawable, null);
        } else {
            mTxtHideShipmentTimeline.setCompoundDrawables(null, null, arrowDrawable, null);
        }
    }
}
