/*
 * Robolectric tests that drive the seller app's lot screens against a stub backend and a stub HTTP
 * server, then check both the screens and the data the server received. Each test starts from the
 * main screen and works through the UI: the lots list, lot details, the photo grid and pager, the
 * lot editor with its sub-screens, and the start screen. They check the results through screen
 * text, the `backend` maps, `SERVER.received` and the SDK database. Activities are started by
 * pulling the Intent each screen launched off its shadow and building the next screen from it. So
 * each step has to consume those Intents in the order the app fires them. The private helpers at
 * the end fake gestures (drag, pinch, long press), find rows, dialogs and fields, and read private
 * fields by reflection.
 */
package com.selsatec.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsatec.mobile.sdk.db.DatabaseManager;
import com.selsatec.mobile.sdk.db.managers.LotPhotoDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.seller.activity.DeepLinkActivity;
import com.selsatec.seller.sdk.legacy.activity.AuctionThemesActivity;
import com.selsatec.seller.sdk.ui.activities.StartActivity;
import com.selsatec.seller.sdk.ui.activities.auctions.AuctionsActivity;
import com.selsatec.seller.sdk.ui.activities.auctions.AuctionsCategoriesActivity;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotDescriptionActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotMessageActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotPhotosActivity;
import com.selsatec.seller.sdk.ui.activities.shipping.ShippingPreferencesActivity;
import com.selsatec.seller.sdk.ui.fragments.lots.LotListFragment;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;
import com.selsatec.stub.ShadowNotifyingContentResolver;
import com.selsatec.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(shadows = ShadowNotifyingContentResolver.class)
public class LotsTest extends AppTest {

