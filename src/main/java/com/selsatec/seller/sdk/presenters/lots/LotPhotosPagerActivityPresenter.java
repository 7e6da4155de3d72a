/*
 * Drives a photo pager for one lot. The constructor starts a loader keyed by the lot id, and each
 * load result either fills the pager or closes the screen when the list comes back empty. The
 * requested start position is applied once, on the first non-empty result, and then cleared to -1
 * so later reloads keep the user's current page. clickDelete only removes the row through the
 * database manager and updates no view itself.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

import com.selsatec.mobile.sdk.BaseActivity;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.LotPhotoDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.loaders.LotPhotosLoader;

import java.util.List;

public class LotPhotosPagerActivityPresenter extends BasePresenter implements LotPhotosPagerActivityContract.UserActions {

    /**
     * Must be unique among the loaders of the activity's LoaderManager.
     */
    private static final int LOT_IMAGES_LOADER_ID = 1;

    @NonNull
    private final LotPhotosPagerActivityContract.View mView;

    private final LotPhotoDatabaseManager mLotPhotoDatabaseManager;
    private final long mLotId;
    /**
     * Page to jump to on the first delivered list; -1 once it has been used, and any negative
     * value means no jump.
     */
    private int mInitialPosition;

    private final SelsatecLoaderCallback<List<LotPhoto>> mLotImagesLoaderCallbacks = new SelsatecLoaderCallback<List<LotPhoto>>() {
        @Override
        public Loader<List<LotPhoto>> onCreateLoader(int id, Bundle args) {
            return new LotPhotosLoader(mAppContext, mLotId);
        }

        @Override
        public void onDataLoaded(Loader<List<LotPhoto>> loader, List<LotPhoto> data) {
            if (data != null && !data.isEmpty()) {
                mView.showPhotos(data);

                // Example: initialPosition 3 gives setCurrentItem(3) on the first list, then -1,
                // so a reload after a delete does not move the pager back to page 3.
                if (mInitialPosition >= 0) {
                    mView.setCurrentItem(mInitialPosition);
                    mInitialPosition = -1;
                }
            } else if (data != null && data.isEmpty()) {
                mView.closeView();
            }
        }
    };

    public LotPhotosPagerActivityPresenter(@NonNull BaseActivity activity,
                                           @NonNull LotPhotosPagerActivityContract.View view,
                                           long lotId,
                                           int initialPosition) {
        super(activity);
        mView = view;
        mLotPhotoDatabaseManager = LotPhotoDatabaseManager.getInstance(activity);
        mLotId = lotId;
        mInitialPosition = initialPosition;

        // The callbacks field is already set here because field initializers run before the
        // constructor body; initLoader reuses an existing loader with this id if one is already
        // running.
        activity.getSupportLoaderManager().initLoader(LOT_IMAGES_LOADER_ID, null, mLotImagesLoaderCallbacks);
    }

    @Override
    public void clickDelete(@NonNull LotPhoto lotPhoto) {
        mLotPhotoDatabaseManager.deletePhoto(mLotId, lotPhoto.getId());
    }

    @Override
    public void clickBack() {
        mView.closeView();
    }
}
