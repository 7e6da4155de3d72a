/*
 * Hosts the seller's five tabs (home, lots, orders, messages, profile) and swaps one fragment into
 * R.id.tab_content for whichever tab is chosen. Taps reach selectTab through onTabSelected, and
 * menu callbacks reach it directly; two one-shot flags tell onTabSelected when a caller has
 * already built the fragment with its own filter. The lots, orders and messages tabs need the user
 * id, so they stay empty until the user info loader delivers a UserInfo. At that point the
 * selected tab is rebuilt, the profile icon is updated and the intro dialog may be shown. The
 * selected position survives recreation through the saved instance state.
 */
package com.selsatec.seller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.seller.R;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.JobManager;
import com.selsatec.seller.data.network.AuthManager;
import com.selsatec.seller.fragment.HomeFragment;
import com.selsatec.seller.fragment.ProfileFragment;
import com.selsatec.seller.fragment.dialog.IntroDialogFragment;
import com.selsatec.seller.listener.MenuListener;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.model.ListingType;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.fragments.lots.LotListFragment;
import com.selsatec.seller.sdk.ui.fragments.messages.ConversationListFragment;
import com.selsatec.seller.sdk.ui.fragments.orders.OrderListFragment;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.selsatec.seller.utils.prefs.PrefsUtils;

