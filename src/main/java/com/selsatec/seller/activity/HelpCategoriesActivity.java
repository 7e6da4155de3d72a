package com.selsatec.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.selsatec.seller.R;
import com.selsatec.seller.adapter.HelpCategoriesAdapter;
import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.db.tables.HelpSubCategory;
import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.loaders.HelpCategoriesLoader;
import com.selsatec.seller.presenters.lots.HelpCategoriesActivityContract;
import com.selsatec.seller.presenters.lots.HelpCategoriesActivityPresenter;
import com.selsatec.seller.sdk.ui.activities.lots.MessageToAuctioneerActivity;

import java.util.List;

/**
 * First step of a question about a lot, opened from the lot details: the user picks a help category,
 * then one of its subcategories, and goes on to a question screen (see goToNext). A sent message
 * closes this screen too.
 */
public class HelpCategoriesActivity extends FormBaseActivity
        implements HelpCategoriesActivityContract.View, HelpCategoriesAdapter.OnCategoryClickListener {

    private static final String ARG_LOT_ID = "ARG_LOT_ID";
    private static final int HELP_CATEGORIES_LOADER_ID = 1;

    private HelpCategoriesActivityContract.UserActions mUserActions;
    private HelpCategoriesAdapter mAdapter;
    private long mLotId;

    private final SelsatecLoaderCallback<List<HelpCategory>> mHelpCategoriesLoaderCallbacks =
            new SelsatecLoaderCallback<List<HelpCategory>>() {
                @Override
                public Loader<List<HelpCategory>> onCreateLoader(int id, Bundle args) {
                    return new HelpCategoriesLoader(HelpCategoriesActivity.this);
                }

                @Override
                public void onDataLoaded(Loader<List<HelpCategory>> loader, List<HelpCategory> data) {
                    mUserActions.onCategoriesLoaded(data);
                }
            };

    public static void start(Activity activity, long lotId) {
        Intent starter = new Intent(activity, HelpCategoriesActivity.class);
        starter.putExtra(ARG_LOT_ID, lotId);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_categories);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_message);

        mLotId = getIntent().getLongExtra(ARG_LOT_ID, -1);

        mAdapter = new HelpCategoriesAdapter(this, this);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);

        mUserActions = new HelpCategoriesActivityPresenter(this, this);

        getSupportLoaderManager().initLoader(HELP_CATEGORIES_LOADER_ID, null, mHelpCategoriesLoaderCallbacks);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called: from the subcategories Back returns to the categories, and only the
     * presenter closes the screen.
     */
    @Override
    public void onBackPressed() {
        mUserActions.clickBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MessageToAuctioneerActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCategoryClick(@NonNull HelpCategory category) {
        mUserActions.selectCategory(category);
    }

    @Override
    public void onSubCategoryClick(@NonNull HelpSubCategory category) {
        mUserActions.selectSubCategory(category);
    }

    //region HelpCategoriesActivityContract.View

    @Override
    public void showNetworkProgressDialog() {
        showProgressDialog(getString(R.string.label_loading));
    }

    @Override
    public void hideNetworkProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showNetworkError(String message) {
        if (TextUtils.isEmpty(message)) {
            showError(getString(R.string.error_generic));
        } else {
            showError(message);
        }
    }

    @Override
    public void showCategories(@NonNull List<HelpCategory> categories) {
        mAdapter.setItems(categories);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSubCategories(@NonNull List<HelpSubCategory> subCategories) {
        mAdapter.setItems(subCategories);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void closeView() {
        finish();
    }

    /**
     * A lot the app keeps as a draft (the home list's lots) is asked about on the app's question
     * screen, which reads that draft; any other lot on the SDK's, which loads the lot itself.
     */
    @Override
    public void goToNext(@NonNull HelpCategory category, @NonNull HelpSubCategory subCategory) {
        if (DatabaseManager.getInstance().getDraftDao().idExists(mLotId)) {
            com.selsatec.seller.activity.MessageToAuctioneerActivity.start(this, mLotId,
                    String.valueOf(category.getId()), String.valueOf(subCategory.getId()));
            return;
        }
        MessageToAuctioneerActivity.start(this, UserInfoDatabaseManager.getInstance(this).getUserInfo().getUser_id(), mLotId,
                String.valueOf(category.getId()), String.valueOf(subCategory.getId()));
    }

    //endregion
}
