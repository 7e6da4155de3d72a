/*
 * Single container screen that shows one profile-related fragment, chosen by the int "type" extra:
 * settings, settings opened on the language option, FAQ, about or app feedback. The fragment is
 * added once, on first creation, and the fragment manager restores it after recreation. The Up
 * button gives the current fragment a chance to handle it before the activity finishes.
 */
package com.selsatec.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.fragment.AboutFragment;
import com.selsatec.seller.fragment.AppFeedbackFragment;
import com.selsatec.seller.fragment.FaqFragment;
import com.selsatec.seller.fragment.SettingsFragment;
import com.selsatec.seller.listener.BackPressedListener;

public class ProfileDetailActivity extends BaseActivity {

    /**
     * Values for the "type" extra; any other value, or a missing extra, ends up as an empty
     * Fragment.
     */
    public static final int TYPE_SETTINGS = 1;
    public static final int TYPE_FAQ = 2;
    public static final int TYPE_ABOUT = 3;
    public static final int TYPE_FEEDBACK = 4;
    public static final int TYPE_SETTINGS_LANGUAGE = 5;


    public static void start(Context context, int type) {
        Intent starter = new Intent(context, ProfileDetailActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }


    /**
     * Same as the one-argument start, but also puts a "name" extra into the intent.
     */
    public static void start(Context context, int type, String name) {
        Intent starter = new Intent(context, ProfileDetailActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_profile);
        ButterKnife.bind(this, this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Fragment fragment;
        // A missing extra yields -1, which reaches the default branch.
        switch (getIntent().getIntExtra("type", -1)) {

            case TYPE_SETTINGS:
            case TYPE_SETTINGS_LANGUAGE:
                // Both settings types share one fragment; the flag is true only for
                // TYPE_SETTINGS_LANGUAGE.
                fragment = SettingsFragment.create(
                        getIntent().getIntExtra("type", -1) == TYPE_SETTINGS_LANGUAGE
                );

                break;
            case TYPE_FAQ:
                fragment = FaqFragment.create();
                break;
            case TYPE_ABOUT:
                fragment = AboutFragment.create();
                break;
            case TYPE_FEEDBACK:
                fragment = AppFeedbackFragment.create();
                break;
            default:
                // error here
                fragment = new Fragment();
                break;
        }
        // On recreation the fragment manager already holds the restored fragment, so adding again
        // would stack a second copy; the fragment built above is then simply discarded.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_content, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;

        // If the fragment implements BackPressedListener and returns true, it has handled Up
        // itself; otherwise, and also when there is no fragment, the activity finishes.
        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
            if (fragment != null
                    && fragment instanceof BackPressedListener
                    && ((BackPressedListener) fragment).performOnBackPressed()) {
                // do nothing here we handle it!
            } else {
                finish();
            }
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }
}
