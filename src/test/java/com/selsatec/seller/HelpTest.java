/*
 * Tests the help flow that starts from a lot's details screen: the categories loaded from the help
 * API, a subcategory that opens the question screen, and the send action that posts the question.
 * homeLot and helpCategories reach these screens in order, and question picks Shipping and then
 * Pickup. The click helpers search a view tree for the deepest visible view showing a text and
 * click it. The tall screen qualifier gives the lists room to lay out their rows, so the text
 * search can reach them.
 */
package com.selsatec.seller;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.sdk.ui.fragments.lots.LotListFragment;
import com.selsatec.seller.activity.MessageToAuctioneerActivity;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question to the auctioneer of a lot: lot details, help category and subcategory, the question. */
@Config(qualifiers = "h2000dp")
public class HelpTest extends AppTest {

    @Test
    public void sendAMessageOnALotShowsTheHelpCategoriesAndASubCategoryOpensTheQuestion() {
        Activity help = helpCategories(homeLot("Bronze sculpture of a dancer"));
        // shows polls for up to five seconds, and the screen's whole text is the failure message.
        // The categories must appear in this order, one per line.
        assertTrue(Screens.text(help), shows(help, "My lot\nShipping\nPayments\n"));
        // The categories must have come from the server's tree request.
        assertFalse(SERVER.received("GET", "help/api/v1/categories/tree").isEmpty());

        click(help, "Shipping");
        // Shipping's subcategories replace the list on the same screen; only choosing Pickup
        // starts a new activity.
        assertTrue(Screens.text(help), shows(help, "Shipping costs\nPickup\n"));
        click(help, "Pickup");
        Activity question = Screens.follow(help, 5000);
        assertEquals(MessageToAuctioneerActivity.class, question.getClass());
        assertTrue(Screens.text(question), shows(question, "Question about Bronze sculpture of a dancer"));
    }

    @Test
    public void theQuestionIsSentOnlyWithTextAFailureShowsTheErrorAndASentOneClosesTheScreens() {
        Activity help = helpCategories(homeLot("Bronze sculpture of a dancer"));
        Activity question = question(help);

        // With an empty message field, the send action must post nothing.
        send(question);
        assertTrue(SERVER.received("POST", "help/api/v1/messages/send").isEmpty());

        ((TextView) question.findViewById(R.id.et_message)).setText(" ");
        send(question);
        // On failure, the message also lists any send requests recorded, to show whether a post
        // slipped through.
        assertTrue(Screens.text(question) + SERVER.received("POST", "help/api/v1/messages/send"), shows(question, "Email and message are required"));
        assertFalse(question.isFinishing());

        ((TextView) question.findViewById(R.id.et_message)).setText("Can the base be shipped apart?");
        send(question);
        assertTrue(Screens.text(question), Screens.waitFor(question::isFinishing, 5000));
        // The stub records the posted form fields; the expected ids come from its seeded lot and
        // help data.
        Map<String, String> sent = backend.helpMessages.get(0);
        assertEquals("seller@example.com", sent.get("email"));
        assertEquals("Can the base be shipped apart?", sent.get("message"));
        assertEquals("5002", sent.get("lot_id"));
        assertEquals("2", sent.get("category_id"));
        assertEquals("22", sent.get("sub_category_id"));
        assertEquals("101", sent.get("auction_type_id"));

        // Hands the question screen's result back to the categories screen, which finishes in
        // response.
        shadowOf(help).receiveResult(question.getIntent(), shadowOf(question).getResultCode(), null);
        assertTrue(help.isFinishing());
    }

