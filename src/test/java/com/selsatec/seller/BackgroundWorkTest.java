/*
 * Drives the app's background work end to end under Robolectric against the stub backend. Each
 * test opens the main screen through the inherited mainScreen. It then uses Screens.waitFor to
 * wait until a job, observer, receiver or analytics call leaves a trace in the stub's recorded
 * state, the SERVER request log, Localytics's captured events or the local databases. Two tests
 * stop SERVER around a user action so that the first attempt fails, restart it on the same port,
 * and check that the job's retry reaches the backend. The helpers at the end read the app's and
 * the SDK's databases and pick out the events that arrived after a snapshot.
 */
package com.selsatec.seller;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.CompoundButton;

import com.localytics.android.Localytics;
import com.selsatec.mobile.sdk.ab.db.ExperimentsDatabaseManager;
import com.selsatec.mobile.sdk.ab.db.tables.Experiment;
import com.selsatec.mobile.sdk.SelsatecMobileSDK;
import com.selsatec.mobile.sdk.db.DatabaseManager;
import com.selsatec.mobile.sdk.db.managers.ProfileDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.selsatec.mobile.sdk.jobs.JobManager;
import com.selsatec.mobile.sdk.jobs.JobResult;
import com.selsatec.seller.activity.MainActivity;
import com.selsatec.seller.activity.settings.NotificationSettingsActivity;
import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.data.managers.SettingsDatabaseManager;
import com.selsatec.seller.receiver.TimeSetBroadcastReceiver;
import com.selsatec.seller.sdk.ui.activities.lots.LotPhotosActivity;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;
import com.selsatec.seller.utils.UUIDUtils;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.selsatec.stub.Backend;
import com.selsatec.stub.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What runs without a screen: jobs, the settings observer, analytics, A/B experiments and the clock receiver. */
public class BackgroundWorkTest extends AppTest {

    /**
     * The Robolectric application serves as the Context for every database manager, for the
     * package manager lookup and for the broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so every scenario starts from a device on which AppTest's
     * installPlayServices has been applied.
     */
    @Before
    public void deviceHasPlayServices() throws Exception {
        installPlayServices();
    }

    @Test
    public void notificationSettingsAreFetchedAndTogglesUploaded() {
        Backend.User seller = backend.findUser("seller@example.com");
        // The seeded account disables the app "message" notification before the app starts, so the
        // fetched settings can be told apart from the defaults.
        seller.notificationSettings.get("app").get("message").enabled = false;
        Activity main = mainScreen();

        // MainActivity schedules the fetch job, which stores the server's settings
        assertTrue(Screens.waitFor(() -> settings() != null, 10000));
        // Three fields come back, and only "message" is disabled. So each field's expected flag is
        // true exactly when its name is not "message". The name is the assertion message, so a
        // failure names the field.
        assertEquals(3, settings().getNotificationSettings().size());
        for (Settings.NotificationSettingsField field : settings().getNotificationSettings()) {
            assertEquals(field.getName(), !"message".equals(field.getName()), field.isEnabled());
        }

        // a toggle is stored as pending; the observer schedules the upload job, which sends it
        NotificationSettingsActivity.startActivity(main);
        // follow waits up to ten seconds for the activity that main started and returns it.
        Activity screen = Screens.follow(main, 10000);
        ((CompoundButton) screen.getWindow().getDecorView().findViewWithTag("lot_approved")).performClick();
        // The pending flag clears only after the upload has gone through, so this waits on the
        // whole path from observer to job, not just on the click.
        assertTrue(Screens.waitFor(() -> !settings().isPendingUpdate(), 10000));
        assertFalse(seller.notificationSettings.get("app").get("lot_approved").enabled);
        // The toggle must have reached the server as a PATCH, not just changed the stub's state.
        assertFalse(SERVER.received("PATCH", "accounts/api/v1/users/1001/settings/notifications").isEmpty());
    }

