/*
 * Supplies a ViewPager with one LotPhotoFragment per photo, passing each fragment its index, the
 * initial index, the photo URI as a string and the zoom flag. getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged from setItems rebuilds all pages. The zoom and
 * initial-position setters do not notify, so they only affect fragments created after they are
 * called.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.seller.sdk.ui.fragments.lots.LotPhotoFragment;

import java.util.List;

public class LotPhotosPagerAdapter extends FragmentStatePagerAdapter {

    private List<LotPhoto> mItems;
    private int mInitialPosition;
    private boolean mZoomEnabled;

    public LotPhotosPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }

    @Override
    public Fragment getItem(int position) {
        LotPhoto item = mItems.get(position);
        Uri uri = item.getAnyUri();
        // A photo with no URI is passed as an empty string rather than null.
        return LotPhotoFragment.create(position, mInitialPosition, uri != null ? uri.toString() : "", mZoomEnabled);
    }

    @Override
    public int getCount() {
        // Reports no pages until setItems has supplied a list.
        return mItems == null ? 0 : mItems.size();
    }

    public void setItems(List<LotPhoto> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<LotPhoto> getItems() {
        return mItems;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes the pager drop its old fragments and create new ones
        // from the current list.
        return POSITION_NONE;
    }

    public void setInitialPosition(int initialPosition) {
        mInitialPosition = initialPosition;
    }
}
