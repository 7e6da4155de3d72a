/*
 * Shows notification toggles grouped into a lot-related section and a messages section. onCreate
 * sets the layout, binds the views, creates the presenter and starts a loader whose result goes to
 * the presenter through onSettingsLoaded. The presenter then calls back into
 * showNotificationSettings, showProgress, hideProgress and closeView. Each switch flip is sent to
 * the presenter as the field name with its new state.
 */
package com.selsatec.seller.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.BaseActivity;
import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.loaders.SettingsLoader;
import com.selsatec.seller.presenters.settings.NotificationSettingsActivityContract;
import com.selsatec.seller.presenters.settings.NotificationSettingsActivityPresenter;

import java.util.List;

public class NotificationSettingsActivity extends BaseActivity implements NotificationSettingsActivityContract.View{

    /**
     * initLoader reuses an existing loader with this id rather than creating a new one.
     */
    private static final int LOADER_ID_SETTINGS = 0;

    @Bind(R.id.containerSettings)
    LinearLayout mContainerSettings;

    @Bind(R.id.containerLotRelated)
    LinearLayout mContainerLotRelated;

    @Bind(R.id.containerMessages)
    LinearLayout mContainerMessages;

    @Bind(R.id.containerProgress)
    FrameLayout mContainerProgress;

    private NotificationSettingsActivityContract.UserActions mUserActions;

    /**
     * Creates a SettingsLoader bound to this activity and passes each loaded Settings to the
     * presenter.
     */
    private SelsatecLoaderCallback<Settings> mSettingsLoaderCallback = new
            SelsatecLoaderCallback<Settings>() {
                @Override
                public Loader<Settings> onCreateLoader(int id, Bundle args) {
                    return new SettingsLoader(NotificationSettingsActivity.this);
                }

                @Override
                public void onDataLoaded(Loader<Settings> loader, Settings data) {
                    mUserActions.onSettingsLoaded(data);
                }
            };

    public static void startActivity(@NonNull Context context) {
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.cw_seller_title_push_notifications);

        // Binding must follow setContentView, because the bound ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        // Created before initLoader, because onDataLoaded dereferences mUserActions.
        mUserActions = new NotificationSettingsActivityPresenter(this, this);

        getSupportLoaderManager().initLoader(LOADER_ID_SETTINGS, null, mSettingsLoaderCallback);

    }

    @Override
    public void showNotificationSettings(@NonNull List<Settings.NotificationSettingsField> settings) {
        // Safe to call again on a new load: a switch is found by its tag, which is the field name,
        // and reused, so states are updated instead of rows being duplicated. Fields that map to
        // no section are skipped.
        for (final Settings.NotificationSettingsField settingsField: settings) {
            LinearLayout container = getContainerForSettingsField(settingsField);
            if (container != null) {
                SwitchCompat switchCompat = (SwitchCompat) container.findViewWithTag(settingsField.getName());
                if (switchCompat == null) {
                    switchCompat = (SwitchCompat) LayoutInflater.from(this).
                            inflate(R.layout.view_settings_switch, container, false);
                    switchCompat.setText(settingsField.getTitle());
                    switchCompat.setTag(settingsField.getName());
                    container.addView(switchCompat);
                }
                // The listener is detached before setChecked, so applying the loaded value is not
                // reported back to the presenter as a change. It is then reattached to catch user
                // flips.
                switchCompat.setOnCheckedChangeListener(null);
                switchCompat.setChecked(settingsField.isEnabled());
                switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mUserActions.changeNotificationSettings(settingsField.getName(), isChecked);
                    }
                });
            }

        }
    }

    @Override
    public void showProgress() {
        mContainerProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mContainerProgress.setVisibility(View.GONE);
    }

    /**
     * Maps a field name, ignoring case, to its section. "lot_adjustments_required" and
     * "lot_approved" go to the lot-related container and "message" goes to the messages container.
     * Any other name returns null, which the caller skips.
     */
    private LinearLayout getContainerForSettingsField(@NonNull Settings.NotificationSettingsField settingsField) {

        LinearLayout container = null;
        if ("lot_adjustments_required".
                equalsIgnoreCase(settingsField.getName())
                || "lot_approved".
                equalsIgnoreCase(settingsField.getName())) {
            container = mContainerLotRelated;
        } else if ("message".
                equalsIgnoreCase(settingsField.getName())) {
            container = mContainerMessages;
        }

        return container;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // The toolbar's home button closes this screen.
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result =  super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void closeView() {
        finish();
    }
}
