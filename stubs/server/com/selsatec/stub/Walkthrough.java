// The start command (see README): runs the stand-in server with its seed data where the build's
// selsatec.endpoint setting points (its live-bid channel where selsatec.pubnub.origin does), starts
// the app from its launcher under Robolectric, and prints what each screen it reaches shows: the
// start, the login form, then the main screen's tabs.
package com.selsatec.stub;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Walkthrough {

    @Test
    public void run() throws Exception {
        String endpoint = System.getProperty("selsatec.endpoint");
        StubServer server = new StubServer();
        StubServer live = new StubServer();
        new Backend(server, live).seed();
        server.start(Integer.parseInt(endpoint.replaceAll(".*:(\\d+)/$", "$1")));
        live.start(Integer.parseInt(System.getProperty("selsatec.pubnub.origin").replaceAll(".*:(\\d+)$", "$1")));
        try {
            Activity splash = Screens.launch();
            show(splash);
            Activity account = Screens.follow(splash, 10000);
            show(account);

            Activity root = account;
            int user = id(root, "etUsername");
            ((EditText) root.findViewById(user)).setText("seller@example.com");
            ((EditText) root.findViewById(id(root, "etPassword"))).setText("secret123");
            root.findViewById(id(root, "btn_login")).performClick();
            Activity main = Screens.follow(account, 10000);
            TabLayout tabs = main.findViewById(id(main, "tabs"));
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                Screens.waitFor(() -> false, 1500);
                show(main);
            }
        } finally {
            server.stop();
            live.stop();
        }
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void show(Activity activity) {
        Screens.waitFor(() -> false, 1000);
        StringBuilder fragments = new StringBuilder();
        if (activity instanceof AppCompatActivity) {
            for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
                fragments.append(' ').append(f.getClass().getSimpleName());
            }
        }
        System.out.println("==== " + activity.getClass().getSimpleName() + fragments);
        System.out.println(Screens.text(activity));
    }
}
