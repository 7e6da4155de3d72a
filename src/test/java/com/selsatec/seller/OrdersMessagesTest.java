/*
 * Robolectric tests drive the seller app's Orders and Messages tabs, the order details screen, the
 * add-shipment form, the conversation thread and push notifications, all against the stub HTTP
 * server (SERVER) and the in-memory backend model (backend) inherited from AppTest. The private
 * helpers open screens the way a user would: they select a tab, click the first list row and
 * follow the activity that row starts. Each test then checks the text on screen, the requests
 * SERVER recorded and the backend state that the app's calls changed. Two tests stop SERVER to
 * force a network failure and restart it on the same port in a finally block, so later steps and
 * tests can still reach it.
 */
package com.selsatec.seller;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.messaging.RemoteMessage;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.seller.data.notifications.NotificationGroup;
import com.selsatec.seller.service.push.ReceivePushService;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;
import com.selsatec.seller.sdk.ui.activities.orders.BarcodeCaptureActivity;
import com.selsatec.seller.sdk.ui.activities.orders.OrderDetailsActivity;
import com.selsatec.seller.sdk.ui.dialogs.ShippingCarriersDialog;
import com.selsatec.seller.sdk.ui.fragments.orders.AddShipmentDetailsFragment;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;
import com.selsatec.stub.ShadowNotifyingContentResolver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Date;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs ShadowNotifyingContentResolver as an extra Robolectric shadow for every test in this
 * class.
 */
@Config(shadows = ShadowNotifyingContentResolver.class)
public class OrdersMessagesTest extends AppTest {

    /**
     * Selects the tab at index on the main screen's TabLayout and idles, so the tab's content is
     * attached before callers look up its views; the callers here use 2 for Orders and 3 for
     * Messages.
     */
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

    /** Order 7001 (paid), opened from the Orders tab. */
    private AppCompatActivity openPaidOrder() {
        // Rows arrive asynchronously, so the test waits for the first child before clicking it;
        // that first row is order 7001.
        Activity main = tab(2);
        RecyclerView orders = main.findViewById(R.id.rvOrders);
        assertTrue(Screens.waitFor(() -> orders.getChildCount() > 0, 5000));
        orders.getChildAt(0).performClick();
        // Screens.follow returns the activity that main started, waiting up to 5 s for it.
        Activity details = Screens.follow(main, 5000);
        // Waiting for a lot title from the order proves the details have loaded, not just that the
        // screen has opened.
        waitShows(details, "Omega Seamaster wristwatch");
        return (AppCompatActivity) details;
    }

    /** The seller touches the status spinner and picks a row (1 picked up, 2 shipped). */
    private static void pickStatus(Activity details, int row) {
        Spinner status = details.findViewById(R.id.spinnerState);
        // The ACTION_DOWN is dispatched before setSelection so that the selection follows a touch,
        // as a real pick does.
        status.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        status.setSelection(row);
        // Idling lets the selection listener run and show any dialog or form before the caller
        // looks for it.
        Screens.idle();
    }

    /** Conversation 8001 (about order 7001), opened from the Messages tab. */
    private Activity openConversation() {
        Activity main = tab(3);
        RecyclerView conversations = main.findViewById(R.id.rvConversations);
        assertTrue(Screens.waitFor(() -> conversations.getChildCount() > 0, 5000));
        conversations.getChildAt(0).performClick();
        return Screens.follow(main, 5000);
    }

    /** A message push as Firebase delivers it. */
    private static RemoteMessage push(long conversationId, long orderId, String text) {
        // The keys mirror a Firebase data payload; ReceivePushService reads these extras, and
        // content_id carries the conversation id.
        Bundle data = new Bundle();
        data.putString("message", text);
        data.putString("ll_title", "Emma Janssen");
        data.putString("content_id", String.valueOf(conversationId));
        // The deep link puts the conversation id in the path and the order id in the query, so
        // (8001, 7001) gives conversations/8001?order_id=7001 under the app's scheme.
        data.putString("ll_deep_link_url", "catawikisell://conversations/" + conversationId + "?order_id=" + orderId);
        return new RemoteMessage(data);
    }

