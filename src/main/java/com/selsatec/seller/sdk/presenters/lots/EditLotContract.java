/*
 * Defines the contract between the lot editing screen and its presenter. UserActions carries
 * clicks, permission results and lifecycle events to the presenter, and View carries display,
 * navigation and dialog commands back to the screen. LotData is a plain holder for form values and
 * travels in both directions. The presenter fills a LotData from a loaded lot to show it, and
 * receives one from the view to save, submit or check the lot for changes.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;

import java.util.List;
import java.util.Map;

public class EditLotContract {
    public interface UserActions extends BaseContract.UserActions {
        void onClickDiscard();

        /**
         * The view passes its current form values so the presenter can compare them with the
         * stored lot and then either close the screen or ask whether to save or discard.
         */
        void onBackPressed(@NonNull LotData lot);

        void onSaveState(@NonNull LotData lot);

        void onClickSave(@NonNull LotData lot);

        void onClickSubmit(@NonNull LotData lot);

        void onAuctionsCategoriesClick();

        void onPickUpOnlyChecked(boolean pickUpOnly);

        void onPhotoClick();

        void onAddPhotoClick();

        void onCameraPermissionAccepted();

        void onCameraPermissionDenied();

        void onStoragePermissionAccepted();

        void onStoragePermissionDenied();

        void onTakePhotoFromCameraClick();

        void onTakePhotoFromGalleryClick();

        void onPhotosAdded(@NonNull SparseArray<Uri> photos);

        void onShippingPreferencesClick();

        void onLotMessagesClick();

        void onLotDescriptionClick();
    }

    public interface View extends BaseContract.View {
        void showLotData(@NonNull EditLotContract.LotData lotData);

        void enableFields();

        void disableFields();

        void enableAnimatedLayoutChanges();

        void showOpenSettingsForCameraDialog();

        void showOpenSettingsForStorageDialog();

        void showCameraOrGalleryDialog();

        /**
         * The position is an index into the allowedLocales array of the LotData last shown.
         */
        void selectAuthorLocale(int position);

        void setPickUpOnlyVisibility(boolean isVisible);

        void setShippingCountriesButtonVisibility(boolean isVisible);

        void setShippingCountriesContainerVisibility(boolean isVisible);

        void fillShippingCountriesCostList(@NonNull List<ShippingCountry> shippingCountries, @NonNull Map<String, Float> shippingCountriesCostMap);

        void setShippingCountriesCostListVisibility(boolean isVisible);

        /**
         * The presenter calls this only when at least one flag is true: the lot is submitted, has
         * unsaved edits, or both.
         */
        void showSaveDiscardDialog(boolean isSubmitted, boolean hasChanged);

        void checkCameraPermission();

        void checkStoragePermission();

        void openCameraCapture();

        void openGallery();

        void openAuctionsCategories();

        void showLotSubmittedDialog();

        void openShippingPreferences();

        void openLotMessages();

        void openLotDescription();

        void openPhotos();

        void showPhotos(@Nullable List<LotPhoto> photos);

        void setUsedGoodVisibility(boolean isVisible);

        void showPreviewMenuItem();
    }

    /**
     * A mutable snapshot with public fields. estimatedRevenue and reservePrice are boxed so they
     * can be null: a null estimate fails submission, and a null reserve price skips both reserve
     * checks.
     */
    public static class LotData {
        public String auctionCategoryName;
        public float minEstimateForReservePrice;
        public String authorLocale;
        public String title;
        public String subTitle;
        public String description;
        public Float estimatedRevenue;
        public Float reservePrice;
        public boolean pickUpOnly;
        public String userComment;
        public String auctioneerFullName;
        public String auctioneerCreatedAt;
        public String auctioneerRemark;
        public String auctioneerImage;
        public String auctioneerSmallImage;
        /**
         * Null when the lot has no auction, and the author locale selection is then skipped.
         */
        public String[] allowedLocales;
        public Boolean usedGood;
        public boolean submitted;
    }
}