    /**
     * Lot list: a live bid, a reserve price edit, the drafts filter with paging, pull to refresh
     * and deleting a draft, all checked on screen and in the backend.
     */
    @Test
    public void lotsListFiltersRefreshesLoadsMoreDeletesEditsReserveAndShowsLiveBids() throws Exception {
        // Adds 25 drafts so the drafts filter needs more than the first page of 20 rows.
        for (int i = 0; i < 25; i++) {
            Backend.Lot lot = new Backend.Lot();
            lot.id = 5100 + i;
            lot.sellerId = Backend.SELLER_ID;
            lot.status = "draft";
            lot.title = "Old draft " + i;
            // Each draft is one more day old: i = 0 was updated one day ago, i = 24 twenty-five
            // days ago, so their order is fixed.
            lot.updatedAt = new Date(System.currentTimeMillis() - (i + 1) * 86400000L);
            backend.lots.put(lot.id, lot);
        }
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        LotListFragment lots = lotsTab(main);
        RecyclerView list = lots.getView().findViewById(com.selsatec.seller.sdk.R.id.recycler);
        // The list loads in the background, so the test waits for the first expected row before it
        // uses the list.
        assertTrue(Screens.waitFor(() -> row(list, "Bronze sculpture of a dancer") != null, 10000));

        // A buyer's live bid on the running lot.
        listening(0);
        // The bid goes to the stub backend's lot 5002; the next assertion waits until the bronze
        // row shows its amount.
        backend.placeBid(5002, "Bidder 4242", 260f);
        assertTrue(Screens.waitFor(() -> Screens.text(row(list, "Bronze sculpture of a dancer")).contains("€ 260"), 5000));

        // Lower the reserve price of the running lot.
        row(list, "Bronze sculpture of a dancer").findViewById(com.selsatec.seller.sdk.R.id.reserveprice_container).performClick();
        // Runs pending main-looper work so the dialog fragment is committed before it is looked up
        // by tag.
        Screens.idle();
        Dialog reserve = dialog(main, "editReservePriceDialog");
        ((EditText) reserve.findViewById(com.selsatec.seller.sdk.R.id.dlg_edit)).setText("280");
        reserve.findViewById(com.selsatec.seller.sdk.R.id.dlg_button_yes).performClick();
        assertTrue(Screens.waitFor(() -> Screens.text(row(list, "Bronze sculpture of a dancer")).contains("Reserve price € 280"), 5000));
        // The new reserve price must reach the stub backend, not only the row on screen.
        assertEquals(280f, backend.lots.get(5002L).reservePrice, 0.01f);

        // Drafts: first page of 20, the rest when scrolled to the end.
        Spinner filter = lots.getView().findViewById(com.selsatec.seller.sdk.R.id.spinnerFilter);
        // Filter position 1 is the drafts filter; the request it triggers asks for both draft and
        // adjustments_required lots.
        filter.setSelection(1);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 20, 10000));
        assertEquals("draft,adjustments_required", last("GET", "api/v1/seller/lots").query.get("status"));
        SwipeRefreshLayout swipe = lots.getView().findViewById(com.selsatec.seller.sdk.R.id.swipeContainer);
        // The rows come from the database before the page's response ends the loading.
        assertTrue(Screens.waitFor(() -> !swipe.isRefreshing(), 10000));
        // Scrolling far past the end is enough to reach the last row whatever the row height,
        // which triggers loading the next page.
        list.scrollBy(0, 100000);
        // 27 rows means 20 from the first page plus 7 more, so two lots besides the 25 added above
        // also match the filter.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 27, 10000));
        assertEquals("20", last("GET", "api/v1/seller/lots").query.get("offset"));

        // Pull to refresh asks for the first page again.
        ((SwipeRefreshLayout.OnRefreshListener) field(swipe, "mListener")).onRefresh();
        // There is no public call that fires a pull, so the listener the layout keeps in its
        // private `mListener` field is read by reflection and called.
        assertTrue(Screens.waitFor(() -> !swipe.isRefreshing(), 10000));
        assertEquals("0", last("GET", "api/v1/seller/lots").query.get("offset"));

        // Delete the draft lamp after confirming.
        list.scrollToPosition(0);
        Screens.idle();
        // A long press on a draft row opens the delete confirmation.
        assertTrue(row(list, "Tiffany style table lamp").performLongClick());
        Screens.idle();
        Dialog confirm = dialog(main, "DeleteDialog");
        assertTrue(Screens.text(confirm.getWindow().getDecorView()).contains("Delete this draft?"));
        confirm.findViewById(com.selsatec.seller.sdk.R.id.dlg_button_yes).performClick();
        assertTrue(Screens.waitFor(() -> row(list, "Tiffany style table lamp") == null, 10000));
        // Deleting must also remove lot 5004 from the stub backend.
        assertNull(backend.lots.get(5004L));
    }

    /**
     * Lot details: photo counter, bids, prices, auction, shipping rates and, for a rejected lot
     * opened from its link, the auctioneer's remark.
     */
    @Test
    public void lotDetailsShowPhotosStatusBidsPricesAuctionShippingAndTheAuctioneerRemark() throws Exception {
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        RecyclerView list = lotsTab(main).getView().findViewById(com.selsatec.seller.sdk.R.id.recycler);
        assertTrue(Screens.waitFor(() -> row(list, "Bronze sculpture of a dancer") != null, 10000));
        row(list, "Bronze sculpture of a dancer").performClick();
        // Robolectric does not start the next activity itself, so details are built from the
        // Intent the main screen started.
        ActivityController<?> controller = Robolectric.buildActivity(LotDetailsActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        Activity details = controller.get();
        String[] expected = {"Lot\n", "1 / 3", "Highest bid € 240", "Bidder 3121", "Bidder 5930", "€ 600", "€ 300", "Reserve price not yet met",
                "Weekly Sculpture Auction", "Claire Dubois", "Netherlands\n€ 12.50", "Europe\n€ 25.00", "Rest of the world\n€ 45.00"};
        // The result of the wait is dropped on purpose; the assertion after it repeats the check
        // and prints the screen text if it fails.
        Screens.waitFor(() -> containsAll(Screens.text(details), expected), 10000);
        assertTrue(Screens.text(details), containsAll(Screens.text(details), expected));
        details.finish();
        // The details screen is torn down fully before the deep-link flow opens another details
        // screen.
        controller.pause().stop().destroy();

        // A lot the auctioneer turned down, opened from its link, shows the remark.
        backend.lots.get(5006L).status = "not_approved";
        Activity deepLink = Screens.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse(C.DeepLink.URI_VIEW_LOT + 5006)).setClass(main, DeepLinkActivity.class));
        // The link screen only forwards, so the details screen is built from the Intent it
        // started.
        AppCompatActivity rejected = (AppCompatActivity) Screens.start(started(deepLink, LotDetailsActivity.class));
        assertTrue(Screens.waitFor(() -> Screens.text(rejected).contains("Please add a photo of the hallmark"), 10000));
        // Tapping the message area opens the remark dialog fragment, looked up by its tag after
        // idling.
        rejected.findViewById(com.selsatec.seller.sdk.R.id.message_layout).performClick();
        Screens.idle();
        String remark = Screens.text(dialog(rejected, "AuctioneerRemarkDialogFragment").getWindow().getDecorView());
        assertTrue(remark, remark.contains("Thomas Weber") && remark.contains("Please add a photo of the hallmark on the back."));
    }

    /**
     * Photo grid: a gallery pick uploaded once the server is back, the pager with zoom,
     * reordering, deleting in grid and pager, and a camera shot.
     */
    @Test
    public void photoGridAddsUploadsRetriesReordersDeletesAndThePagerZoomsAndDeletes() throws Exception {
        installPlayServices();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        Activity editor = openFromLotsList(main, 1, "Tiffany style table lamp");
        RecyclerView editorPhotos = editor.findViewById(com.selsatec.seller.sdk.R.id.photos_recycler_view);
        // The editor shows the lamp's one photo and one more cell; the grid later shows one cell
        // when the lot has no photos, so that extra cell is the add cell.
        assertTrue(Screens.waitFor(() -> editorPhotos.getAdapter().getItemCount() == 2 && editorPhotos.getChildCount() == 2, 10000));
        // Cell 1 is the add cell here; tapping it opens the photo grid screen.
        editorPhotos.getChildAt(1).performClick();
        ActivityController<LotPhotosActivity> gridScreen = Robolectric.buildActivity(LotPhotosActivity.class,
                started(editor, LotPhotosActivity.class)).setup();
        AppCompatActivity grid = gridScreen.get();
        RecyclerView cells = grid.findViewById(com.selsatec.seller.sdk.R.id.photos_recycler_view);
        // Two cells again in the grid: the lamp's photo and the add cell.
        assertTrue(Screens.waitFor(() -> cells.getChildCount() == 2, 5000));

        // A photo picked in the gallery while the server is unreachable: the upload fails, and the
        // job the upload manager schedules sends it once the server answers again.
        java.io.File picked = new java.io.File(grid.getCacheDir(), "vase.png");
        // A real 40 x 30 PNG is written so the picked file can be decoded and uploaded.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
        int port = Integer.parseInt(SERVER.url().replaceAll(".*:(\\d+)/$", "$1"));
        SERVER.stop();
        try {
            cells.getChildAt(1).performClick();
            Screens.idle();
            // Button 2 of the bottom sheet is the gallery option, as the next lines check through
            // the started Intent.
            dialog(grid, "LotPhotoBottomSheetDialog").findViewById(com.selsatec.seller.sdk.R.id.dialog_btn_2).performClick();
            Screens.idle();
            Intent gallery = Shadows.shadowOf(grid).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT,
                    ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            Shadows.shadowOf(grid).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            // Three cells: the lamp's photo, the new vase photo at index 1 and the add cell.
            assertTrue(Screens.waitFor(() -> cells.getChildCount() == 3, 5000));

            // The pager shows the photo, still from the device, and zooms in on it.
            AppCompatActivity pager = openPager(gridScreen, 1);
            // Opening cell 1 shows the second of two photos, so the counter reads 2 / 2.
            assertTrue(Screens.waitFor(() -> Screens.text(pager).contains("2 / 2"), 5000));
            // The vase's page is found by the transition name of its image, "image1", the same
            // index as the cell tapped.
            ImageView photo = page(pager.findViewById(com.selsatec.seller.sdk.R.id.lot_photos_view_pager), "image1");
            assertTrue(Screens.waitFor(() -> photo.getDrawable() != null, 5000));
            pinch(photo);
            // After the pinch the image uses a matrix scale, and the pager's private
            // `mPagingEnabled` flag turns off so swipes no longer change the page.
            assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
            assertFalse((Boolean) field(pager.findViewById(com.selsatec.seller.sdk.R.id.lot_photos_view_pager), "mPagingEnabled"));
            pager.onBackPressed();
            assertTrue(pager.isFinishing());
            // `openPager` paused and stopped the grid, so it is brought back before the server
            // returns.
            gridScreen.restart().resume();
        } finally {
            // The server comes back on the same port in a finally block, so the URL the app holds
            // stays valid even if an assertion above fails.
            SERVER.start(port);
        }
        // Only one upload must reach the backend, the failed attempt while the server was down is
        // not counted.
        assertTrue(Screens.waitFor(() -> backend.uploadedPhotos.size() == 1, 10000));
        assertTrue(backend.uploadedPhotos.get(0).endsWith("_vase.png"));
        // The working copy gets the server URL of the vase at index 1 and the cell's upload
        // overlay is hidden once it is done.
        assertTrue(Screens.waitFor(() -> uploads(grid).get(1).getUrl() != null
                && cells.getChildAt(1).findViewById(com.selsatec.seller.sdk.R.id.upload_overlay).getVisibility() == View.GONE, 5000));

        // Drag the new photo in front of the first one.
        drag(cells, 1, 0);
        // After the drag the vase is first in the working copy and its cell shows position 1.
        assertTrue(uploads(grid).get(0).getUrl().endsWith("_vase.png"));
        assertEquals("1", ((TextView) cells.getChildAt(0).findViewById(com.selsatec.seller.sdk.R.id.position)).getText().toString());

        // Delete the lamp's photo in the grid, then the vase in the pager.
        cells.getChildAt(1).findViewById(com.selsatec.seller.sdk.R.id.delete).performClick();
        assertTrue(Screens.waitFor(() -> cells.getChildCount() == 2, 5000));
        // Cell 0 is now the vase, the only photo left, so the pager shows 1 / 1.
        AppCompatActivity pager = openPager(gridScreen, 0);
        assertTrue(Screens.waitFor(() -> Screens.text(pager).contains("1 / 1"), 5000));
        Shadows.shadowOf(pager).clickMenuItem(com.selsatec.seller.sdk.R.id.menu_delete);
        // Deleting the last photo in the pager closes it.
        assertTrue(Screens.waitFor(pager::isFinishing, 5000));
        gridScreen.restart().resume();
        // Only the add cell remains and the working copy has no photos.
        assertTrue(Screens.waitFor(() -> cells.getChildCount() == 1, 5000));
        assertTrue(uploads(grid).isEmpty());

        // A photo taken with the camera comes back as the app's own FileProvider URI, and is uploaded.
        installCamera();
        cells.getChildAt(0).performClick();
        Screens.idle();
        // Button 1 of the bottom sheet is the camera option.
        dialog(grid, "LotPhotoBottomSheetDialog").findViewById(com.selsatec.seller.sdk.R.id.dialog_btn_1).performClick();
        Screens.idle();
        Intent camera = Shadows.shadowOf(grid).getNextStartedActivityForResult().intent;
        // Intents started earlier by the grid are still queued, so they are skipped until the
        // capture Intent comes up.
        while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = Shadows.shadowOf(grid).getNextStartedActivityForResult().intent; // the pager's starts come first
        }
        Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's own FileProvider authority.
        assertEquals("com.selsatec.seller.fileprovider", shot.getAuthority());
        // The test writes the image into the given URI as a camera app would.
        try (java.io.OutputStream out = grid.getContentResolver().openOutputStream(shot)) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // The camera reports success with no data; the photo is found through the URI the app
        // passed as EXTRA_OUTPUT.
        Shadows.shadowOf(grid).receiveResult(camera, Activity.RESULT_OK, null);
        // Two uploads in all: the vase earlier and this shot.
        assertTrue(Screens.waitFor(() -> backend.uploadedPhotos.size() == 2, 10000));
    }

    /**
     * A camera result that comes back after the editor was recreated must still be added to the
     * lot.
     */
    @Test
    public void aPhotoTakenWhileTheEditorIsRebuiltIsAddedToTheLot() throws Exception {
        installCamera();
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        main.findViewById(R.id.new_lot_button).performClick();
        ActivityController<EditLotActivity> editorScreen = Robolectric.buildActivity(EditLotActivity.class,
                started(main, EditLotActivity.class)).setup();
        RecyclerView photos = editorScreen.get().findViewById(com.selsatec.seller.sdk.R.id.photos_recycler_view);
        // Waits for the photo row's first cell, which opens the photo bottom sheet.
        assertTrue(Screens.waitFor(() -> photos.getChildCount() > 0, 5000));
        photos.getChildAt(0).performClick();
        Screens.idle();
        dialog(editorScreen.get(), "LotPhotoBottomSheetDialog").findViewById(com.selsatec.seller.sdk.R.id.dialog_btn_1).performClick();
        Screens.idle();
        Intent camera = Shadows.shadowOf(editorScreen.get()).getNextStartedActivityForResult().intent;
        // Keeps the output URI the editor handed to the camera, to compare with the stored photo
        // afterwards.
        Uri shot = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);

        // The device turns while the camera app is open.
        editorScreen.recreate();
        // The result goes to the new editor instance, so the URI must survive the recreation for
        // the photo to be added.
        Shadows.shadowOf(editorScreen.get()).receiveResult(camera, Activity.RESULT_OK, null);
        List<LotPhoto> taken = uploads(editorScreen.get());
        assertEquals(1, taken.size());
        // Exactly one photo in the working copy, pointing at the URI the first editor instance
        // created.
        assertEquals(shot, taken.get(0).getLocalUri());
    }

    /**
     * New lot from the main screen: category, auction and theme, text, description, shipping
     * preference, pickup only, then saved as draft on back.
     */
    @Test
    public void newLotFromHomeGetsAuctionThemeDescriptionShippingPickUpAndIsSavedAsDraftOnBack() throws Exception {
        // The chosen lot ends in category 31 (checked at the end), so this flag lets the
        // pickup-only switch work for it.
        backend.categories.get(31L).pickupOnlyEnabled = true;
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        main.findViewById(R.id.new_lot_button).performClick();
        ActivityController<EditLotActivity> editorScreen = Robolectric.buildActivity(EditLotActivity.class,
                started(main, EditLotActivity.class)).setup();
        EditLotActivity editor = editorScreen.get();

        // Category, auction and theme.
        Activity categories = subScreen(editorScreen, com.selsatec.seller.sdk.R.id.auction_category, AuctionsCategoriesActivity.class);
        Activity auctions = pick(categories, "Jewellery & Watches", AuctionsActivity.class);
        Activity themes = pick(auctions, "Watches", AuctionThemesActivity.class);
        pick(themes, "Vintage Watches", null);
        // The theme screen returns to the existing editor with CLEAR_TOP instead of stacking a new
        // one.
        assertTrue((started(themes, EditLotActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // `subScreen` stopped the editor, so it is restarted before its text is read.
        editorScreen.restart().resume();
        assertTrue(Screens.waitFor(() -> Screens.text(editor).contains("Vintage Watches"), 5000));
        // The title field is enabled once a theme is set.
        assertTrue(editor.findViewById(com.selsatec.seller.sdk.R.id.et_title).isEnabled());

        ((EditText) editor.findViewById(com.selsatec.seller.sdk.R.id.et_title)).setText("Omega Constellation");
        ((EditText) editor.findViewById(com.selsatec.seller.sdk.R.id.et_subtitle)).setText("Chronometer, 1966");
        ((EditText) editor.findViewById(com.selsatec.seller.sdk.R.id.et_estimated_revenue)).setText("800");
        ((EditText) editor.findViewById(com.selsatec.seller.sdk.R.id.et_reserve_price)).setText("500");

        // The description screen keeps its text on back, and the resumed editor shows it.
        Activity description = subScreen(editorScreen, com.selsatec.seller.sdk.R.id.description, LotDescriptionActivity.class);
        ((EditText) description.findViewById(com.selsatec.seller.sdk.R.id.et_new_message)).setText("Steel case, 34 mm, running well.");
        description.onBackPressed();
        editorScreen.restart().resume();
        assertTrue(Screens.waitFor(() -> Screens.text(editor).contains("Steel case, 34 mm"), 5000));

        // Shipping costs from a saved preference.
        Activity shipping = subScreen(editorScreen, com.selsatec.seller.sdk.R.id.btn_shipping_costs, ShippingPreferencesActivity.class);
        Spinner preferences = shipping.findViewById(com.selsatec.seller.sdk.R.id.spinnerPreferences);
        // The shipping screen offers three preferences; position 1 holds the 6.95 rate the next
        // wait looks for.
        assertTrue(Screens.waitFor(() -> preferences.getCount() == 3, 5000));
        preferences.setSelection(1);
        assertTrue(Screens.waitFor(() -> Screens.text(shipping).contains("6.95"), 5000));
        // A price typed over the one shown takes its place.
        EditText netherlands = textField(shipping.getWindow().getDecorView(), "6.95");
        // Replacing the shown price in place must keep the typed value.
        netherlands.getText().replace(0, netherlands.length(), "7.50");
        assertEquals("7.50", netherlands.getText().toString());
        // The field is set back to 6.95 so the saved preference and the lot end up with that rate,
        // as the assertions below expect.
        netherlands.setText("6.95");
        // ... kept as a new saved preference as well.
        shipping.findViewById(com.selsatec.seller.sdk.R.id.btnSaveShippingPreferences).performClick();
        Screens.idle();
        // Saving asks whether to update or create a preference; the new button leads to the name
        // dialog.
        dialog((AppCompatActivity) shipping, "updateOrCreateDialog").findViewById(com.selsatec.seller.sdk.R.id.dlg_button_new).performClick();
        Screens.idle();
        Dialog name = dialog((AppCompatActivity) shipping, "newPreferenceDialog");
        ((EditText) name.findViewById(com.selsatec.seller.sdk.R.id.dlg_edit)).setText("Watches");
        name.findViewById(com.selsatec.seller.sdk.R.id.dlg_button_yes).performClick();
        // The backend must hold a preference named Watches with a Netherlands rate of 6.95.
        assertTrue(Screens.waitFor(() -> backend.shippingPreferences.values().stream().anyMatch(p -> p.name.equals("Watches")
                && p.rates.stream().anyMatch(r -> r.key.equals("nl") && r.rate == 6.95f)), 5000));
        shipping.onBackPressed();
        editorScreen.restart().resume();
        // Back on the editor, the chosen Netherlands rate is shown.
        assertTrue(Screens.waitFor(() -> Screens.text(editor).contains("Netherlands\n€ 6.95"), 5000));

        ((CompoundButton) editor.findViewById(com.selsatec.seller.sdk.R.id.switch_pickup_only)).setChecked(true);
        // Pickup only hides the shipping block but keeps what was typed elsewhere in the form.
        assertEquals(View.GONE, editor.findViewById(com.selsatec.seller.sdk.R.id.container_shipping).getVisibility());
        assertEquals("Omega Constellation", ((TextView) editor.findViewById(com.selsatec.seller.sdk.R.id.et_title)).getText().toString());

        // Back with changes: save it as a draft.
        editor.onBackPressed();
        Screens.idle();
        dialog(editor, "EditLotSaveDiscardBottomSheetDialog").findViewById(com.selsatec.seller.sdk.R.id.dlg_button_save_as_draft).performClick();
        assertTrue(Screens.waitFor(editor::isFinishing, 10000));
        // The new lot has no id known to the test, so it is found in the backend by its title.
        Backend.Lot saved = backend.lots.values().stream().filter(l -> "Omega Constellation".equals(l.title)).findFirst().get();
        assertEquals("draft", saved.status);
        assertEquals(31, saved.categoryId);
        assertEquals(931, saved.preferredThemeId);
        assertEquals("Chronometer, 1966", saved.subTitle);
        assertEquals("Steel case, 34 mm, running well.", saved.description);
        assertEquals(800f, saved.estimatedValue, 0.01f);
        assertEquals(500f, saved.reservePrice, 0.01f);
        assertEquals(6.95f, saved.shippingRates.get("nl"), 0.01f);
        // The eur1 rate of 14.5 was not typed here, so it comes from the chosen preference.
        assertEquals(14.5f, saved.shippingRates.get("eur1"), 0.01f);
        assertTrue(saved.pickupOnly);
    }

    /**
     * Editing a lot opened from its edit link: message history, the leave prompt, form checks and
     * the resubmission.
     */
    @Test
    public void lotFromTheEditLinkTalksToTheAuctioneerValidatesAsksBeforeLeavingAndIsResubmitted() throws Exception {
        mainScreen();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse(C.DeepLink.URI_EDIT_LOT + 5006))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
        Activity deepLink = Screens.start(link);
        ActivityController<EditLotActivity> editorScreen = Robolectric.buildActivity(EditLotActivity.class,
                started(deepLink, EditLotActivity.class)).setup();
        EditLotActivity editor = editorScreen.get();
        // The editor shows the lot's title, the auctioneer's message and its category once loaded.
        assertTrue(Screens.waitFor(() -> containsAll(Screens.text(editor), "Art Nouveau silver brooch",
                "Please add a photo of the hallmark on the back.", "Silver Jewellery"), 10000));

        // The message history with the auctioneer, and an answer.
        Activity messages = subScreen(editorScreen, com.selsatec.seller.sdk.R.id.lot_messages, LotMessageActivity.class);
        assertTrue(Screens.waitFor(() -> Screens.text(messages).contains("Please add a photo of the hallmark on the back."), 5000));
        ((EditText) messages.findViewById(com.selsatec.seller.sdk.R.id.et_new_message)).setText("The hallmark is on photo 2 now.");
        messages.onBackPressed();
        editorScreen.restart().resume();
        // The answer typed in the message screen shows in the editor after it resumes.
        assertTrue(Screens.waitFor(() -> Screens.text(editor).contains("The hallmark is on photo 2 now."), 5000));

        // Back with a change asks whether to save or discard it.
        EditText title = editor.findViewById(com.selsatec.seller.sdk.R.id.et_title);
        // Clearing the title is enough of a change for back to ask before leaving.
        title.setText("");
        editor.onBackPressed();
        Screens.idle();
        DialogFragment saveOrDiscard = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("EditLotSaveDiscardBottomSheetDialog");
        assertTrue(Screens.text(saveOrDiscard.getDialog().getWindow().getDecorView()).contains("Discard"));
        // The sheet is only checked for its discard choice, then dismissed so editing goes on.
        saveOrDiscard.dismiss();

        // Submit checks the form first.
        editor.findViewById(com.selsatec.seller.sdk.R.id.btn_submit).performClick();
        // Submitting with an empty title shows a form error on screen.
        assertTrue(Screens.waitFor(() -> Screens.text(editor).contains("Add a title"), 5000));
        title.setText("Art Nouveau silver brooch");
        ((EditText) editor.findViewById(com.selsatec.seller.sdk.R.id.et_reserve_price)).setText("300");
        editor.findViewById(com.selsatec.seller.sdk.R.id.btn_submit).performClick();
        // A reserve price of 300 is rejected against the lot's minimum selling price.
        assertTrue(Screens.waitFor(() -> Screens.text(editor).contains("The reserve price must not be lower than the minimum selling price"), 5000));
        // Neither failed submit may reach the server.
        assertTrue(SERVER.received("PUT", "api/v1/seller/lots/5006").isEmpty());

        ((EditText) editor.findViewById(com.selsatec.seller.sdk.R.id.et_reserve_price)).setText("150");
        // A reserve price of 150 passes the check, so the lot is submitted.
        editor.findViewById(com.selsatec.seller.sdk.R.id.btn_submit).performClick();
        assertTrue(Screens.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("LotSubmittedDialog") != null, 10000));
        assertTrue(Screens.text(dialog(editor, "LotSubmittedDialog").getWindow().getDecorView()).contains("Your lot was submitted for review."));
        Backend.Lot brooch = backend.lots.get(5006L);
        // The backend marks the lot resubmitted and stores the new price and the answer as the
        // user's comments.
        assertEquals("resubmitted", brooch.status);
        assertEquals(150f, brooch.reservePrice, 0.01f);
        assertEquals("The hallmark is on photo 2 now.", brooch.userComments);
        assertEquals(1, brooch.images.size());
        // Data not touched in the editor, such as the one photo and the Belgian rate, is kept as
        // it was.
        assertEquals(25f, brooch.shippingRates.get("be"), 0.01f);
    }

    /**
     * The start screen loads countries and the user, changes a bidder account to a seller, then
     * starts the screen it was given.
     */
    @Test
    public void startLoadsCountriesAndTheUserTurnsABidderIntoASellerThenStartsTheGivenScreen() throws Exception {
        AppCompatActivity main = (AppCompatActivity) mainScreen();
        // The account was made a bidder's on the web, and the SDK holds no countries or user yet.
        backend.users.get(Backend.SELLER_ID).type = "bidder";
        DatabaseManager sdk = DatabaseManager.getInstance(main);
        // Emptying the countries and removing the user from the SDK database makes the start
        // screen fetch both.
        sdk.getCountriesDao().delete(sdk.getCountriesDao().queryForAll());
        sdk.getUserInfoDao().deleteById(Backend.SELLER_ID);
        // Clearing the request log makes the checks below see only requests the start screen sent.
        SERVER.received.clear();

        // The editor Intent is the screen to open when start has finished.
        StartActivity.start(main, Backend.SELLER_ID, EditLotActivity.getStartIntent(main, Backend.SELLER_ID, -1L));
        Activity start = Screens.start(started(main, StartActivity.class));
        // Start works in the background, so the test waits until it has started its next screen.
        assertTrue(Screens.waitFor(() -> Shadows.shadowOf(start).peekNextStartedActivity() != null, 10000));
        assertEquals(EditLotActivity.class.getName(), Shadows.shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertEquals("seller", backend.users.get(Backend.SELLER_ID).type);
        // The last PATCH to the user must carry the seller type.
        assertEquals("seller", last("PATCH", "accounts/api/v1/users/1001").json().get("type").getAsString());
        assertFalse(SERVER.received("GET", "api/v1/user/countries").isEmpty());
        assertFalse(SERVER.received("GET", "accounts/api/v1/users/1001").isEmpty());
        // Shipping groups are requested after the next screen is already started, so this one is
        // waited for.
        assertTrue(Screens.waitFor(() -> !SERVER.received("GET", "seller/api/v1/shipping/groups").isEmpty(), 5000));
        // Every country in the backend must now be in the SDK database.
        assertEquals(backend.countries.size(), sdk.getCountriesDao().countOf());
        assertEquals("seller", sdk.getUserInfoDao().queryForId(Backend.SELLER_ID).getType());
    }

    // ---------------------------------------------------------------------------------------------

    /** Taps the editor's view; the editor goes to the background, as on a device, and the screen it opens is returned. */
    private static Activity subScreen(ActivityController<EditLotActivity> editor, int view, Class<? extends Activity> screen) {
        // The editor is paused, stopped and has its state saved after the tap, so the sub-screen
        // runs while the editor is in the background; callers restart and resume it afterwards.
        editor.get().findViewById(view).performClick();
        editor.pause().stop().saveInstanceState(new Bundle());
        return Screens.start(started(editor.get(), screen));
    }

    /** Taps the row with the given text in the screen's list; returns the screen that opens, if one is asked for. */
    private static Activity pick(Activity from, String text, Class<? extends Activity> next) {
        // Theme screens use `recycler`, the category and auction screens use
        // `photos_recycler_view` for their lists.
        RecyclerView list = from.findViewById(from instanceof AuctionThemesActivity ? com.selsatec.seller.sdk.R.id.recycler
                : com.selsatec.seller.sdk.R.id.photos_recycler_view);
        assertTrue(Screens.waitFor(() -> row(list, text) != null, 5000));
        row(list, text).performClick();
        // Idling 400 ms of main-looper time lets handling the tap that is posted with a delay
        // finish before the next screen is looked for.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // With a null screen class the tap is all that is done, as when the last pick returns to
        // the editor.
        if (next == null) {
            return null;
        }
        assertTrue(Screens.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null, 5000));
        return Screens.start(started(from, next));
    }

    /** Picks the listing type in the Lots tab and opens the lot with the given title. */
    private static Activity openFromLotsList(AppCompatActivity main, int listingType, String title) {
        // Selecting the filter reloads the list, so the title is waited for before it is tapped.
        LotListFragment lots = lotsTab(main);
        ((Spinner) lots.getView().findViewById(com.selsatec.seller.sdk.R.id.spinnerFilter)).setSelection(listingType);
        RecyclerView list = lots.getView().findViewById(com.selsatec.seller.sdk.R.id.recycler);
        assertTrue(Screens.waitFor(() -> row(list, title) != null, 10000));
        row(list, title).performClick();
        // Returns the screen the tap opened.
        return Screens.follow(main, 5000);
    }

    /** Taps the grid's photo; the grid goes to the background, as on a device, until restarted. */
    private static AppCompatActivity openPager(ActivityController<LotPhotosActivity> grid, int cell) {
        RecyclerView cells = grid.get().findViewById(com.selsatec.seller.sdk.R.id.photos_recycler_view);
        cells.findViewHolderForAdapterPosition(cell).itemView.performClick();
        // The pager is taken before the grid is paused and stopped, so the grid is in the
        // background as on a device; callers restart it.
        AppCompatActivity pager = (AppCompatActivity) Screens.follow(grid.get(), 5000);
        grid.pause().stop();
        return pager;
    }

    /** A camera app that takes photos, and the app's permission to use it. */
    private static void installCamera() throws Exception {
        // The shadow package manager learns of a camera feature and an activity for the capture
        // action, so the app finds a camera app and can start it.
        org.robolectric.shadows.ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        android.content.ComponentName cameraApp = new android.content.ComponentName("com.example.camera", "Camera");
        packages.addActivityIfNotPresent(cameraApp);
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(cameraApp, capture);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /** The photos of the editor's working copy, in their order. */
    private static List<LotPhoto> uploads(Activity activity) {
        // -1 is the lot id of the working copy; the start test passes the same -1 as the editor's
        // lot id.
        return LotPhotoDatabaseManager.getInstance(activity).getPhotosOfLot(-1);
    }

    /** Long-presses the cell and drags it onto the other one, as a finger would. */
    private static void drag(RecyclerView grid, int fromPosition, int toPosition) {
        // Idles in 20 ms steps until layout has settled and the source cell has a view holder,
        // since the touch points are taken from laid-out views.
        assertTrue(Screens.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !grid.isLayoutRequested() && grid.findViewHolderForAdapterPosition(fromPosition) != null;
        }, 5000));
        View from = grid.findViewHolderForAdapterPosition(fromPosition).itemView;
        View to = grid.findViewHolderForAdapterPosition(toPosition).itemView;
        long down = SystemClock.uptimeMillis();
        // Touches start at the middle of the dragged cell.
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        // past the other cell's middle, as ItemTouchHelper swaps once the dragged cell's edge passes the other's
        float toX = to.getLeft() + to.getWidth() / 2f, toY = to.getTop() + to.getHeight() / 2f;
        // The target point overshoots the other cell's middle by 40% of the distance, e.g. from x
        // 50 to a middle at 150 gives toX 150 + 40 = 190.
        toX += (toX - x) * 0.4f;
        toY += (toY - y) * 0.4f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout, plus 200 ms, lets the long press start the drag.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Ten moves, 20 ms apart, each a tenth of the way, so the drag is seen as a smooth move.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Lifting at the target point ends the drag; idling lets the swap and its redraw finish.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        Screens.idle();
    }

    /** The first text field under root that shows the given text. */
    private static EditText textField(View root, String text) {
        // Depth-first, children in order; returns null when no field under root shows exactly the
        // text.
        if (root instanceof EditText && text.equals(((EditText) root).getText().toString())) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = textField(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The photo of the pager's page with the given shared-element name. */
    private static ImageView page(ViewGroup pager, String transitionName) {
        // Only pages the pager has attached as children are searched; a name with no attached page
        // fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(com.selsatec.seller.sdk.R.id.image);
            if (image != null && transitionName.equals(image.getTransitionName())) {
                return image;
            }
        }
        throw new AssertionError("no page " + transitionName);
    }

    /** Two fingers moving apart over the view. */
    private static void pinch(View view) {
        long down = SystemClock.uptimeMillis();
        // Both fingers sit on a horizontal line through the view's middle.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        for (int step = 0; step <= 10; step++) {
            // The spread grows from 20 to 120 px on each side in steps of 10, so the fingers move
            // apart.
            float spread = 20 + step * 10;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = cx - spread;
            coords[0].y = cy;
            coords[1].x = cx + spread;
            coords[1].y = cy;
            // Step 0 puts the second finger down, with pointer index 1 shifted into the action;
            // later steps move both fingers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                // The first finger goes down alone, with a count of 1, before the second joins.
                view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            // Event times move 20 ms per step, from the same down time.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        Screens.idle();
    }


    /**
     * Selects tab index 1 and returns the lot list fragment it shows; fails with the screen text
     * if none is attached.
     */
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
        // Only rows laid out on screen are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (Screens.text(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** The Intent the activity started for the given screen (Android starts a task's stack top first). */
    private static Intent started(Activity from, Class<?> screen) {
        // Intents are taken off the queue in order and those for other screens are dropped, so a
        // later call will not see them.
        for (Intent intent; (intent = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /**
     * True when the text holds every part; with no parts it is true.
     */
    private static boolean containsAll(String text, String... parts) {
        for (String part : parts) {
            if (!text.contains(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fails with the tag in the message when no fragment has it; otherwise returns the fragment's
     * dialog.
     */
    private static Dialog dialog(AppCompatActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", fragment);
        return fragment.getDialog();
    }

    /**
     * Returns the newest request for the method and path, failing if there was none.
     */
    private static StubServer.Request last(String method, String path) {
        List<StubServer.Request> all = SERVER.received(method, path);
        assertFalse(method + " " + path + " not received", all.isEmpty());
        return all.get(all.size() - 1);
    }

    /**
     * Looks for the field from the object's own class up through its superclasses, so a private
     * field of a parent class is found too.
     */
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
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