    /** The list asked for no page beyond the last one. */
    private static boolean noPage3(String path) {
        // Returns true when no recorded GET to path carried page=3; the lists checked here end
        // after page 2, so a page-3 request would mean the app loaded past the end.
        return SERVER.received("GET", path).stream().noneMatch(r -> "3".equals(r.query.get("page")));
    }

    private static boolean shows(Activity activity, String text) {
        return Screens.text(activity).contains(text);
    }

    private static void waitShows(Activity activity, String text) {
        // The failure message joins the screen text and every recorded request, so a timeout shows
        // what was visible and what was asked of the server.
        assertTrue(Screens.text(activity) + SERVER.received, Screens.waitFor(() -> shows(activity, text), 10000));
    }

    @Test
    public void ordersTabFiltersRefreshesLoadsMoreAndOpensAnOrder() {
        // Adds 16 packed orders, ids 7100 to 7115, that share order 7001's lots; each is dated 30
        // days back minus id seconds, so 7100 is 7100 s older than that mark and 7115 is 15 s
        // older again.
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
        // The first orders request filters on statuses=paid, so the tab opens on paid orders.
        assertTrue(SERVER.received("GET", "seller/api/v1/orders").get(0).query.get("statuses").equals("paid"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        // The rows come from the database before the page's response ends the loading.
        assertTrue(Screens.waitFor(() -> !swipe.isRefreshing(), 5000));

        Spinner filter = main.findViewById(R.id.spinnerFilter);
        // Choosing the spinner position at UNDEFINED's ordinal widens the list beyond paid orders,
        // which makes 7004 appear.
        filter.setSelection(Order.OrderStatus.UNDEFINED.ordinal());
        waitShows(main, "7004");
        assertTrue(Screens.waitFor(() -> !swipe.isRefreshing(), 5000));
        RecyclerView list = main.findViewById(R.id.rvOrders);
        // 15 rows is the first page once the filter is widened.
        assertEquals(15, list.getAdapter().getItemCount());

        // Scrolling to the last row loads the next page, and the total reaching 20 shows that page
        // added 5 rows.
        list.scrollToPosition(14);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 20, 10000));
        list.scrollToPosition(19);
        // The condition never holds, so this only lets 300 ms pass, giving a stray page-3 request
        // time to reach SERVER before the check.
        Screens.waitFor(() -> false, 300);
        assertTrue(noPage3("seller/api/v1/orders"));
        // Counts the requests first, so the wait below can tell a request made by the refresh from
        // the earlier ones.
        int requests = SERVER.received("GET", "seller/api/v1/orders").size();
        refresh(swipe);
        assertTrue(Screens.waitFor(() -> SERVER.received("GET", "seller/api/v1/orders").size() > requests && !swipe.isRefreshing(), 5000));
        list.scrollToPosition(0);
        Screens.idle();
        // After the refresh the first row is order 7001 again, and its click starts
        // OrderDetailsActivity with that id in ARG_ORDER_ID.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(7001L, details.getLongExtra("ARG_ORDER_ID", -1));
    }

