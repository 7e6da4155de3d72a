/*
 * Handles the lot photo screen: adding, removing, reordering and opening photos. Camera and
 * gallery choices go through permission checks that the view performs and reports back through the
 * accepted and denied methods. New photos are stored in the local database and handed to the
 * upload manager in the same step, and removing a photo cancels its upload before deleting the
 * row. A move flag makes sure positions are saved only when a drag actually moved items.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.DatabaseManager;
import com.selsatec.mobile.sdk.db.managers.LotPhotoDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.network.managers.PhotoUploadManager;

import java.util.ArrayList;
import java.util.List;

public class LotPhotosActivityPresenter extends BasePresenter implements LotPhotosActivityContract.UserActions {

    @NonNull
    private final LotPhotosActivityContract.View mView;
    private final PhotoUploadManager mPhotoUploadManager;
    private final LotPhotoDatabaseManager mLotPhotoDatabaseManager;

    private final long mLotId;
    /**
     * Set by onItemsMoved and cleared once positions are saved, so a drag that ends without a move
     * writes nothing.
     */
    private boolean mItemsMoved;

    public LotPhotosActivityPresenter(@NonNull Context context,
      @NonNull LotPhotosActivityContract.View view, long lotId) {
        super(context);
        AnalyticsManager.getInstance().sendScreen("Seller Lot Wizard: Lot Photos");

        mView = view;
        mPhotoUploadManager = PhotoUploadManager.getInstance(context);
        mLotPhotoDatabaseManager = LotPhotoDatabaseManager.getInstance(context);

        mLotId = lotId;

        // A lotId of -1 may have no row. Any other id without a row closes the screen and skips
        // the upload call.
        Lot lot = DatabaseManager.getInstance(mAppContext).getLotsDao().queryForId(lotId);
        if (lotId != -1 && lot == null) {
            // The current lot no longer exists
            mView.closeView();
        } else {
            // Asks the upload manager to upload this lot's pending photos each time the presenter
            // is built for an existing or -1 lot.
            mPhotoUploadManager.uploadPendingPhotos(lotId, null);
        }
    }

    @Override
    public void onPhotosLoaded(@Nullable List<LotPhoto> lotPhotos) {
        if (lotPhotos != null) {
            mView.showPhotos(lotPhotos);
        }
    }

    @Override
    public void onCameraPermissionAccepted() {
        mView.openCameraCapture();
    }

    @Override
    public void onCameraPermissionDenied() {
        mView.showOpenSettingsForCameraDialog();
    }

    @Override
    public void onStoragePermissionAccepted() {
        mView.openGallery();
    }

    @Override
    public void onStoragePermissionDenied() {
        mView.showOpenSettingsForStorageDialog();
    }

    @Override
    public void onPhotosAdded(@NonNull final SparseArray<Uri> photoUris) {

        // Each SparseArray key becomes a photo position, taken in ascending key order. For
        // example, keys 0 and 3 give photos at positions 0 and 3.
        List<LotPhoto> imagesList = new ArrayList<>();

        for (int i = 0; i < photoUris.size(); i++) {
            LotPhoto lotImage = new LotPhoto();
            lotImage.setPosition(photoUris.keyAt(i));
            lotImage.setLocalUri(photoUris.valueAt(i));
            lotImage.setLot(mLotId);
            imagesList.add(lotImage);
        }

        // The same list is inserted into the database first and then passed to the uploader.
        mLotPhotoDatabaseManager.addLotPhotos(mLotId, imagesList);
        mPhotoUploadManager.uploadPhotos(mLotId, imagesList);
    }


    @Override
    public void onPhotoRemoved(long id) {
        LotPhoto image = mLotPhotoDatabaseManager.getPhoto(id);
        // An unknown id does nothing; otherwise the upload is cancelled before the row is deleted.
        if (image != null) {
            mPhotoUploadManager.cancelUploading(image);
            mLotPhotoDatabaseManager.deletePhoto(mLotId, id);
        }
    }

    @Override
    public void onItemsMoved() {
        mItemsMoved = true;
    }

    @Override
    public void onMovingFinished(@NonNull List<LotPhoto> orderedPhotoList) {
        if (mItemsMoved) {
            mLotPhotoDatabaseManager.savePositions(orderedPhotoList, mLotId);
            mItemsMoved = false;
        }
    }

    @Override
    public void onAddPhotoClick() {
        mView.showCameraOrGalleryDialog();
    }

    @Override
    public void onOpenPhotoClick(int position, @NonNull View sharedView) {
        mView.goToPhoto(mLotId, position, sharedView);
    }


    @Override
    public void onTakePhotoFromCameraClick() {
        // Both sources check permission first, and the result comes back through
        // onCameraPermissionAccepted/Denied or onStoragePermissionAccepted/Denied.
        mView.checkCameraPermission();
    }

    @Override
    public void onTakePhotoFromGalleryClick() {
        mView.checkStoragePermission();
    }

    @Override
    public void onBackClick() {
        mView.closeView();
    }

}