    @Test
    public void aLotTheHomeListHasNotStoredIsAskedAboutOnTheSdkScreen() {
        // Waits for the Home list to show its lots before the new lot is added, so the list shown
        // there cannot include it.
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        assertTrue(Screens.waitFor(() -> Screens.text(main).contains("Bronze sculpture of a dancer"), 5000));
        Backend.Lot dancer = backend.lots.get(5002L);
        // Copies the dancer lot's seller, status, category, theme and bidding times, so the new
        // lot lists with the same seller's lots.
        Backend.Lot clock = new Backend.Lot();
        clock.id = 5007;
        clock.sellerId = dancer.sellerId;
        clock.status = dancer.status;
        clock.title = "Art deco mantel clock";
        clock.categoryId = dancer.categoryId;
        clock.preferredThemeId = dancer.preferredThemeId;
        clock.updatedAt = dancer.updatedAt;
        clock.biddingStartTime = dancer.biddingStartTime;
        clock.biddingEndTime = dancer.biddingEndTime;
        backend.lots.put(clock.id, clock);

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        Screens.idle();
        // Only a LotListFragment's list is searched; waitFor keeps retrying the click until the
        // new row is there.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LotListFragment) {
                RecyclerView list = f.getView().findViewById(com.selsatec.seller.sdk.R.id.recycler);
                assertTrue(Screens.text(list), Screens.waitFor(() -> click(list, "Art deco mantel clock"), 10000));
            }
        }
        // From a lot the app has not stored, the help flow ends on the SDK's own question
        // activity, not the app's.
        Activity question = question(helpCategories(Screens.follow(main, 5000)));
        assertEquals(com.selsatec.seller.sdk.ui.activities.lots.MessageToAuctioneerActivity.class, question.getClass());
        assertTrue(Screens.text(question), shows(question, "Question about Art deco mantel clock"));

        ((TextView) question.findViewById(R.id.et_message)).setText("Does it keep time?");
        send(question);
        assertTrue(Screens.text(question), Screens.waitFor(question::isFinishing, 5000));
        // The post carries the new lot's id and the same auction type as the seeded lot.
        assertEquals("5007", backend.helpMessages.get(0).get("lot_id"));
        assertEquals("101", backend.helpMessages.get(0).get("auction_type_id"));
    }

    /** The details of the Home list's lot with the given title, reached from the launcher. */
    private Activity homeLot(String title) {
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        // click returns true only once a matching row was clicked, so the wait also covers the
        // list's loading.
        assertTrue(Screens.text(main), Screens.waitFor(() -> click(main.findViewById(R.id.recycler), title), 5000));
        return Screens.follow(main, 5000);
    }

    /** From the lot's details, "Send a message". */
    private static Activity helpCategories(Activity details) {
        // Waits until the details show the seeded seller's name, which means they have loaded,
        // before pressing the button.
        assertTrue(Screens.waitFor(() -> Screens.text(details).contains("Claire Dubois"), 5000));
        click(details.getWindow().getDecorView(), "Send a message");
        return Screens.follow(details, 5000);
    }

    /**
     * Follows the Shipping and then Pickup choice to the question screen it opens.
     */
    private static Activity question(Activity help) {
        click(help, "Shipping");
        click(help, "Pickup");
        return Screens.follow(help, 5000);
    }

    private static boolean shows(Activity screen, String text) {
        return Screens.waitFor(() -> Screens.text(screen).contains(text), 5000);
    }

    private static void click(Activity screen, String text) {
        // If no row with the text appears within five seconds, the test fails with the screen's
        // text; idle then lets the click's effects run.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> click(screen.findViewById(R.id.recycler), text), 5000));
        Screens.idle();
    }

    /** Clicks the deepest visible view under root that shows the text. */
    private static boolean click(View root, String text) {
        // Searches depth first and descends only into the first visible child whose text matches.
        // For a row holding a TextView "Pickup", the TextView has no children, so it is clicked.
        // Only when that click reports no handler does the row's own performClick run.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && Screens.text(child).contains(text)) {
                    return click(child, text) || child.performClick();
                }
            }
        }
        // Returned when root has no children or none of its visible children shows the text.
        return false;
    }

    private static void send(Activity question) {
        // Idles before and after triggering the send menu item directly, so pending UI work is
        // done first and the send's effects have run before checks.
        Screens.idle();
        ((Toolbar) question.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_send_question, 0);
        Screens.idle();
    }
}