    @Test
    public void orderDetailsShowTheOrderAndItsActions() {
        AppCompatActivity details = openPaidOrder();
        String text = Screens.text(details);
        // Checks for the buyer's name and 820 in the screen's text.
        assertTrue(text, text.contains("Emma Janssen") && text.contains("820"));

        // Row 1 (picked up) asks for confirmation in the dialog tagged selsatecYesNoDialog; only
        // after yes is tapped does the backend order move to picked_up.
        pickStatus(details, 1);
        SelsatecYesNoDialog confirm = (SelsatecYesNoDialog) details.getSupportFragmentManager()
                .findFragmentByTag("selsatecYesNoDialog");
        confirm.getDialog().findViewById(R.id.dlg_button_yes).performClick();
        assertTrue(Screens.waitFor(() -> "picked_up".equals(backend.orders.get(7001L).status), 5000));

        RecyclerView lots = details.findViewById(R.id.rvLots);
        // Clicking a lot row starts LotDetailsActivity.
        lots.getChildAt(0).performClick();
        Intent lot = shadowOf(details).getNextStartedActivity();
        assertEquals(LotDetailsActivity.class.getName(), lot.getComponent().getClassName());

        details.findViewById(R.id.btnSendMessage).performClick();
        // The send-message button opens the order's thread in OrderMessagesActivity; the backend
        // then holds 3 conversations.
        Activity thread = Screens.follow(details, 5000);
        assertEquals(OrderMessagesActivity.class, thread.getClass());
        assertEquals(3, backend.conversations.size());

        // Opens order 7002 directly through the same extras a row click passes, because this order
        // has shipments to show.
        Activity shipped = Screens.start(new Intent(details, OrderDetailsActivity.class)
                .putExtra("ARG_ORDER_ID", 7002L).putExtra("ARG_USER_ID", Backend.SELLER_ID));
        waitShows(shipped, "Shipment sorted");
        ViewGroup statuses = shipped.findViewById(R.id.containerShipmentStatuses);
        // A long click on the first shipment's tracking number copies that shipment's
        // tracking_code to the clipboard.
        statuses.getChildAt(0).findViewById(R.id.txtTrackingNumber).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) shipped.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend.orders.get(7002L).shipments.get(0).tracking_code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aStatusChangeThatFailsCanBeTriedAgain() throws Exception {
        AppCompatActivity details = openPaidOrder();
        // The regex keeps the digits between the last colon and the trailing slash, so a URL
        // ending in :8080/ gives 8080; restarting on that port keeps the app's base URL valid.
        int port = Integer.parseInt(SERVER.url().replaceAll(".*:(\\d+)/$", "$1"));
        SERVER.stop();
        try {
            pickStatus(details, 1);
            ((SelsatecYesNoDialog) details.getSupportFragmentManager().findFragmentByTag("selsatecYesNoDialog"))
                    .getDialog().findViewById(R.id.dlg_button_yes).performClick();
            Spinner status = details.findViewById(R.id.spinnerState);
            // The spinner is disabled while the status request is pending.
            assertFalse(status.isEnabled());
            // Once the request fails, the spinner is enabled again and set back to row 0, so the
            // seller can pick the status a second time; the 20 s limit leaves room for the failed
            // connection.
            assertTrue(Screens.waitFor(() -> status.isEnabled() && status.getSelectedItemPosition() == 0, 20000));
        } finally {
            SERVER.start(port);
        }
    }

