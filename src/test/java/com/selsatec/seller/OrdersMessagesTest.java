package com.selsatec.seller;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;
import com.selsatec.seller.sdk.ui.activities.orders.OrderDetailsActivity;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersMessagesTest extends AppTest {

    private Activity tab(int index) {
        Activity main = mainScreen();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).select();
        Screens.idle();
        return main;
    }

    /** What a pull-down on the list does. */
    private static void refresh(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    private static boolean shows(Activity activity, String text) {
        return Screens.text(activity).contains(text);
    }

    private static void waitShows(Activity activity, String text) {
        assertTrue(Screens.text(activity) + SERVER.received, Screens.waitFor(() -> shows(activity, text), 5000));
    }

    @Test
    public void ordersTabFiltersRefreshesLoadsMoreAndOpensAnOrder() {
        for (long id = 7100; id < 7116; id++) {
            Backend.Order order = new Backend.Order();
            order.id = id;
            order.sellerId = Backend.SELLER_ID;
            order.buyerId = Backend.BIDDER_ID;
            order.status = "packed";
            order.createdAt = new Date(System.currentTimeMillis() - 30L * 86400000L - id * 1000);
            order.lots = backend.orders.get(7001L).lots;
            backend.orders.put(id, order);
        }
        Activity main = tab(2);
        waitShows(main, "7001");
        assertTrue(SERVER.received("GET", "seller/api/v1/orders").get(0).query.get("statuses").equals("paid"));

        Spinner filter = main.findViewById(R.id.spinnerFilter);
        filter.setSelection(Order.OrderStatus.UNDEFINED.ordinal());
        waitShows(main, "7004");
        RecyclerView list = main.findViewById(R.id.rvOrders);
        assertEquals(15, list.getAdapter().getItemCount());

        list.scrollToPosition(14);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 20, 5000));
        int requests = SERVER.received("GET", "seller/api/v1/orders").size();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        refresh(swipe);
        assertTrue(Screens.waitFor(() -> SERVER.received("GET", "seller/api/v1/orders").size() > requests && !swipe.isRefreshing(), 5000));
        list.scrollToPosition(0);
        Screens.idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(7001L, details.getLongExtra("ARG_ORDER_ID", -1));
    }

    @Test
    public void orderDetailsShowTheOrderAndItsActions() {
        Activity main = tab(2);
        RecyclerView orders = main.findViewById(R.id.rvOrders);
        assertTrue(Screens.waitFor(() -> orders.getChildCount() > 0, 5000));
        orders.getChildAt(0).performClick();
        Activity details = Screens.follow(main, 5000);
        waitShows(details, "Omega Seamaster wristwatch");
        String text = Screens.text(details);
        assertTrue(text, text.contains("Emma Janssen") && text.contains("820"));

        Spinner status = details.findViewById(R.id.spinnerState);
        status.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        status.setSelection(1);
        Screens.idle();
        SelsatecYesNoDialog confirm = (SelsatecYesNoDialog) ((AppCompatActivity) details).getSupportFragmentManager()
                .findFragmentByTag("selsatecYesNoDialog");
        confirm.getDialog().findViewById(R.id.dlg_button_yes).performClick();
        assertTrue(Screens.waitFor(() -> "picked_up".equals(backend.orders.get(7001L).status), 5000));

        RecyclerView lots = details.findViewById(R.id.rvLots);
        lots.getChildAt(0).performClick();
        Intent lot = shadowOf(details).getNextStartedActivity();
        assertEquals(LotDetailsActivity.class.getName(), lot.getComponent().getClassName());

        details.findViewById(R.id.btnSendMessage).performClick();
        Activity thread = Screens.follow(details, 5000);
        assertEquals(OrderMessagesActivity.class, thread.getClass());
        assertEquals(3, backend.conversations.size());

        Activity shipped = Screens.start(new Intent(main, OrderDetailsActivity.class)
                .putExtra("ARG_ORDER_ID", 7002L).putExtra("ARG_USER_ID", Backend.SELLER_ID));
        waitShows(shipped, "#");
        ViewGroup statuses = shipped.findViewById(R.id.containerShipmentStatuses);
        statuses.getChildAt(0).findViewById(R.id.txtTrackingNumber).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) shipped.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend.orders.get(7002L).shipments.get(0).tracking_code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
