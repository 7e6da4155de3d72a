/*
 * Shows the user's addresses in a list with sticky headers and dividers, split between view and
 * presenter. The activity forwards the back arrow, address taps and loaded user info to
 * AddressListActivityPresenter. The presenter calls back through the contract methods to fill the
 * list, show progress or errors, open an address, or close the screen. User info comes from a
 * UserInfoLoader through BaseActivity's SelsatecLoaderCallback. That callback posts each result to
 * the main thread and holds it back while instance state is saved.
 */
package com.selsatec.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.selsatec.seller.adapter.AddressesAdapter;
import com.selsatec.seller.data.db.tables.Address;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.loaders.UserInfoLoader;
import com.selsatec.seller.presenters.profile.AddressListActivityContract;
import com.selsatec.seller.presenters.profile.AddressListActivityPresenter;
import com.selsatec.seller.widget.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.Collection;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddressListActivity extends FormBaseActivity implements AddressListActivityContract.View,
        AddressesAdapter.AddressClickListener {

    /**
     * This id is scoped to this activity's LoaderManager. BaseActivity also uses it as the key for
     * deferred deliveries, so any other loader here needs a distinct id.
     */
    private static final int USER_INFO_LOADER_ID = 1;

    @Bind(R.id.rvAddresses)
    RecyclerView mRecyclerView;

    private AddressesAdapter mAdapter;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;
    private RecyclerView.LayoutManager mLayoutManager;
    private StickyRecyclerHeadersDecoration mHeaderDecoration;
    private AddressListActivityContract.UserActions mUserActions;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyContextWrapper.wrap(getApplicationContext());

        setContentView(R.layout.activity_address_list);
        // This must follow setContentView; otherwise rvAddresses cannot be found and the
        // required-view lookup fails.
        ButterKnife.bind(this, this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(R.string.title_addresses);

        // The list is set up before the presenter and the loader start, so mAdapter and
        // mHeaderDecoration exist before showAddresses can be called.
        initRecyclerView();
        mUserActions = new AddressListActivityPresenter(this, this);
        // After recreation, initLoader reuses the existing loader with this id. Its already-loaded
        // data can then reach the callback again.
        getSupportLoaderManager().initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    /**
     * Created as a field initializer, so the callback's Handler is built during construction on
     * the main thread.
     */
    private final SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks = new SelsatecLoaderCallback<UserInfo>() {

        @Override
        public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
            return new UserInfoLoader(AddressListActivity.this);
        }

        @Override
        public void onDataLoaded(Loader<UserInfo> loader, UserInfo data) {
            // User info is passed on unchanged. The presenter decides which addresses to show.
            mUserActions.onNewUserInfo(data);
        }

    };

    private void initRecyclerView() {
        mAdapter = new AddressesAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
        // The guard blocks vertical scrolling while item animations are running.
        mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        mRecyclerViewTouchActionGuardManager.setEnabled(true);
        mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);

        // The header decoration takes its header views from the adapter.
        mHeaderDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(mHeaderDecoration);
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(this,
                R.drawable.lot_divider), null, true, true));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        boolean result = false;
        // android.R.id.home is the toolbar's up arrow. The presenter decides what it does, for
        // example calling closeView.
        if (item.getItemId() == android.R.id.home) {
            mUserActions.clickBack();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void showAddresses(@NonNull Collection<Address> addresses) {
        mAdapter.setItems(addresses);
        // The decoration caches header views, so it is invalidated before the data-change notice;
        // otherwise headers from the old items could be drawn.
        mHeaderDecoration.invalidateHeaders();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNetworkProgressDialog() {
        showProgressDialog(getString(R.string.label_uploading));
    }

    @Override
    public void hideNetworkProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showNetworkError(String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void goToAddress(@NonNull Address address) {
        ProfileAddressDetailsActivity.start(this, address.getId(), address.getType());
    }

    @Override
    public void onAddressClick(@NonNull Address address) {
        mUserActions.clickAddress(address);
    }

}