    @Test
    public void addShipmentSuggestsCarriersTakesAScannedCodeAndShipsTheOrder() {
        AppCompatActivity details = openPaidOrder();
        // Row 2 (shipped) shows the form under AddShipmentDetailsFragment.TAG instead of a
        // confirmation.
        pickStatus(details, 2);
        Fragment form = details.getSupportFragmentManager().findFragmentByTag(AddShipmentDetailsFragment.TAG);
        View view = form.getView();
        TextInputLayout code = view.findViewById(R.id.textInputTrackingNumber);
        TextInputLayout carrier = view.findViewById(R.id.textInputShipmentCarrier);

        // Saving with no tracking code only sets the code field's error.
        shadowOf(details).clickMenuItem(R.id.menu_save);
        assertEquals(details.getString(R.string.cw_seller_enter_tracking_code), code.getError().toString());
        ((EditText) view.findViewById(R.id.etTrackingNumber)).setText("3SABC1234567");
        // Advancing the main looper by 600 ms lets the delayed lookup run after typing; it then
        // shows up as a couriers GET carrying the code and country_of_origin nl.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(Screens.waitFor(() -> !SERVER.received("GET", "seller/api/v1/shipping/couriers").stream()
                .filter(r -> "3SABC1234567".equals(r.query.get("tracking_code")) && "nl".equals(r.query.get("country_of_origin")))
                .collect(Collectors.toList()).isEmpty(), 5000));
        // With a code but no carrier, saving sets the carrier field's error instead.
        shadowOf(details).clickMenuItem(R.id.menu_save);
        assertEquals(details.getString(R.string.cw_seller_select_carrier), carrier.getError().toString());

        view.findViewById(R.id.txtShipmentCarrier).performClick();
        Screens.idle();
        DialogFragment carriers = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(ShippingCarriersDialog.TAG);
        ViewGroup suggested = carriers.getDialog().findViewById(R.id.containerSuggestions);
        // The lookup yields exactly one suggested carrier row in the carriers dialog, and clicking
        // it selects that carrier for the form.
        assertTrue(Screens.waitFor(() -> suggested.getChildCount() == 1, 5000));
        assertEquals("PostNL", ((TextView) suggested.getChildAt(0)).getText().toString());
        suggested.getChildAt(0).performClick();
        Screens.idle();

        view.findViewById(R.id.txtScanBarcode).performClick();
        // Scanning starts BarcodeCaptureActivity for a result; the SUCCESS result carries a
        // Barcode under extra_barcode, and its displayValue replaces the typed code.
        Intent scan = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        Barcode barcode = new Barcode();
        barcode.displayValue = "3SSCAN7654321";
        shadowOf(details).receiveResult(scan, CommonStatusCodes.SUCCESS, new Intent().putExtra("extra_barcode", barcode));

        // The save now passes both checks, and the backend order becomes shipped with a first
        // shipment holding the scanned code and the chosen carrier.
        shadowOf(details).clickMenuItem(R.id.menu_save);
        assertTrue(Screens.waitFor(() -> "shipped".equals(backend.orders.get(7001L).status), 5000));
        Backend.Shipment shipment = backend.orders.get(7001L).shipments.get(0);
        assertEquals("3SSCAN7654321", shipment.tracking_code);
        assertEquals("PostNL", shipment.courier_name);
        waitShows(details, "3SSCAN7654321");
    }

    @Test
    public void theCarrierListKeepsItsSuggestionsWhenTheAppComesBackAndShowsAgainWhenTheScreenTurns() {
        // Rebuilds OrderDetailsActivity from the opened order's intent, so the test holds an
        // ActivityController and can drive the lifecycle.
        ActivityController<OrderDetailsActivity> shown = Robolectric.buildActivity(OrderDetailsActivity.class,
                openPaidOrder().getIntent()).setup();
        waitShows(shown.get(), "Omega Seamaster wristwatch");
        pickStatus(shown.get(), 2);
        View form = shown.get().getSupportFragmentManager().findFragmentByTag(AddShipmentDetailsFragment.TAG).getView();
        ((EditText) form.findViewById(R.id.etTrackingNumber)).setText("3SABC1234567");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // Waits until the couriers lookup has reached SERVER before opening the carrier list, so
        // that suggestions exist.
        assertTrue(Screens.waitFor(() -> !SERVER.received("GET", "seller/api/v1/shipping/couriers").isEmpty(), 5000));
        form.findViewById(R.id.txtShipmentCarrier).performClick();
        Screens.idle();
        assertTrue(Screens.waitFor(() -> carrierRows(shown.get(), R.id.containerSuggestions).getChildCount() == 1, 5000));

        // Stop and restart without recreation keep the dialog, and the one suggestion row is still
        // there.
        shown.pause().stop().restart().resume();
        assertTrue(Screens.waitFor(() -> carrierRows(shown.get(), R.id.containerSuggestions).getChildCount() == 1, 5000));
        // After recreate, the check is that the dialog shows carrier rows in containerCarriers
        // again.
        shown.recreate();
        assertTrue(Screens.waitFor(() -> carrierRows(shown.get(), R.id.containerCarriers).getChildCount() > 0, 5000));
    }

    /**
     * Looks the dialog up by tag on each call, because recreate replaces the activity, its
     * fragments and the dialog.
     */
    private static ViewGroup carrierRows(AppCompatActivity details, int container) {
        DialogFragment carriers = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag(ShippingCarriersDialog.TAG);
        return carriers.getDialog().findViewById(container);
    }

    @Test
    public void messagesTabRefreshesLoadsMoreAndOpensAConversation() {
        // Adds 15 conversations, ids 8100 to 8114, about order 7003, each dated one day back minus
        // id seconds; with the backend's own conversations the first page holds 15 and the list
        // ends at 17.
        for (long id = 8100; id < 8115; id++) {
            Backend.Conversation conversation = new Backend.Conversation();
            conversation.id = id;
            conversation.title = "Oak writing desk";
            conversation.senderId = Backend.BIDDER_ID;
            conversation.recipientId = Backend.SELLER_ID;
            conversation.orderId = 7003L;
            conversation.createdAt = new Date(System.currentTimeMillis() - 86400000L - id * 1000);
            backend.conversations.put(id, conversation);
        }
        Activity main = tab(3);
        RecyclerView list = main.findViewById(R.id.rvConversations);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 15, 5000));
        waitShows(main, "Emma Janssen");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        assertTrue(Screens.waitFor(() -> !swipe.isRefreshing(), 5000));

        list.scrollToPosition(14);
        // Scrolling to row 14 loads page 2, which brings the total to 17.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 17, 5000));
        list.scrollToPosition(16);
        Screens.waitFor(() -> false, 300);
        assertTrue(noPage3("seller/api/v1/conversations"));

        int requests = SERVER.received("GET", "seller/api/v1/conversations").size();
        refresh(swipe);
        assertTrue(Screens.waitFor(() -> SERVER.received("GET", "seller/api/v1/conversations").size() > requests && !swipe.isRefreshing(), 5000));
        // The first request after the pull-down asks for page 1, so a refresh starts the list over
        // instead of continuing from page 2.
        assertEquals("1", SERVER.received("GET", "seller/api/v1/conversations").get(requests).query.get("page"));

        list.scrollToPosition(0);
        Screens.idle();
        // Row 0 is conversation 8001, and its click passes both the conversation id and its order
        // id 7001.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent thread = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderMessagesActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(8001L, thread.getLongExtra("ARG_CONVERSATION_ID", -1));
        assertEquals(7001L, thread.getLongExtra("ARG_ORDER_ID", -1));
    }

    @Test
    public void conversationThreadShowsDaysSendsResendsAFailedMessageAndDiscardsADraft() throws Exception {
        installPlayServices();
        Backend.Conversation talk = backend.conversations.get(8001L);
        // Dating the first message 3 days back puts the two messages on different days; the
        // adapter then has 4 items for them, the other two being the day rows.
        talk.messages.get(0).createdAt = new Date(System.currentTimeMillis() - 3 * 86400000L);
        Activity thread = openConversation();
        waitShows(thread, "Of course, I will send it insured");
        RecyclerView messages = thread.findViewById(R.id.recycler_view_messages);
        assertEquals(4, messages.getAdapter().getItemCount());

        EditText input = thread.findViewById(R.id.et_new_message);
        input.setText("The watch is packed.");
        thread.findViewById(R.id.btnSendMessage).performClick();
        // Sending adds a third message to the backend conversation.
        assertTrue(Screens.waitFor(() -> talk.messages.size() == 3, 5000));
        // the server's copy is stored before the next send (the two stores would wait on each other)
        assertTrue(Screens.waitFor(() -> com.selsatec.mobile.sdk.db.managers.MessageDatabaseManager.getInstance(thread)
                .getConversation(8001L).getMessages().stream().anyMatch(m -> m.getId() == talk.messages.get(2).id), 5000));

        // The regex keeps the digits between the last colon and the trailing slash, so the server
        // can be restarted on the same port.
        int port = Integer.parseInt(SERVER.url().replaceAll(".*:(\\d+)/$", "$1"));
        SERVER.stop();
        try {
            input.setText("Tracking code follows.");
            thread.findViewById(R.id.btnSendMessage).performClick();
            // With the server stopped the send fails, and the message is marked Not sent.
            waitShows(thread, "Not sent");
            Screens.waitFor(() -> false, 300);
        } finally {
            SERVER.start(port);
        }
        // Advancing the main looper clock by 31 s lets the app's pending resend run against the
        // restarted server; the message then reaches the backend as the fourth one and loses its
        // Not sent mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(Screens.waitFor(() -> talk.messages.size() == 4, 5000));
        assertEquals("Tracking code follows.", talk.messages.get(3).body);
        assertTrue(Screens.waitFor(() -> !shows(thread, "Not sent"), 5000));

        // Leaving with unsent text asks for confirmation in the dialog tagged CloseDialog; only
        // after yes does the activity finish.
        input.setText("A draft");
        thread.onBackPressed();
        Screens.idle();
        DialogFragment discard = (DialogFragment) ((AppCompatActivity) thread).getSupportFragmentManager().findFragmentByTag("CloseDialog");
        discard.getDialog().findViewById(R.id.dlg_button_yes).performClick();
        assertTrue(thread.isFinishing());
    }

    @Test
    public void pushShowsAGroupedNotificationThatOpensTheThreadOrRefreshesTheOpenOne() {
        Activity main = mainScreen();
        // Two pushes for different conversations give 3 notifications, one per conversation plus a
        // group summary.
        ReceivePushService service = Robolectric.setupService(ReceivePushService.class);
        service.onMessageReceived(push(8001, 7001, "Is the watch on its way?"));
        service.onMessageReceived(push(8002, 7002, "Thanks again!"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(3, notifications.size());
        // The summary is posted with the CONVERSATIONS tag and id Integer.MIN_VALUE, while each
        // conversation uses its own id with the same tag.
        Notification summary = notifications.getNotification(NotificationGroup.CONVERSATIONS, Integer.MIN_VALUE);
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        assertEquals("2 new messages", summary.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        Notification first = notifications.getNotification(NotificationGroup.CONVERSATIONS, 8001);
        assertEquals(NotificationGroup.CONVERSATIONS, first.getGroup());

        // The tap intent has no component, so it is resolved through the package manager and made
        // explicit before Screens.start can launch it.
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        ActivityInfo handler = main.getPackageManager().resolveActivity(tap, 0).activityInfo;
        tap.setComponent(new ComponentName(handler.packageName, handler.name));
        Activity deepLink = Screens.start(tap);
        Intent opened = null;
        // The deep-link activity can start more than one activity; the loop keeps the last
        // OrderMessagesActivity intent among them.
        for (Intent next; (next = shadowOf(deepLink).getNextStartedActivity()) != null; ) {
            opened = next.getComponent().getClassName().equals(OrderMessagesActivity.class.getName()) ? next : opened;
        }
        assertEquals(8001L, opened.getLongExtra("ARG_CONVERSATION_ID", -1));
        Activity thread = Screens.start(opened);
        waitShows(thread, "Of course, I will send it insured");
        // Opening the thread removes that conversation's notification.
        assertNull(notifications.getNotification(NotificationGroup.CONVERSATIONS, 8001));

        // The new message is stored in the backend first, so the refresh that the push triggers
        // can fetch it.
        Backend.Message question = new Backend.Message();
        question.id = 9100;
        question.authorId = Backend.BIDDER_ID;
        question.body = "Is the watch on its way?";
        question.createdAt = new Date();
        backend.conversations.get(8001L).messages.add(question);
        // A push for the open conversation posts no notification; instead the app starts
        // OrderMessagesActivity with FLAG_ACTIVITY_SINGLE_TOP.
        service.onMessageReceived(push(8001, 7001, question.body));
        assertNull(notifications.getNotification(NotificationGroup.CONVERSATIONS, 8001));
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderMessagesActivity.class.getName(), refresh.getComponent().getClassName());
        assertTrue((refresh.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        ((OrderMessagesActivity) thread).onNewIntent(refresh);
        waitShows(thread, question.body);
    }
}