    @Test
    public void theSdkJobsUploadTheStoredAccountDetailsAndNotificationSettings() {
        mainScreen();
        // the host app stores the new values in the SDK's database, then schedules the SDK's jobs
        UserInfo info = new UserInfo(1001);
        info.setFirstName("Saskia");
        info.setLastName("de Vries");
        ProfileDatabaseManager.getInstance(app).storeUserInfo(info);
        com.selsatec.mobile.sdk.db.tables.Settings stored = new com.selsatec.mobile.sdk.db.tables.Settings();
        stored.setUserId(1001);
        stored.setAppNotificationSettings(new ArrayList<>(Arrays.asList(field("lot_approved", false))));
        stored.setEmailNotificationSettings(new ArrayList<>(Arrays.asList(field("newsletter", true))));
        stored.setWebNotificationSettings(new ArrayList<>());
        com.selsatec.mobile.sdk.db.managers.SettingsDatabaseManager.getInstance(app).storeSettings(stored);

        // The job observables may emit on other threads, so results go into a list that allows
        // concurrent adds while the waitFor condition streams it.
        List<JobResult> results = new CopyOnWriteArrayList<>();
        JobManager.getInstance(app).updateAccountDetails(1001).subscribe(results::add);
        JobManager.getInstance(app).updateNotificationSettings(1001).subscribe(results::add);
        // Counts successful results rather than all results, so an emitted failure cannot make up
        // the two.
        assertTrue(Screens.waitFor(() -> results.stream().filter(JobResult::isSuccessful).count() == 2, 10000));
        Backend.User seller = backend.users.get(1001L);
        // The stub joins the stored first and last name into one full name.
        assertEquals("Saskia de Vries", seller.fullName());
        assertFalse(seller.notificationSettings.get("app").get("lot_approved").enabled);
        assertTrue(seller.notificationSettings.get("email").get("newsletter").enabled);
    }

    /**
     * Builds one SDK notification field with the given name and enabled flag, for the settings
     * stored above.
     */
    private static com.selsatec.mobile.sdk.db.tables.Settings.NotificationSettingsField field(String name, boolean on) {
        com.selsatec.mobile.sdk.db.tables.Settings.NotificationSettingsField field =
                new com.selsatec.mobile.sdk.db.tables.Settings.NotificationSettingsField();
        field.setName(name);
        field.setEnabled(on);
        return field;
    }

    @Test
    public void loggingInIsTrackedAndStartsTheExperiments() {
        // Snapshot of the events captured so far, so that tracked(before) later yields only the
        // events this login produced.
        List<Localytics.Event> before = Localytics.getEvents();
        Activity main = mainScreen();

        // @TrackScreen on LoginFragment and @TrackEvent on its user-info step reach AnalyticsManager
        assertTrue(Localytics.getScreens().contains("Login"));
        assertTrue(tracked(before).anyMatch(e -> e.name.equals("Log in")
                && "Profile/Account".equals(e.attributes.get("category"))
                && "Seller App".equals(e.attributes.get("source"))));

        // No log line under the FA tag may report an invalid event name, so every tracked name
        // must have been accepted.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().noneMatch(l -> l.msg.contains("Invalid public event name")));
        // the SDK's screens reach it through the listener that App hands to SelsatecMobileSDK
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(MainActivity.TAB_LOTS).select();
        // Lets the SDK screen shown by the tab switch report itself before the check.
        Screens.idle();
        assertTrue(Localytics.getScreens().contains("Lots List"));

        // logging in configures the experiments API, which fetches and stores the experiments
        assertTrue(Screens.waitFor(() -> experiment("seller_home_intro") != null, 10000));
        Experiment experiment = experiment("seller_home_intro");
        assertEquals("B", experiment.getWinning_variation());
        // Only the first recorded experiments request is checked, and it must carry a locale query
        // parameter.
        assertNotNull(SERVER.received("GET", "ab/e.json").get(0).query.get("locale"));
        assertEquals(2, experiment.getVariations().size());

        // a reached goal is reported for this device
        SelsatecMobileSDK.experimentsConversion("mobile_buyer_draft_created", null);
        // The goal reaches the stub asynchronously; its first recorded entry is then read back.
        assertTrue(Screens.waitFor(() -> !backend.experimentTracking.isEmpty(), 10000));
        assertEquals("mobile_buyer_draft_created", backend.experimentTracking.get(0).get("goal").getAsString());
        // The device id sent with the goal must equal the one UUIDUtils derives for this app.
        assertEquals(UUIDUtils.generateUUID(app), backend.experimentTracking.get(0).get("cw_ab_id").getAsString());
    }

