/*
 * Lists the auctions of one auctions category for a lot and hands the chosen auction to a
 * presenter. start packs the lot id and the category id into the intent. onCreate reads both back,
 * using -1 when an extra is absent, and passes them to AuctionsPresenter, which then drives the
 * screen through the AuctionsContract.View methods below. A tap on a row cancels the presenter's
 * network calls and schedules the selection on a Handler, and onPause drops any selection still
 * pending. The presenter can then open AuctionThemesActivity with the same lot id, or go to
 * EditLotActivity through closeView.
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
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.legacy.activity.AuctionThemesActivity;
import com.selsatec.seller.sdk.presenters.auctions.AuctionsContract;
import com.selsatec.seller.sdk.presenters.auctions.AuctionsPresenter;
import com.selsatec.seller.sdk.ui.activities.lots.EditLotActivity;
import com.selsatec.seller.sdk.ui.adapters.AuctionsAdapter;

import java.util.List;

public class AuctionsActivity extends BaseActivity implements AuctionsContract.View {

  /**
   * Intent key for the category id; the lot id uses the literal "ARG_LOT_ID" instead, which must
   * be spelled the same in start, onCreate and openAuctionThemes.
   */
  public static final String ARG_AUCTIONS_CATEGORY_ID = "ARG_AUCTIONS_CATEGORY_ID";

  /**
   * Main-thread handler that holds at most one pending auction selection, since each tap clears it
   * before posting and onPause clears it outright.
   */
  private final Handler mHandler = new Handler();

  private AuctionsAdapter mAuctionsAdapter;

  private RecyclerView mRecyclerView;

  private View mProgressBar;

  private TextView mTitleTextView;

  private AuctionsContract.UserActions mUserActions;

  /**
   * Shows the loading indicator while the adapter has no items.
   */
  private final RecyclerView.AdapterDataObserver mAdapterDataObserver =
      new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
          super.onChanged();
          // Runs only when the adapter reports a full data change; zero auctions shows the
          // screen-wide indicator again and any other count hides it, while hideProgressBar lets
          // the presenter hide it regardless of the count.
          if (mAuctionsAdapter.getItemCount() == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
          } else {
            mProgressBar.setVisibility(View.GONE);
          }
        }
      };

  /**
   * Starts this activity.
   *
   * @param activity          app activity
   * @param lotId             id of the lot
   * @param auctionsCategoryId id of the auction category
   */
  public static void start(@NonNull final Activity activity,
                           final long lotId,
                           final long auctionsCategoryId) {
    final Intent intent = new Intent(activity, AuctionsActivity.class);
    intent.putExtra("ARG_LOT_ID", lotId);
    intent.putExtra(ARG_AUCTIONS_CATEGORY_ID, auctionsCategoryId);
    activity.startActivity(intent);
  }

  /**
   * Init views
   */
  private void bindViews() {
    mTitleTextView = (TextView) findViewById(R.id.auction_title);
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

    mAuctionsAdapter = new AuctionsAdapter();
    mAuctionsAdapter.setOnAuctionClickListener(
        new AuctionsAdapter.OnAuctionClickListener() {
          @Override
          public void onClick(@NonNull final Auction auction) {
            // mUserActions is assigned at the end of onCreate, but taps can only arrive after
            // onCreate returns, so it is set by then. Clearing the handler first means a second
            // tap made before the first has run replaces it.
            mUserActions.cancelNetworkCalls();
            mHandler.removeCallbacksAndMessages(null);
            // On API 21 and above the presenter call waits 350 ms; on older versions the delay is
            // 0, which still posts it to run after the current click handling instead of inside
            // it.
            mHandler.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    mUserActions.onAuctionSelected(auction);
                  }
                },
                Build.VERSION.SDK_INT >= 21 ? 350 : 0);
          }
        });
    // Registered before the adapter is attached and before the presenter exists, so the first list
    // the presenter delivers already updates the indicator.
    mAuctionsAdapter.registerAdapterDataObserver(mAdapterDataObserver);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mAuctionsAdapter);

    // Built last so that any view callbacks the presenter makes, such as showAuctions, find the
    // adapter and views already set up.
    mUserActions =
        new AuctionsPresenter(
            this,
            getIntent().getLongExtra("ARG_LOT_ID", -1),
            getIntent().getLongExtra(ARG_AUCTIONS_CATEGORY_ID, -1),
            this);
  }

  @Override
  protected void onPause() {
    // Removes a scheduled selection so it cannot reach the presenter after the activity has
    // paused.
    mHandler.removeCallbacksAndMessages(null);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Pairs with the registration in onCreate so the adapter stops calling back into this activity
    // once it is destroyed.
    mAuctionsAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
    super.onDestroy();
  }

  @Override
  @Nullable
  protected BaseContract.UserActions getUserActions() {
    return mUserActions;
  }

  @Override
  public void showTitle(@NonNull final String title) {
    mTitleTextView.setVisibility(View.VISIBLE);
    mTitleTextView.setText(title);
  }

  @Override
  public void showAuctions(@Nullable final List<Auction> auctions) {
    mAuctionsAdapter.setItems(auctions);
  }

  @Override
  public void setProgressBarEnabled(@NonNull final Auction auction, final boolean enabled) {
    // Toggles the loading state of a single auction row, separate from the screen-wide
    // mProgressBar.
    mAuctionsAdapter.setProgressBarEnabled(auction, enabled);
  }

  @Override
  public void openAuctionThemes(@NonNull final Auction auction) {
    // Forwards the lot id this activity was started with, or -1 if it had none, together with the
    // selected auction's id.
    AuctionThemesActivity.start(
        this, getIntent().getLongExtra("ARG_LOT_ID", -1), auction.getId());
  }

  @Override
  public void hideProgressBar() {
    mProgressBar.setVisibility(View.GONE);
  }

  @Override
  public void closeView() {
    EditLotActivity.startClearingTop(this);
  }
}