public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, MenuListener {

    /**
     * Key for both the start intent extra and the saved-state entry that hold the selected tab
     * position.
     */
    private static final String EXTRA_TAB_POSITION = "tab_position";

    /**
     * Tab positions follow the order in which onCreate adds the tabs; home (0), orders (2) and
     * profile (4) are used as bare numbers.
     */
    public static final int TAB_LOTS = 1;
    public static final int TAB_MESSAGES = 3;
    private static final int USER_INFO_LOADER_ID = 0;

    @Bind(R.id.tabs)
    TabLayout tabs;

    /**
     * Stays null until the loader delivers; selectTab leaves the lots, orders and messages tabs
     * unbuilt while it is null.
     */
    @Nullable
    private UserInfo mUserInfo;
    /**
     * Kept so checkProfileAlert can swap this tab's icon later.
     */
    private TabLayout.Tab mProfileTab;

    /**
     * Set by a caller that has already replaced the fragment with a chosen filter, so the next
     * onTabSelected skips its default rebuild; cleared after every selected or reselected
     * callback.
     */
    private boolean mOrderStatusClicked;
    private boolean mListingClicked;

    /**
     * Used to run loader results outside the loader callback; mPendingTask holds intro work
     * deferred to onResume.
     */
    private final Handler mHandler = new Handler();
    @Nullable
    private Runnable mPendingTask;

    public static void start(@NonNull final Context context) {
        context.startActivity(getStartIntent(context, 0));
    }

    /**
     * tabPosition must be a valid index from 0 to 4, because onCreate selects that tab index
     * directly.
     */
    public static Intent getStartIntent(@NonNull final Context context, final int tabPosition) {
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB_POSITION, tabPosition);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this, this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The indicator is hidden; selection is shown instead through the custom views' selected
        // state (updateTabSelectedState).
        tabs.setSelectedTabIndicatorHeight(0);

        tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_home).setText(R.string.tab_home));
        tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_lots).setText(R.string.tab_lots));
        tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_orders).setText(R.string.title_orders));
        tabs.addTab(tabs.newTab().setIcon(R.drawable.ic_tab_messages).setText(R.string.title_messages));
        mProfileTab = tabs.newTab().setIcon(R.drawable.ic_tab_profile).setText(R.string.tab_profile);
        tabs.addTab(mProfileTab);

        // Every tab gets the R.layout.tab custom view, and updateTabSelectedState relies on
        // getCustomView being set.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setCustomView(R.layout.tab);
        }

        // The listener is registered only after all tabs exist, so the automatic selection of the
        // first added tab builds no fragment.
        tabs.setOnTabSelectedListener(this);

        // The saved state takes precedence over the start intent; both default to the home tab.
        final int tabPosition = savedInstanceState != null
            ? savedInstanceState.getInt(EXTRA_TAB_POSITION, 0)
            : getIntent().getIntExtra(EXTRA_TAB_POSITION, 0);
        final boolean recreated = savedInstanceState != null;
        // Runs later on the main thread, so the check below skips the work if the activity has
        // been destroyed in the meantime.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                // A fragment restored with the activity is kept: only the selection is moved to it.
                if (recreated && getSupportFragmentManager().findFragmentById(R.id.tab_content) != null) {
                    // Both flags make the select() below a no-op in onTabSelected. For example,
                    // when the activity is restored on lots (1), select() fires onTabSelected,
                    // both branches are skipped, and the flags are cleared. The marker is
                    // therefore updated by hand.
                    mListingClicked = true;
                    mOrderStatusClicked = true;
                    tabs.getTabAt(tabPosition).select();
                    updateTabSelectedState(tabPosition);
                    return;
                }
                // Tab 0 is already selected as the first added tab, so select() would only fire
                // onTabReselected; selectTab is called directly instead.
                if (tabPosition == 0) {
                    selectTab(tabPosition, null, null);
                } else {
                    // This goes through onTabSelected with its default filters; if the user info
                    // has not loaded yet, onLoadFinished rebuilds the tab.
                    tabs.getTabAt(tabPosition).select();
                }
            }
        });

        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
        // The signed-in user is stored by now: refresh the notification settings in the background.
        JobManager.getInstance(this).getNotificationSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the server time sync only when an earlier attempt was recorded as failed.
        if (PrefsManager.isSyncServertimeFailed()) {
            AuthManager.getInstance().syncServerTime();
        }
        // Runs the intro task deferred by onLoadFinished once, then drops it.
        if (mPendingTask != null) {
            mPendingTask.run();
            mPendingTask = null;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the same tab.
        outState.putInt(EXTRA_TAB_POSITION, tabs.getSelectedTabPosition());
    }

    @Override
    public void onBackPressed() {

        final Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.tab_content);

        // Back from any tab other than home returns to home, because selecting tab 0 builds a
        // fresh HomeFragment. Only on home, or with no fragment shown, does back leave the
        // activity.
        if (currentFragment != null && !(currentFragment instanceof HomeFragment)) {
            tabs.getTabAt(0).select();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // With no flag set, lots open on active listings (first call) and orders on paid orders
        // (second call); every other tab is built once, by the first call.
        if (!mListingClicked) {
            selectTab(tab.getPosition(), ListingType.active, null);
        }
        // Example: tapping orders with both flags false first calls selectTab(2, active, null),
        // which builds nothing because orderStatus is null. It then calls selectTab(2, null,
        // PAID), which builds the paid order list.
        if (!mOrderStatusClicked && tab.getPosition() == 2) {
            selectTab(tab.getPosition(), null, Order.OrderStatus.PAID);
        }
        mListingClicked = false;
        mOrderStatusClicked = false;
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
        // When a menu callback targets the tab that is already selected, this fires instead of
        // onTabSelected, so the flag is cleared here too.
        mListingClicked = false;
        mOrderStatusClicked = false;
    }

    @Override
    public void onCreateLotClicked() {
        // Does nothing until the user info has loaded.
        if (mUserInfo != null) {

            AnalyticsManager.getInstance().sendEvent("Lot creation", "Seller Lot Wizard: new draft", null);

            EditLotActivity.start(this, mUserInfo.getUser_id(), -1L);
        }
    }

    @Override
    public void onListingClicked(@NonNull ListingType state) {
        AnalyticsManager.getInstance().sendEvent("Lot management", "Lots List: change filter", state.toString());

        // The flag is set and the fragment built before select(), so the onTabSelected that
        // select() fires does not overwrite the chosen filter with active listings.
        mListingClicked = true;
        selectTab(TAB_LOTS, state, null);
        tabs.getTabAt(TAB_LOTS).select();
    }

    @Override
    public void onOrderStatusClicked(@NonNull Order.OrderStatus orderStatus) {
        // Same ordering as onListingClicked: the orders fragment is built with the chosen status
        // first, and the flag stops onTabSelected from replacing it with the paid list.
        mOrderStatusClicked = true;
        selectTab(2, null, orderStatus);
        tabs.getTabAt(2).select();
    }

    /**
     * Marks only the custom view at selectedPosition as selected.
     */
    private void updateTabSelectedState(final int selectedPosition) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).getCustomView().setSelected(selectedPosition == i);
        }
    }

    /**
     * Always moves the selection marker, but the content and title change only when the tab's
     * fragment can be built. Lots needs a state, orders needs a status, and lots, orders and
     * messages all need mUserInfo. commitAllowingStateLoss lets this run after onSaveInstanceState
     * without throwing, at the risk that the change is not kept in saved state.
     */
    private void selectTab(
        final int tabPosition,
        @Nullable final ListingType state,
        @Nullable final Order.OrderStatus orderStatus) {
        updateTabSelectedState(tabPosition);
        switch (tabPosition) {
            case 0:
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tab_content, HomeFragment.create())
                    .commitAllowingStateLoss();
                setTitle(R.string.title_home);
                break;
            case TAB_LOTS:
                if (state != null && mUserInfo != null) {
                    getSupportFragmentManager().beginTransaction()
                        .replace(
                            R.id.tab_content,
                            LotListFragment.newInstance(mUserInfo.getUser_id(), ListingType.toSDKListingType(state), true))
                        .commitAllowingStateLoss();
                    setTitle(R.string.title_lots);
                }
                break;
            case 2:
                if (orderStatus != null && mUserInfo != null) {
                    getSupportFragmentManager().beginTransaction()
                        .replace(R.id.tab_content, OrderListFragment.newInstance(orderStatus, mUserInfo.getUser_id()))
                        .commitAllowingStateLoss();
                    setTitle(R.string.title_orders);
                }
                break;
            case TAB_MESSAGES:
                if (mUserInfo != null) {
                    getSupportFragmentManager().beginTransaction()
                        .replace(R.id.tab_content, ConversationListFragment.newInstance(mUserInfo.getUser_id()))
                        .commitAllowingStateLoss();
                    setTitle(R.string.title_messages);
                }
                break;
            case 4:
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tab_content, ProfileFragment.create())
                    .commitAllowingStateLoss();
                setTitle(R.string.title_profile);
                break;
            // Unknown positions change only the selection marker.
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to whatever fragment currently fills the tab content.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tab_content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void checkProfileAlert(@NonNull UserInfo userInfo) {
        // Shows the alert icon while the user info reports unfilled data, and the plain icon
        // otherwise.
        if (mProfileTab != null) {
            mProfileTab.setIcon(userInfo.hasDataNotFilled() ?
                R.drawable.ic_tab_profile_alert :
                R.drawable.ic_tab_profile);
        }
    }

    private final LoaderManager.LoaderCallbacks<UserInfo> mUserInfoLoaderCallbacks = new LoaderManager.LoaderCallbacks<UserInfo>() {

        @Override
        public Loader<UserInfo> onCreateLoader(final int id, final Bundle args) {
            return new UserInfoLoader(MainActivity.this);
        }

        @Override
        public void onLoadFinished(final Loader<UserInfo> loader, final UserInfo userInfo) {
            // Stored even when null, which keeps the user-dependent tabs unbuilt.
            mUserInfo = userInfo;

            if (userInfo != null) {
                // The work is posted because fragment transactions and dialogs must not be started
                // from inside onLoadFinished.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkProfileAlert(userInfo);
                        // A lots, orders or messages tab selected before the user info loaded
                        // (a deep link's start tab) is still empty: build it now.
                        if (tabs.getSelectedTabPosition() > 0
                                && getSupportFragmentManager().findFragmentById(R.id.tab_content) == null) {
                            onTabSelected(tabs.getTabAt(tabs.getSelectedTabPosition()));
                        }

                        // A dialog can't be shown after the state was saved, so defer it to onResume
                        if (mStateSaved) {
                            mPendingTask = new Runnable() {
                                @Override
                                public void run() {
                                    // The preference is read when the task runs in onResume, not
                                    // when it is queued.
                                    if (PrefsUtils.getBooleanPref("show_intro", true)) {
                                        showIntroScreen(userInfo);
                                    }
                                }
                            };
                        } else {
                            if (PrefsUtils.getBooleanPref("show_intro", true)) {
                                showIntroScreen(userInfo);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onLoaderReset(final Loader<UserInfo> loader) {}

    };

    private void showIntroScreen(@NonNull UserInfo userInfo) {
        IntroDialogFragment introDialogFragment =
            IntroDialogFragment.getInstance(
                getString(R.string.welcome_title,
                    TextUtils.isEmpty(userInfo.getFirstName()) ? userInfo.getUserName() : userInfo.getFirstName()),
                getString(R.string.intro_message));
        introDialogFragment.show(getSupportFragmentManager(), IntroDialogFragment.class.getSimpleName());
        // Cleared after showing, so later loads no longer open the intro.
        PrefsUtils.setBooleanPref("show_intro", false);
    }

}