    @Test
    public void clockChangesResyncTheServerTimeWhileLoggedIn() {
        ComponentName receiver = new ComponentName(app, TimeSetBroadcastReceiver.class);
        // Only the launch screen and the screen it opens have been shown, with no login yet, so
        // the receiver must still be off.
        Screens.follow(Screens.launch(), 10000);
        assertNotEquals(COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        mainScreen();
        // Reaching the logged-in main screen must have enabled the receiver.
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        // Count taken before the broadcast; waiting for it to grow shows that the receiver caused
        // a fresh server time request.
        int before = serverTimeRequests();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(Screens.waitFor(() -> serverTimeRequests() > before, 10000));
        assertTrue(Screens.waitFor(() -> !PrefsManager.isSyncServertimeFailed(), 10000));
    }

    /**
     * Number of server time requests the server has recorded so far.
     */
    private int serverTimeRequests() {
        return SERVER.received("GET", "api/v1/authentication/server_time").size();
    }

    @Test
    public void aMessageThatFailedToSendIsSentAgainByItsJob() throws Exception {
        Activity main = mainScreen();
        Activity talk = Screens.start(OrderMessagesActivity.getStartIntent(main, 7001, 8001, 1001));
        assertTrue(Screens.waitFor(() -> Screens.text(talk).contains("ship the watch with insurance"), 10000));
        // The port is read while the server runs, so it can be restarted at the address the app
        // already uses.
        int port = port();
        List<Localytics.Event> before = Localytics.getEvents();

        // The restart sits in finally, so the server comes back even if a UI step throws and later
        // steps still find it.
        SERVER.stop();
        try {
            ((EditText) talk.findViewById(R.id.et_new_message)).setText("Shipped this morning");
            talk.findViewById(R.id.btnSendMessage).performClick();
            // the send fails, its job fails too and is retried half a minute later
            settle(1000);
        } finally {
            SERVER.start(port);
        }
        // Advances the main looper's clock by thirty seconds, so the retry scheduled after the
        // failure becomes due without real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Only the retried job can have added this message, because the first send happened while
        // the server was down.
        assertTrue(Screens.waitFor(() -> backend.conversations.get(8001L).messages.stream()
                .anyMatch(m -> "Shipped this morning".equals(m.body)), 10000));
        // the job's "Message sent" event goes from the SDK through the listener to the app's analytics
        assertTrue(Screens.waitFor(() -> tracked(before).anyMatch(e -> e.name.equals("Message sent")
                && "8001".equals(e.attributes.get("label"))), 10000));
    }

    @Test
    public void aPhotoUploadThatFailedIsRetriedByItsJob() throws Exception {
        Activity main = mainScreen();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(MainActivity.TAB_LOTS).select();
        // Opening the Lots tab fills the SDK's lot table; the first stored lot is then opened on
        // the photos screen.
        assertTrue(Screens.waitFor(() -> DatabaseManager.getInstance(app).getLotsDao().countOf() > 0, 10000));
        LotPhotosActivity.start(main, DatabaseManager.getInstance(app).getLotsDao().queryForAll().get(0).getId());
        Activity photos = Screens.follow(main, 10000);
        File picked = new File(app.getExternalCacheDir(), "watch.jpg");
        // Writes four bytes to a file in the external cache; the gallery result below points at
        // this file.
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});

        int port = port();
        SERVER.stop();
        try {
            // the gallery hands back the picked photo; its upload fails and schedules the upload job
            ((LotPhotosActivity) photos).onActivityResult(1338, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            settle(1000);
            // Nothing may reach the stub while the server is down, so a later upload can only come
            // from the upload job.
            assertTrue(backend.uploadedPhotos.isEmpty());
        } finally {
            SERVER.start(port);
        }
        assertTrue(Screens.waitFor(() -> backend.uploadedPhotos.stream().anyMatch(p -> p.endsWith("watch.jpg")), 10000));
    }

    /**
     * Keeps the digits between the last colon and the trailing slash: a URL ending in ":54321/"
     * gives 54321. If the pattern does not match, replaceAll leaves the whole URL and parseInt
     * throws NumberFormatException.
     */
    private static int port() {
        return Integer.parseInt(SERVER.url().replaceAll(".*:(\\d+)/$", "$1"));
    }

    /** Lets the app work for a while (background threads and the main looper). */
    private static void settle(long ms) {
        // The condition never holds, so waitFor runs for the full time while the app keeps
        // working.
        Screens.waitFor(() -> false, ms);
    }

    /** The events Localytics got since {@code before}. */
    private static Stream<Localytics.Event> tracked(List<Localytics.Event> before) {
        List<Localytics.Event> events = Localytics.getEvents();
        // Removing the snapshot's events leaves those that arrived since it was taken.
        events.removeAll(before);
        return events.stream();
    }

    private Settings settings() {
        // The app's settings row for user 1001; null until the fetch has stored it, which the
        // first test polls for.
        return SettingsDatabaseManager.getInstance(app).getSettings(1001);
    }

    private Experiment experiment(String key) {
        // Null until the experiments fetch has stored an experiment with that key.
        return ExperimentsDatabaseManager.getInstance(app).getExperiment(key);
    }
}
