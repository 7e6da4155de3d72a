/*
 * Shows the auctions categories for a lot and opens AuctionsActivity for the category the user
 * taps. start stores the lot id in the intent. The presenter is built without that id and reports
 * only category ids, so openAuctions reads the lot id back from the intent and forwards both ids.
 * A tap cancels the presenter's network calls and schedules onAuctionCategorySelected on a
 * Handler, and onPause removes any call still pending. A data observer on the adapter keeps the
 * screen-wide loading indicator visible while the list is empty.
 */
package com.selsatec.seller.sdk.ui.activities.auctions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.auctions.AuctionsCategoriesContract;
import com.selsatec.seller.sdk.presenters.auctions.AuctionsCategoriesPresenter;
import com.selsatec.seller.sdk.ui.adapters.AuctionsCategoriesAdapter;

import java.util.List;

public class AuctionsCategoriesActivity extends BaseActivity
    implements AuctionsCategoriesContract.View {

  private RecyclerView mRecyclerView;

  private AuctionsCategoriesAdapter mAuctionsCategoriesAdapter;

  private View mProgressBar;

  /**
   * Holds at most one pending category selection, because each tap clears it before posting and
   * onPause clears it outright.
   */
  private final Handler mHandler = new Handler();

  private AuctionsCategoriesContract.UserActions mUserActions;

  /**
   * Shows the loading indicator while the adapter has no items.
   */
  private final RecyclerView.AdapterDataObserver mAdapterDataObserver =
      new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          super.onChanged();
          // Called only for full data change notifications; zero categories shows the indicator
          // and any other count hides it, so three categories hide it once the adapter notifies.
          if (mAuctionsCategoriesAdapter.getItemCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
          } else {
            mProgressBar.setVisibility(View.GONE);
          }
        }
      };

  /**
   * Starts this activity.
   *
   * @param activity app activity
   * @param lotId    id of the lot
   */
  public static void start(@NonNull final Activity activity, final long lotId) {
    final Intent intent = new Intent(activity, AuctionsCategoriesActivity.class);
    intent.putExtra("ARG_LOT_ID", lotId);
    activity.startActivity(intent);
  }

  /**
   * Init views
   */
  private void bindViews() {
    mRecyclerView = (RecyclerView) findViewById(R.id.photos_recycler_view);
    mProgressBar = findViewById(R.id.auction_progressbar_loading);
  }

  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auctions_categories);

    bindViews();

    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            onBackPressed();
          }
        });
    toolbar.setTitle(getString(R.string.title_ourauctions));

    mAuctionsCategoriesAdapter = new AuctionsCategoriesAdapter();
    mAuctionsCategoriesAdapter.setOnAuctionsCategoryClickListener(
        new AuctionsCategoriesAdapter.OnAuctionsCategoryClickListener() {
          @Override
          public void onClick(final long auctionsCategoryId) {
            // The presenter field is assigned at the end of onCreate and taps only arrive
            // afterwards. Clearing the handler first lets a second tap replace a first one that
            // has not yet fired.
            mUserActions.cancelNetworkCalls();
            mHandler.removeCallbacksAndMessages(null);
            // 350 ms on API 21 and above, 0 on older versions; even with 0 the call runs on a
            // later pass of the main loop, not inside the click.
            mHandler.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    mUserActions.onAuctionCategorySelected(auctionsCategoryId);
                  }
                },
                Build.VERSION.SDK_INT >= 21 ? 350 : 0);
          }
        });
    // Registered before the adapter is attached, so the first list delivered already drives the
    // indicator.
    mAuctionsCategoriesAdapter.registerAdapterDataObserver(mAdapterDataObserver);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mAuctionsCategoriesAdapter);

    // Built after the adapter and views exist, so callbacks such as showAuctionsCategories have a
    // target.
    mUserActions = new AuctionsCategoriesPresenter(this, this);
  }

  @Override
  protected void onPause() {
    // Keeps a delayed selection from starting AuctionsActivity after this screen has paused.
    mHandler.removeCallbacksAndMessages(null);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Undoes the onCreate registration so the adapter no longer calls into this destroyed
    // activity.
    mAuctionsCategoriesAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
    super.onDestroy();
  }

  @Nullable
  @Override
  protected BaseContract.UserActions getUserActions() {
    return mUserActions;
  }

  @Override
  public void showAuctionsCategories(
      @Nullable final List<AuctionsCategory> auctionsCategoryList) {
    mAuctionsCategoriesAdapter.setItems(auctionsCategoryList);
  }

  @Override
  public void openAuctions(final long auctionsCategoryId) {
    // The lot id comes from this activity's own intent and is -1 if it was started without one.
    AuctionsActivity.start(
        this, getIntent().getLongExtra("ARG_LOT_ID", -1), auctionsCategoryId);
  }

  @Override
  public void hideProgressBar() {
    // Hides the indicator directly, independent of the observer's item count check.
    mProgressBar.setVisibility(View.GONE);
  }
}
