/*
 * Checks the Home tab of the main screen against the stub backend's seeded lots and orders. home
 * waits until the list shows a seeded row. Each test then finds rows by their text through row,
 * drives clicks, dialogs or live bids, and reads the outcome from the list, the stub or the app's
 * database. The countdown checks combine two clocks: the shown time follows wall time, while the
 * main looper is idled in half-second steps so that the one-second refresh timer fires.
 */
package com.selsatec.seller;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.fragments.lots.LotListFragment;
import com.selsatec.seller.sdk.ui.fragments.orders.OrderListFragment;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab of the main screen; a tall screen, so that every row of the list is laid out. */
@Config(qualifiers = "h2000dp")
public class HomeTabTest extends AppTest {

    /** The seeded seller's main screen once the Home list shows the lots from the server. */
    private AppCompatActivity home() {
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        // The failure message is the main screen's text, which shows what had loaded when the wait
        // ran out.
        assertTrue(Screens.text(main), Screens.waitFor(() -> row(main, "Bronze sculpture") != null, 5000));
        return main;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recycler);
    }

    /** The row of the Home list whose texts include the given one, or null. */
    private static View row(Activity main, String text) {
        // Only laid-out children are searched, so a row off screen yields null; the tall
        // configuration keeps every row laid out.
        RecyclerView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment tab(AppCompatActivity main) {
        // Whatever fragment currently fills the tab container, which tells which tab is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
    }

    @Test
    public void listsTodaysLotsWithTickingCountdownUnderSectionsWithCounts() {
        AppCompatActivity main = home();
        String rows = Screens.text(list(main));
        for (String title : new String[]{"Tiffany style table lamp", "Omega Seamaster wristwatch", "Art Deco vase",
                "Art Nouveau silver brooch", "Delft blue tile tableau"}) {
            assertTrue(rows, rows.contains(title));
        }
        // Each section row shows its label and then its count on the next line, in this order; for
        // example, two drafts and no lots that were not approved.
        assertTrue(rows, rows.contains("Draft\n2\nSubmitted\n1\nApproved\n1\nNot approved\n0\nActive\n1\nClosed\n1\n"));
        assertTrue(rows, rows.contains("Paid\n1\nIn progress\n1\nShipped\n1\nPicked up\n1\n"));

        // Finds the sticky header decoration among the list's decorations; if there were several,
        // the last one found is used.
        StickyRecyclerHeadersDecoration headers = null;
        for (int i = 0; i < list(main).getItemDecorationCount(); i++) {
            if (list(main).getItemDecorationAt(i) instanceof StickyRecyclerHeadersDecoration) {
                headers = (StickyRecyclerHeadersDecoration) list(main).getItemDecorationAt(i);
            }
        }
        // Walks every adapter position and adds a header only when it differs from the previous
        // one, so a run of positions under one header counts as a single section.
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < list(main).getAdapter().getItemCount(); i++) {
            String header = ((TextView) headers.getHeaderView(list(main), i).findViewById(R.id.title)).getText().toString();
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(header)) {
                sections.add(header);
            }
        }
        assertEquals("[Today, Lots, Orders]", sections.toString());

        TextView countdown = row(main, "Bronze sculpture").findViewById(R.id.state);
        String before = countdown.getText().toString();
        // The seeded lot's countdown shows 02 or 03 hours.
        assertTrue(before, before.matches("0[23]:\\d\\d:\\d\\d"));
        // The countdown reads the real clock; the looper's clock only runs the one-second timer.
        assertTrue(before, Screens.waitFor(() -> {
            // Each poll advances the looper by 500 ms so the one-second timer fires; the check
            // passes once the text has changed within three real seconds.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return !before.equals(countdown.getText().toString());
        }, 3000));
    }

    @Test
    public void bidsOnTheLiveChannelUpdatePriceAndBidsAndAnExtensionShowsForFiveSeconds() {
        AppCompatActivity main = home();
        // A bid three hours before the end: the row shows the new bid, and the auction is not extended.
        listening(0);
        int subscribed = LIVE.received("GET", "v2/subscribe/.*lot_5002.*").size();
        Backend.Bid first = backend.placeBid(5002, "Bidder 4410", 275f);
        assertTrue(Screens.text(main), Screens.waitFor(() -> Screens.text(row(main, "Bronze sculpture")).contains("€ 275"), 5000));
        // The bid is also stored in the app's database under the id the stub gave it.
        assertNotNull(DatabaseManager.getInstance().getLotBidDao().queryForId(first.id));
        // One second of looper time would have been enough for an extension message to appear, yet
        // none may show for this bid.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(Screens.text(row(main, "Bronze sculpture")).contains("extended"));

        // In its last minute, a bid extends the auction to three minutes from the bid. The update
        // made the client subscribe anew, so this waits for that subscription first.
        backend.lots.get(5002L).biddingEndTime = new Date(System.currentTimeMillis() + 60000);
        listening(subscribed);
        // Real time just before the extending bid, used below to check how long the message
        // stayed.
        long delivered = System.currentTimeMillis();
        backend.placeBid(5002, "Bidder 3121", 320f);
        assertTrue(Screens.waitFor(() -> Screens.text(row(main, "Bronze sculpture")).contains("€ 320"), 5000));
        TextView countdown = row(main, "Bronze sculpture").findViewById(R.id.state);
        // The countdown's one-second timer shows the message; its five seconds run on the real clock.
        assertTrue(countdown.getText().toString(), Screens.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            // The auction now ends three minutes after the bid, so the countdown reads 00 hours
            // and 02 or 03 minutes, followed by the message.
            return countdown.getText().toString().matches("00:0[23]:\\d\\d The auction was extended");
        }, 3000));
        // The message must then disappear, leaving only the countdown, within seven real seconds.
        assertTrue(Screens.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return countdown.getText().toString().matches("00:0[23]:\\d\\d");
        }, 7000));
        // The message was on screen for at least five real seconds after the bid was delivered.
        assertTrue(System.currentTimeMillis() - delivered >= 5000);
    }

    @Test
    public void tappingALotOpensItsDetails() {
        AppCompatActivity main = home();
        row(main, "Bronze sculpture").performClick();
        Activity details = Screens.follow(main, 5000);
        assertEquals(LotDetailsActivity.class, details.getClass());
        assertTrue(Screens.text(details), Screens.waitFor(() -> Screens.text(details).contains("Bidder 5930"), 5000));
    }

    @Test
    public void listingAndOrderStatusRowsOpenTheirFilteredTabs() {
        AppCompatActivity main = home();
        // "Draft" alone also names the lamp's state, so the listing row is found by its count.
        row(main, "Draft\n2").performClick();
        // The drafts filter lists the brooch and the lamp and hides the active bronze lot.
        assertTrue(Screens.waitFor(() -> tab(main) instanceof LotListFragment
                && Screens.text(main).contains("Art Nouveau silver brooch"), 5000));
        assertTrue(Screens.text(main).contains("Tiffany style table lamp"));
        assertFalse(Screens.text(main).contains("Bronze sculpture"));

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        // Back on Home, the order status row for "Shipped" opens the orders tab filtered to
        // shipped orders.
        assertTrue(Screens.waitFor(() -> row(main, "Shipped") != null, 5000));
        row(main, "Shipped").performClick();
        assertTrue(Screens.waitFor(() -> tab(main) instanceof OrderListFragment
                && Screens.text(main).contains("Pair of Murano glass candlesticks"), 5000));
        assertFalse(Screens.text(main).contains("Oak writing desk"));
    }

    @Test
    public void reservePriceEditIsStoredAndShownAndAServerErrorShowsTheBanner() {
        AppCompatActivity main = home();
        // 250 is accepted, shown in the row and stored by the stub. 400 is above the current 250,
        // so it is refused with the banner and the stub keeps 250.
        editReservePrice(main, "250");
        assertTrue(Screens.waitFor(() -> Screens.text(row(main, "Bronze sculpture")).contains("Reserve price € 250"), 5000));
        assertEquals(250f, backend.lots.get(5002L).reservePrice, 0f);

        editReservePrice(main, "400");
        assertTrue(Screens.waitFor(() -> Screens.text(main).contains("The new reserve price must be lower than the current one"), 5000));
        assertEquals(250f, backend.lots.get(5002L).reservePrice, 0f);
    }

    private void editReservePrice(AppCompatActivity main, String amount) {
        // The reserve price area opens the dialog; idle lets the dialog fragment be added before
        // it is looked up by its tag.
        row(main, "Bronze sculpture").findViewById(R.id.reserveprice_container).performClick();
        Screens.idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("editReservePriceDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.dlg_edit)).setText(amount);
        dialog.getDialog().findViewById(R.id.dlg_button_yes).performClick();
        Screens.idle();
    }

    @Test
    public void newLotButtonOpensTheEditorForANewLot() {
        AppCompatActivity main = home();
        main.findViewById(R.id.new_lot_button).performClick();
        // Reads the intent the click started without running the editor.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EditLotActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 matches neither expected value, so a missing extra fails the check.
        assertEquals(-1L, intent.getLongExtra("ARG_LOT_ID", 0));
        assertEquals(1001L, intent.getLongExtra("ARG_USER_ID", 0));
    }

    @Test
    public void discontinuedPanelClosesTheAppAndAsksForTheNewAppsStoreListing() {
        AppCompatActivity main = home();
        // The discontinued panel's confirm button on the main screen finishes the app and asks to
        // view the new app's store listing.
        main.findViewById(R.id.dlg_button_yes).performClick();
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.selsatec2", intent.getDataString());
    }
}
