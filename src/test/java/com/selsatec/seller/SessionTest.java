/*
 * Exercises a seller's session once the app is running. It covers login and its refusals, the
 * password toggle, the forgot-password screen, tab navigation and rotation, the profile alert
 * icon, changing the language, logging out, deep links and push-notification dismissal. Most tests
 * start from mainScreen(), which gives a logged-in main screen, as the first test asserts; the
 * login-form tests start from the launcher instead. The helpers find fragments by container id or
 * by tag and poll with 5000 ms limits. Assertions read the requests `SERVER` received, the records
 * in `backend`, and the stored session through PrefsManager and UserInfoDatabaseManager.
 */
package com.selsatec.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatec.mobile.sdk.SelsatecMobileSDK;
import com.selsatec.seller.activity.AccountActivity;
import com.selsatec.seller.activity.DeepLinkActivity;
import com.selsatec.seller.activity.ForgotPasswordActivity;
import com.selsatec.seller.activity.MainActivity;
import com.selsatec.seller.activity.ProfileDetailActivity;
import com.selsatec.seller.activity.SplashActivity;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.notifications.NotificationGroup;
import com.selsatec.seller.fragment.HomeFragment;
import com.selsatec.seller.fragment.ProfileFragment;
import com.selsatec.seller.fragment.dialog.IntroDialogFragment;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.activities.lots.LotDetailsActivity;
import com.selsatec.seller.sdk.ui.activities.messages.OrderMessagesActivity;
import com.selsatec.seller.sdk.ui.fragments.lots.LotListFragment;
import com.selsatec.seller.sdk.ui.fragments.messages.ConversationListFragment;
import com.selsatec.seller.sdk.ui.fragments.orders.OrderListFragment;
import com.selsatec.seller.service.push.ReceivePushService;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.selsatec.stub.Screens;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {

    /**
     * Gives the fragment currently in the container, or null if there is none.
     */
    private static Fragment shown(Activity activity, int containerId) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }

    private static Fragment tagged(Activity activity, String tag) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Activity loginForm() {
        return Screens.follow(Screens.launch(), 10000);
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Gives null if no error banner appears within 5000 ms, so a missing banner fails the caller's
     * assertEquals with null rather than throwing here.
     */
    private static String banner(Activity activity) {
        return Screens.waitFor(() -> activity.findViewById(R.id.rlError) != null, 5000)
                ? ((TextView) activity.findViewById(R.id.rlError).findViewById(R.id.error)).getText().toString() : null;
    }

    /**
     * Waits until the tab's own fragment is in tab_content, then returns the tabs so callers can
     * also check their icons.
     */
    private static TabLayout select(Activity main, int position, Class<? extends Fragment> shows) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(position).select();
        assertTrue("tab " + position, Screens.waitFor(() -> shows.isInstance(shown(main, R.id.tab_content)), 5000));
        return tabs;
    }

    @Test
    public void logInStoresTheSessionAndOpensHome() {
        Activity main = mainScreen();

        assertEquals(MainActivity.class, main.getClass());
        assertTrue(Screens.waitFor(() -> shown(main, R.id.tab_content) instanceof HomeFragment, 5000));
        // The login form posts the typed e-mail address as the "user_name" field.
        assertEquals("seller@example.com", SERVER.received("POST", "api/v1/authentication/user_login").get(0).form().get("user_name"));
        assertNotNull(PrefsManager.getUserToken());
        // 1001 is the seller account's id in `backend`, as its use elsewhere in this class shows.
        assertEquals(1001L, UserInfoDatabaseManager.getInstance(main).getUserInfo().getUser_id());
        assertEquals(1001L, SelsatecMobileSDK.getNetworkConfiguration().getUserId());
    }

    @Test
    public void logInRefusals() {
        Activity form = loginForm();
        // With an empty form, the user name gets an error and no login request is sent.
        form.findViewById(R.id.btn_login).performClick();
        Screens.idle();
        assertNotNull(((EditText) form.findViewById(R.id.etUsername)).getError());
        assertTrue(SERVER.received("POST", "api/v1/authentication/user_login").isEmpty());

        type(form, R.id.etUsername, "seller@example.com");
        type(form, R.id.etPassword, "wrong");
        form.findViewById(R.id.btn_login).performClick();
        // The wrong password reaches the server, and its refusal is shown in the banner.
        assertEquals("Invalid user name or password", banner(form));

        type(form, R.id.etUsername, "bidder@example.com");
        type(form, R.id.etPassword, "secret123");
        form.findViewById(R.id.btn_login).performClick();
        // A bidder gets the discontinued dialog and no screen is started.
        assertTrue(Screens.waitFor(() -> tagged(form, "discontinuedDialog") != null, 5000));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void anUnfinishedRegistrationGetsTheDiscontinuedDialog() {
        // Removing the phone leaves the registration unfinished, which is refused in the same way
        // as a bidder.
        backend.users.get(1001L).phone = null;
        Activity form = loginForm();
        type(form, R.id.etUsername, "seller@example.com");
        type(form, R.id.etPassword, "secret123");
        form.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.waitFor(() -> tagged(form, "discontinuedDialog") != null, 5000));
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void thePasswordEyeShowsAndHidesThePassword() {
        Activity form = loginForm();
        EditText password = form.findViewById(R.id.etPassword);
        form.findViewById(R.id.passwordEye).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Besides dropping the dot mask, the eye switches the input class to plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        // Lets the first toggle settle before the second click puts the mask back.
        Screens.idle();
        form.findViewById(R.id.passwordEye).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void forgotPasswordSendsTheResetAndShowsTheServersMessage() {
        Activity form = loginForm();
        form.findViewById(R.id.tvForgotPassword).performClick();
        Activity forgot = Screens.follow(form, 5000);
        assertEquals(ForgotPasswordActivity.class, forgot.getClass());

        type(forgot, R.id.et_email, "not an email");
        forgot.findViewById(R.id.btn_send).performClick();
        // An invalid address is rejected locally with the app's own string, and no reset request
        // is sent.
        assertEquals(forgot.getString(R.string.error_email_invalid), banner(forgot));
        assertTrue(SERVER.received("POST", "api/v1/authentication/reset_password").isEmpty());

        type(forgot, R.id.et_email, "seller@example.com");
        forgot.findViewById(R.id.btn_send).performClick();
        assertTrue(Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We have sent instructions to reset your password to seller@example.com",
                shadowOf(dialog).getMessage().toString());
        // The backend recorded exactly one reset, for this address.
        assertEquals("[seller@example.com]", backend.passwordResetEmails.toString());
    }

    @Test
    public void theTabsOpenTheirScreensAndBackReturnsHome() {
        Activity main = mainScreen();
        // The intro dialog appears on this first main screen, and the later check on a second main
        // screen expects none.
        assertTrue(Screens.waitFor(() -> tagged(main, IntroDialogFragment.class.getSimpleName()) != null, 5000));
        select(main, 1, LotListFragment.class);
        select(main, 2, OrderListFragment.class);
        select(main, 3, ConversationListFragment.class);
        TabLayout tabs = select(main, 4, ProfileFragment.class);
        // With a complete profile, the profile tab shows its plain icon.
        assertEquals(R.drawable.ic_tab_profile, shadowOf(tabs.getTabAt(4).getIcon()).getCreatedFromResId());
        // Back from a non-home tab goes to home instead of leaving the screen.
        main.onBackPressed();
        assertTrue(Screens.waitFor(() -> shown(main, R.id.tab_content) instanceof HomeFragment, 5000));
        assertFalse(SERVER.received("GET", "api/v1/authentication/server_time").isEmpty());

        Activity again = Screens.start(new Intent(main, MainActivity.class));
        // The condition never holds, so this just lets 500 ms of pending work run before the
        // checks.
        Screens.waitFor(() -> false, 500);
        assertNull(tagged(again, IntroDialogFragment.class.getSimpleName()));
        // The second main screen neither shows the intro nor asks for the server time again, so
        // the count stays at 1.
        assertEquals(1, SERVER.received("GET", "api/v1/authentication/server_time").size());

        // Turning the device keeps the tab that was open.
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        select(turned.get(), 2, OrderListFragment.class);
        // Recreating the activity acts like a configuration change; the selected tab and its
        // fragment must survive it.
        turned.recreate();
        Screens.waitFor(() -> false, 500);
        assertTrue(shown(turned.get(), R.id.tab_content) instanceof OrderListFragment);
        assertEquals(2, ((TabLayout) turned.get().findViewById(R.id.tabs)).getSelectedTabPosition());
    }

    @Test
    public void theProfileTabWarnsWhileTheProfileHasDataNotFilled() {
        // Missing bank details make the profile count as incomplete, which switches the tab to its
        // alert icon.
        backend.users.get(1001L).bank_details = null;
        Activity main = mainScreen();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertTrue(Screens.waitFor(() -> tabs.getTabAt(4).getIcon() != null
                && shadowOf(tabs.getTabAt(4).getIcon()).getCreatedFromResId() == R.drawable.ic_tab_profile_alert, 5000));
    }

    @Test
    public void pickingALanguageRestartsTheAppInThatLanguage() {
        Activity main = mainScreen();
        select(main, 4, ProfileFragment.class);
        main.findViewById(R.id.btn_settings).performClick();
        Activity settings = Screens.follow(main, 5000);
        assertEquals(ProfileDetailActivity.class, settings.getClass());
        settings.findViewById(R.id.language).performClick();
        Activity languages = Screens.follow(settings, 5000);
        ViewGroup rows = languages.findViewById(R.id.group_languages);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // getText gives a CharSequence, so contentEquals compares it without a toString.
            if ("Nederlands".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        // Picking the language saves "nl" and restarts from the splash screen.
        Intent restart = shadowOf(languages).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("nl", PrefsManager.getLanguage());

        Activity splash = Screens.follow(languages, 5000);
        Activity home = Screens.follow(splash, 10000);
        // After splash, the home screen shows the Dutch label of the profile tab.
        assertTrue(Screens.text(home), Screens.text(home).contains("Profiel"));
    }

    @Test
    public void logOutForgetsTheUserAndReturnsToTheLoginForm() {
        Activity main = mainScreen();
        select(main, 4, ProfileFragment.class);
        main.findViewById(R.id.logout).performClick();
        // Checked right after the click with no wait, so logging out clears the user and token at
        // once.
        assertNull(UserInfoDatabaseManager.getInstance(main).getUserInfo());
        assertNull(PrefsManager.getUserToken());
        Activity splash = Screens.follow(main, 5000);
        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(AccountActivity.class, Screens.follow(splash, 10000).getClass());
    }

    private Activity deepLink(Activity main, String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolves the link through the package manager, so the test goes through whichever
        // activity the app registers for it, not a class it names itself.
        view.setClassName(main, main.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return Screens.start(view);
    }

    @Test
    public void deepLinksOpenTheirScreensOverTheRightTab() {
        Activity main = mainScreen();
        String[] links = {"catawikisell://view_lot/5001", "catawikisell://edit_lot/5004", "catawikisell://conversations/8001?order_id=7001"};
        Class<?>[] screens = {LotDetailsActivity.class, EditLotActivity.class, OrderMessagesActivity.class};
        Class<?>[] tabs = {LotListFragment.class, LotListFragment.class, ConversationListFragment.class};
        String[] shows = {"Art Deco vase", "Tiffany style table lamp", "Of course, I will send it insured"};
        for (int i = 0; i < links.length; i++) {
            Activity trampoline = deepLink(main, links[i]);
            // The trampoline finishes as soon as it has handed the link on.
            assertTrue(trampoline.isFinishing());
            Activity top = Screens.follow(trampoline, 5000);
            assertEquals(screens[i], top.getClass());
            String text = shows[i];
            assertTrue(Screens.text(top), Screens.waitFor(() -> Screens.text(top).contains(text), 5000));
            // The second follow from the trampoline gives the main screen it also started; its tab
            // must match the kind of content in the link.
            Activity under = Screens.follow(trampoline, 5000);
            Class<?> tab = tabs[i];
            assertTrue(links[i], Screens.waitFor(() -> tab.isInstance(shown(under, R.id.tab_content)), 5000));
        }
    }

    private void push(String link, int contentId) {
        // The data keys are those the push service reads; content_id also becomes the notification
        // id.
        RemoteMessage message = new RemoteMessage.Builder("seller").addData("message", "New message " + contentId)
                .addData("ll_title", "Buyer").addData("ll_deep_link_url", link).addData("content_id", "" + contentId).build();
        // The service is built and called directly instead of getting the message from Firebase.
        Robolectric.buildService(ReceivePushService.class).create().get().onMessageReceived(message);
    }

    @Test
    public void dismissingANotificationRemovesItFromItsGroup() {
        Activity main = mainScreen();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        push("catawikisell://conversations/8001", 8001);
        Notification shown = notifications.getNotification(NotificationGroup.CONVERSATIONS, 8001);
        // Starting the saved delete intent acts like the user swiping the notification away; the
        // trampoline handles it and finishes.
        Activity trampoline = Screens.start(shadowOf(shown.deleteIntent).getSavedIntent());
        assertTrue(trampoline.isFinishing());

        push("catawikisell://conversations/8002", 8002);
        assertNotNull(notifications.getNotification(NotificationGroup.CONVERSATIONS, 8002));
        // The group summary is looked up under the id Integer.MIN_VALUE.
        assertNull("a summary counts the dismissed message",
                notifications.getNotification(NotificationGroup.CONVERSATIONS, Integer.MIN_VALUE));
    }

    @Test
    public void aLinkDeliveredToTheOpenTrampolineIsTheOneFollowed() {
        Activity main = mainScreen();
        Intent first = new Intent(Intent.ACTION_VIEW, Uri.parse("catawikisell://view_lot/5001")).setClass(main, DeepLinkActivity.class);
        ActivityController<DeepLinkActivity> trampoline = Robolectric.buildActivity(DeepLinkActivity.class, first).setup();
        // setup() runs the trampoline through create, start and resume, and the first link opens
        // lot details.
        assertEquals(LotDetailsActivity.class.getName(), shadowOf(trampoline.get()).getNextStartedActivity().getComponent().getClassName());

        // A second link is sent to the same instance; what it starts must follow the new intent,
        // not the one it was created with.
        trampoline.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("catawikisell://conversations/8001?order_id=7001")));
        assertEquals(OrderMessagesActivity.class.getName(), shadowOf(trampoline.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
