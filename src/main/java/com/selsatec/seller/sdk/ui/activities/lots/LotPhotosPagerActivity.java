/*
 * Pages through a lot's photos full screen, opened from the grid with an optional shared-element
 * transition from the tapped thumbnail. The presenter gets the lot id and starting page and pushes
 * photos and page changes back through showPhotos and setCurrentItem. The toolbar title always
 * shows the current page as "n / total" and is refreshed on page selection, item changes and
 * explicit page jumps. A delete menu item exists only when the caller enabled edit options, and
 * deletion passes the photo on the current page to the presenter.
 */
package com.selsatec.seller.sdk.ui.activities.lots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.lots.LotPhotosPagerActivityContract;
import com.selsatec.seller.sdk.presenters.lots.LotPhotosPagerActivityPresenter;
import com.selsatec.seller.sdk.ui.adapters.LotPhotosPagerAdapter;
import com.selsatec.seller.sdk.ui.utils.SharedElementTransitionHelper;
import com.selsatec.seller.sdk.ui.widgets.InterceptableViewPager;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LotPhotosPagerActivity extends BaseActivity
    implements LotPhotosPagerActivityContract.View,
    InterceptableViewPager.InterceptableViewPagerListener {
  public static final String EXTRA_POSITION = "initial_position";
  public static final String EXTRA_ID = "id";
  public static final String EXTRA_EDIT_ENABLED = "edit_options_enabled";

  private LotPhotosPagerActivityContract.UserActions mUserActions;
  private LotPhotosPagerAdapter mAdapter;
  private InterceptableViewPager mViewPager;
  private Toolbar mToolbar;

  public static void start(@NonNull final Activity activity, final long id, final int position,
      final boolean editOptionsEnabled, final View sharedView) {
    final Intent starter = new Intent(activity, LotPhotosPagerActivity.class);
    starter.putExtra(EXTRA_ID, id);
    starter.putExtra(EXTRA_POSITION, position);
    starter.putExtra(EXTRA_EDIT_ENABLED, editOptionsEnabled);
    // Without a shared view the pager opens normally; with one, the options bundle from
    // SharedElementTransitionHelper animates that view into the pager.
    if (sharedView == null) {
      activity.startActivity(starter);
    } else {
      activity.startActivity(starter,
          SharedElementTransitionHelper.getActivityInfoBundle(activity, sharedView));
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AnalyticsManager.getInstance().sendScreen("Lot Detail: Images");

    // Postponed before the layout is set, so the shared-element enter transition does not run
    // until it is explicitly started.
    supportPostponeEnterTransition();

    setContentView(R.layout.activity_lot_photos_pager);
    mViewPager = (InterceptableViewPager) findViewById(R.id.lot_photos_view_pager);
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);

    mUserActions = new LotPhotosPagerActivityPresenter(this, this,
        getIntent().getLongExtra(EXTRA_ID, -1), getIntent().getIntExtra(EXTRA_POSITION, 0));

    // Captured as a final local so the shared-element callback can compare against the page the
    // pager was opened on.
    final int initialPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
    initPager(initialPosition);
    setEnterSharedElementCallback(new SharedElementCallback() {
      @Override
      public void onMapSharedElements(final List<String> names,
          final Map<String, View> sharedElements) {
        // Once the user has paged away from the opening page, the mappings are cleared so no
        // shared element animates; opened at page 2 and now on page 4, the transition runs without
        // one.
        if (mViewPager.getCurrentItem() != initialPosition) {
          names.clear();
          sharedElements.clear();
        }
      }
    });
  }

  private void initPager(final int initialPosition) {
    mAdapter = new LotPhotosPagerAdapter(getSupportFragmentManager());
    mAdapter.setZoomEnabled(true);
    // The adapter is told the opening page as well as the presenter.
    mAdapter.setInitialPosition(initialPosition);
    mViewPager.setAdapter(mAdapter);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(final int position, final float positionOffset,
          final int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(final int position) {
        setActivityTitle(position);
      }

      @Override
      public void onPageScrollStateChanged(final int state) {

      }
    });
  }

  @Override
  public void showPhotos(@NonNull final List<LotPhoto> lotPhotos) {
    mAdapter.setItems(lotPhotos);
    // The title is recomputed after setItems so the total reflects the new count.
    setActivityTitle(mViewPager.getCurrentItem());
  }

  @Override
  public void setCurrentItem(final int position) {
    // Jumps without animation, then updates the title since the jump is applied directly.
    mViewPager.setCurrentItem(position, false);
    setActivityTitle(position);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // The delete item is only inflated when the caller enabled editing; returning true still shows
    // the (possibly empty) menu.
    if (getIntent().getBooleanExtra(EXTRA_EDIT_ENABLED, false)) {
      getMenuInflater().inflate(R.menu.menu_photos, menu);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == R.id.menu_delete) {
      // Deletes the photo on the page currently shown.
      mUserActions.clickDelete(mAdapter.getItems().get(mViewPager.getCurrentItem()));
      return true;
    } else if (item.getItemId() == android.R.id.home) {
      mUserActions.clickBack();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    mUserActions.clickBack();
  }

  private void setActivityTitle(final int position) {
    // Pages are zero-based, so position 0 of five photos reads "1 / 5"; the number format follows
    // the default locale.
    mToolbar.setTitle(String.format(Locale.getDefault(),
        "%d / %d", position + 1, mAdapter.getCount()));
  }

  @Nullable
  @Override
  protected BaseContract.UserActions getUserActions() {
    return mUserActions;
  }

  @Override
  public void setPagingEnabled(final boolean enabled) {
    mViewPager.setPagingEnabled(enabled);
  }
}
