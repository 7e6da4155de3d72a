/*
 * Robolectric tests of start-up against the stub server that AppTest provides. One test follows
 * the launcher to the login form and checks the requests the app made on the way. The other stops
 * the server to reach the splash screen's offline state, checks that its message counts down, then
 * restarts the server and retries.
 */
package com.selsatec.seller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.activity.AccountActivity;
import com.selsatec.stub.Screens;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

    @Test
    public void launcherLeadsToTheLoginForm() {
        Activity account = Screens.follow(Screens.launch(), 10000);

        assertEquals(AccountActivity.class, account.getClass());
        assertNotNull(account.findViewById(R.id.etUsername));
        assertNotNull(account.findViewById(R.id.etPassword));
        // Non-empty means the server saw at least one such request while the app was reaching the
        // login form.
        assertFalse(SERVER.received("POST", "api/v1/authentication/request_token").isEmpty());
        assertFalse(SERVER.received("GET", "api/v1/user/countries").isEmpty());
    }

    @Test
    public void withoutTheServerSplashCountsDownAndRetryTriesAgain() throws Exception {
        // Recovers the port from the server URL, which ends in ":port/", so the server can be
        // restarted on the same port the app calls.
        int port = Integer.parseInt(SERVER.url().replaceAll(".*:(\\d+)/$", "$1"));
        SERVER.stop();
        boolean restarted = false;
        try {
            Activity splash = Screens.launch();
            View noNetwork = splash.findViewById(R.id.nonetwork);
            TextView message = splash.findViewById(R.id.message);
            assertTrue(Screens.waitFor(() -> noNetwork.getVisibility() == View.VISIBLE, 10000));
            // The main looper runs on simulated time. The message is sampled 1 s and then 4 s
            // after the offline view showed, and the test expects the text to have changed.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            String before = message.getText().toString();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(before + " did not count down", !before.equals(message.getText().toString()));

            SERVER.start(port);
            // Set before the click, so the finally block does not start the server a second time
            // if a later step fails.
            restarted = true;
            splash.findViewById(R.id.retry).performClick();

            assertEquals(AccountActivity.class, Screens.follow(splash, 10000).getClass());
        } finally {
            // Restores the server when the test failed before restarting it, because later tests
            // share it as a static field.
            if (!restarted) {
                SERVER.start(port);
            }
        }
    }
}
