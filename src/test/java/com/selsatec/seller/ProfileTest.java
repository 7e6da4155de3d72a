package com.selsatec.seller;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selsatec.seller.activity.AddressListActivity;
import com.selsatec.seller.activity.ChangePasswordActivity;
import com.selsatec.seller.activity.MyProfileActivity;
import com.selsatec.seller.activity.ProfileAccountDetailsActivity;
import com.selsatec.seller.activity.ProfileBankAccountActivity;
import com.selsatec.seller.fragment.ProfileFragment;
import com.selsatec.stub.Screens;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    /** The main screen with the Profile tab selected. */
    private Activity profileTab() {
        long t0 = System.currentTimeMillis();
        Activity splash = Screens.launch();
        System.out.println("TIMING launch " + (System.currentTimeMillis() - t0));
        Activity acc = Screens.follow(splash, 10000);
        System.out.println("TIMING acc " + (System.currentTimeMillis() - t0));
        Activity main = mainScreen();
        System.out.println("TIMING main " + (System.currentTimeMillis() - t0));
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(4).select();
        assertTrue(Screens.waitFor(() -> ((AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.tab_content) instanceof ProfileFragment, 5000));
        return main;
    }

    /** Taps a view of the screen and returns the screen it opens. */
    private static Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return Screens.follow(from, 5000);
    }

    private static boolean alertShown(Activity screen, int rowId) {
        return screen.findViewById(rowId).findViewById(R.id.profile_item_alert).getVisibility() == View.VISIBLE;
    }

    @Test
    public void myProfileShowsTheNameAndAlertsAndOpensItsScreens() {
        backend.users.get(1001L).email.confirmed = false;
        backend.users.get(1001L).bank_details = null;
        Activity main = profileTab();
        assertTrue(Screens.text(main), Screens.text(main).contains("Sanne Bakker"));

        Activity profile = open(main, R.id.btn_profile);
        assertEquals(MyProfileActivity.class, profile.getClass());
        assertTrue(Screens.text(profile), Screens.text(profile).contains("seller@example.com"));
        assertTrue(alertShown(profile, R.id.account_details));
        assertTrue(alertShown(profile, R.id.bank_account));
        assertTrue(!alertShown(profile, R.id.addresses));

        int[] rows = {R.id.account_details, R.id.addresses, R.id.password, R.id.bank_account};
        Class<?>[] screens = {ProfileAccountDetailsActivity.class, AddressListActivity.class,
                ChangePasswordActivity.class, ProfileBankAccountActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Screens.idle();
            profile.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
