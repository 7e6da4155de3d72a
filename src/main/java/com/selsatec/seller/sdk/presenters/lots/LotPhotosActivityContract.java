package com.selsatec.seller.sdk.presenters.lots;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;

import java.util.List;

/**
 * Contract between the lot photo screen and its presenter: showing, adding, removing and
 * reordering photos, plus the camera and storage permission flow.
 */
public class LotPhotosActivityContract {

    public interface View extends BaseContract.View {

        /**
         * Display lot photos
         *
         * @param photos lot photo list
         */
        void showPhotos(@NonNull List<LotPhoto> photos);

        /**
         * Open Gallery screen for getting photos
         */
        void openGallery();

        /**
         * Open Camera screen for capturing photo
         */
        void openCameraCapture();

        /**
         * Open View Photo activity on specified position
         *
         * @param lotId    lot id
         * @param position image position in list
         */
        void goToPhoto(long lotId, int position, @NonNull android.view.View sharedView);

        /**
         * Check camera permissions
         */
        void checkCameraPermission();

        /**
         * Check storage permissions
         */
        void checkStoragePermission();

        /**
         * Displays a dialog explaining that the User has previously denied access to storage, and
         * will allow them to go to the Settings to change the permission for the app.
         */
        void showOpenSettingsForStorageDialog();

        /**
         * Displays a dialog explaining that the User has previously denied access to the camera, and
         * will allow them to go to the Settings to change the permission for the app.
         */
        void showOpenSettingsForCameraDialog();

        /**
         * Displays dialog for selecting image from camera or gallery.
         */
        void showCameraOrGalleryDialog();
    }

    /**
     * Adding a photo goes through several steps. The add click leads to the camera-or-gallery
     * dialog, which leads to a permission check. Acceptance opens capture or the gallery, and
     * denial shows a settings dialog. onItemsMoved may fire many times during one drag, and
     * onMovingFinished comes once at the end.
     */
    public interface UserActions extends BaseContract.UserActions {

        /**
         * This method is called when photos are added to the Lot.
         *
         * @param images photo uris keyed by position
         */
        void onPhotosAdded(@NonNull SparseArray<Uri> images);

        /**
         * This method is called when picture needs to be removed.
         *
         * @param id photo id
         */
        void onPhotoRemoved(long id);

        /**
         * Called when photos list is loaded for the first time.
         *
         * @param lotPhotos photo list
         */
        void onPhotosLoaded(@Nullable List<LotPhoto> lotPhotos);

        /**
         * Called by callback interface after items are moved.
         */
        void onItemsMoved();

        /**
         * Called on action up of item move interaction.
         *
         * @param photos ordered photo list from adapter
         */
        void onMovingFinished(@NonNull List<LotPhoto> photos);

        /**
         * Called when User accepts permission to load camera
         */
        void onCameraPermissionAccepted();

        /**
         * Called when User denies permission to load camera
         */
        void onCameraPermissionDenied();

        /**
         * Called when User accepts permission to load storage
         */
        void onStoragePermissionAccepted();

        /**
         * Called when User denies permission to load storage
         */
        void onStoragePermissionDenied();

        /**
         * Called when add photo button is clicked.
         */
        void onAddPhotoClick();

        /**
         * Called when photo item is clicked in the list.
         */
        void onOpenPhotoClick(int position, @NonNull android.view.View sharedView);

        /**
         * Leads to a camera permission check; capture opens only after onCameraPermissionAccepted.
         */
        void onTakePhotoFromCameraClick();

        /**
         * Leads to a storage permission check; the gallery opens only after
         * onStoragePermissionAccepted.
         */
        void onTakePhotoFromGalleryClick();

        void onBackClick();
    }
}
