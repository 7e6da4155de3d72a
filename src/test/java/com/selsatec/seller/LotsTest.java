package com.selsatec.seller;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.fragments.lots.LotListFragment;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LotsTest extends AppTest {

    @Test
    public void lotsListFiltersRefreshesLoadsMoreDeletesEditsReserveAndShowsLiveBids() throws Exception {
        for (int i = 0; i < 25; i++) {
            Backend.Lot lot = new Backend.Lot();
            lot.id = 5100 + i;
            lot.sellerId = Backend.SELLER_ID;
            lot.status = "draft";
            lot.title = "Old draft " + i;
            lot.updatedAt = new Date(System.currentTimeMillis() - (i + 1) * 86400000L);
            backend.lots.put(lot.id, lot);
        }
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        LotListFragment lots = lotsTab(main);
        RecyclerView list = lots.getView().findViewById(com.selsatec.seller.sdk.R.id.recycler);
        assertTrue(Screens.waitFor(() -> row(list, "Bronze sculpture of a dancer") != null, 10000));

        // Live bid on the running lot, as PubNub hands it to the list's listener.
        JsonObject bid = new JsonObject();
        bid.addProperty("action", "new_bid");
        bid.addProperty("lot_id", 5002);
        bid.addProperty("bid_id", 6010);
        bid.addProperty("new_bid_clean", 260);
        bid.addProperty("buyer", "Bidder 4242");
        bid.addProperty("bid_time", "01-01-2030 10:00:00");
        Object pubNub = field(lots, "mPubNub");
        Object listeners = field(field(pubNub, "subscriptionManager"), "listenerManager");
        listeners.getClass().getMethod("announce", PNMessageResult.class)
                .invoke(listeners, PNMessageResult.builder().message(bid).channel("lot_5002").build());
        assertTrue(Screens.waitFor(() -> Screens.text(row(list, "Bronze sculpture of a dancer")).contains("€ 260"), 5000));

        // Lower the reserve price of the running lot.
        row(list, "Bronze sculpture of a dancer").findViewById(com.selsatec.seller.sdk.R.id.reserveprice_container).performClick();
        Screens.idle();
        Dialog reserve = dialog(main, "editReservePriceDialog");
        ((EditText) reserve.findViewById(com.selsatec.seller.sdk.R.id.dlg_edit)).setText("280");
        reserve.findViewById(com.selsatec.seller.sdk.R.id.dlg_button_yes).performClick();
        assertTrue(Screens.waitFor(() -> Screens.text(row(list, "Bronze sculpture of a dancer")).contains("Reserve price € 280"), 5000));
        assertEquals(280f, backend.lots.get(5002L).reservePrice, 0.01f);

        // Drafts: first page of 20, the rest when scrolled to the end.
        Spinner filter = lots.getView().findViewById(com.selsatec.seller.sdk.R.id.spinnerFilter);
        filter.setSelection(1);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 20, 10000));
        assertEquals("draft,adjustments_required", last("GET", "api/v1/seller/lots").query.get("status"));
        list.scrollBy(0, 100000);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 27, 10000));
        assertEquals("20", last("GET", "api/v1/seller/lots").query.get("offset"));

        // Pull to refresh asks for the first page again.
        SwipeRefreshLayout swipe = lots.getView().findViewById(com.selsatec.seller.sdk.R.id.swipeContainer);
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        assertTrue(Screens.waitFor(() -> !swipe.isRefreshing(), 10000));
        assertEquals("0", last("GET", "api/v1/seller/lots").query.get("offset"));

        // Delete the draft lamp after confirming.
        list.scrollToPosition(0);
        Screens.idle();
        assertTrue(row(list, "Tiffany style table lamp").performLongClick());
        Screens.idle();
        Dialog confirm = dialog(main, "DeleteDialog");
        assertTrue(Screens.text(confirm.getWindow().getDecorView()).contains("Delete this draft?"));
        confirm.findViewById(com.selsatec.seller.sdk.R.id.dlg_button_yes).performClick();
        assertTrue(Screens.waitFor(() -> row(list, "Tiffany style table lamp") == null, 10000));
        assertNull(backend.lots.get(5004L));
    }

    @Test
    public void lotDetailsShowPhotosStatusBidsPricesAuctionShippingAndTheAuctioneerRemark() throws Exception {
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        RecyclerView list = lotsTab(main).getView().findViewById(com.selsatec.seller.sdk.R.id.recycler);
        assertTrue(Screens.waitFor(() -> row(list, "Bronze sculpture of a dancer") != null, 10000));
        row(list, "Bronze sculpture of a dancer").performClick();
        ActivityController<?> controller = Robolectric.buildActivity(LotDetailsActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        Activity details = controller.get();
        String[] expected = {"1 / 3", "Highest bid € 240", "Bidder 3121", "Bidder 5930", "€ 600", "€ 300", "Reserve price not yet met",
                "Weekly Sculpture Auction", "Claire Dubois", "Netherlands\n€ 12.50", "Europe\n€ 25.00", "Rest of the world\n€ 45.00"};
        Screens.waitFor(() -> containsAll(Screens.text(details), expected), 10000);
        for (com.selsatec.mobile.sdk.db.tables.LotShippingCountryCost c : com.selsatec.mobile.sdk.db.managers.LotShippingCountriesDatabaseManager.getInstance(details).getLotShippingCountriesCost(5002)) System.out.println("COST " + c.getId() + " " + c.getCost() + " " + c.getShippingCountry());
        for (com.selsatec.mobile.sdk.db.tables.ShippingCountry c : com.selsatec.mobile.sdk.db.managers.ShippingCountriesDatabaseManager.getInstance(details).getShippingCountries()) System.out.println("CTRY " + c.getCode() + " " + c.getName() + " " + c.getShippingGroup().getCode()+ " " + c.getShippingGroup().hasGroupDefaultCountry());
        ViewGroup ship = details.findViewById(com.selsatec.seller.sdk.R.id.container_shipping);
        System.out.println("SHIP " + ship.getChildCount() + " " + Screens.text(ship).replace('\n', '|'));
        for (int i = 0; i < ship.getChildCount(); i++) System.out.println("CHILD " + ship.getChildAt(i).getVisibility() + " " + ship.getChildAt(i));
        assertTrue(Screens.text(details), containsAll(Screens.text(details), expected));
        details.finish();
        controller.pause().stop().destroy();

        // A lot the auctioneer turned down, opened from its link, shows the remark.
        backend.lots.get(5006L).status = "not_approved";
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(C.DeepLink.URI_VIEW_LOT + 5006));
        link.setPackage(main.getPackageName());
        Activity deepLink = Screens.start(link.setClass(main, com.selsatec.seller.activity.DeepLinkActivity.class));
        assertEquals(com.selsatec.seller.activity.MainActivity.class.getName(),
                Shadows.shadowOf(deepLink).getNextStartedActivity().getComponent().getClassName());
        AppCompatActivity rejected = (AppCompatActivity) Screens.follow(deepLink, 5000);
        assertTrue(Screens.waitFor(() -> Screens.text(rejected).contains("Please add a photo of the hallmark"), 10000));
        rejected.findViewById(com.selsatec.seller.sdk.R.id.message_layout).performClick();
        Screens.idle();
        String remark = Screens.text(dialog(rejected, "AuctioneerRemarkDialogFragment").getWindow().getDecorView());
        assertTrue(remark, remark.contains("Thomas Weber") && remark.contains("Please add a photo of the hallmark on the back."));
    }

    // ---------------------------------------------------------------------------------------------

    private static LotListFragment lotsTab(AppCompatActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        Screens.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LotListFragment) {
                return (LotListFragment) f;
            }
        }
        throw new AssertionError("no lot list: " + Screens.text(main));
    }

    /** The row of the list whose text contains the given text, or null. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (Screens.text(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    private static boolean containsAll(String text, String... parts) {
        for (String part : parts) {
            if (!text.contains(part)) {
                return false;
            }
        }
        return true;
    }

    private static Dialog dialog(AppCompatActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", fragment);
        return fragment.getDialog();
    }

    private static com.selsatec.stub.StubServer.Request last(String method, String path) {
        java.util.List<com.selsatec.stub.StubServer.Request> all = SERVER.received(method, path);
        assertFalse(method + " " + path + " not received", all.isEmpty());
        return all.get(all.size() - 1);
    }

    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
