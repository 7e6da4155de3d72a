/*
 * Drives the lot editing screen: it loads a lot into the form, reacts to user actions and sends
 * the lot to the server as a draft or a submission. Edits live in a local working copy kept under
 * lot id -1L, where photos, shipping costs and the lot itself are cleared, stored and read back.
 * mLotId only decides whether the server creates a lot or updates one. On a fresh start, init
 * clears the -1L data, refreshes shipping countries and then the lot, and registers one observer
 * and two loaders; their results flow into onLotLoaded and the loader callbacks. Form values come
 * back as LotData, are copied into mLot by fillLot, and validateInput checks them before a submit.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.LotMessageDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.LotPhotoDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.LotShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.managers.ShippingCountriesDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.selsatec.mobile.sdk.di.ComponentsRepository;
import com.selsatec.mobile.sdk.loaders.LotPhotosLoader;
import com.selsatec.mobile.sdk.loaders.LotShippingCountriesCostLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.lots.LotResult;
import com.selsatec.mobile.sdk.network.managers.ShippingCountriesNetworkManager;
import com.selsatec.mobile.sdk.network.shipping.ShippingGroupsResult;
import com.selsatec.mobile.sdk.repositories.LotsRepository;
import com.selsatec.mobile.sdk.repositories.ProfileRepository;
import com.selsatec.mobile.sdk.utils.ValidationHelper;
import com.selsatec.seller.sdk.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class EditLotPresenter extends BasePresenter implements EditLotContract.UserActions {

    /**
     * LOT_LOADER_ID keys the repository observer and the other two ids key LoaderManager loaders.
     * initLoader reuses any existing loader with the same id, so the ids must stay distinct.
     */
    private static final int LOT_LOADER_ID = 1;
    private static final int LOT_IMAGES_LOADER_ID = 2;
    private static final int LOT_SHIPPING_COUNTRIES_LOADER_ID = 3;

    private final long mUserId;
    /**
     * -1L marks a new lot: saveLot then creates it on the server, and for any other id it updates
     * that lot.
     */
    private final long mLotId;

    private final EditLotContract.View mView;
    /**
     * Replaced when the observed lot arrives, and by a stored -1L copy in onBackPressed and
     * onClickSubmit. It starts as an empty Lot so that form values can be copied in before any
     * load.
     */
    @NonNull
    private Lot mLot = new Lot();
    /**
     * Starts empty, so a pick-up-only toggle that happens before the cost loader delivers sees no
     * costs and shows the shipping button.
     */
    @NonNull
    private Map<String, Float> mLotShippingCountryCostMap = new HashMap<>();
    @Inject
    LotsRepository mLotsRepository;
    @Inject
    ProfileRepository mProfileRepository;

    /**
     * Fields are assigned before init is called because init reads mUserId, mLotId and mView.
     */
    public EditLotPresenter(@NonNull AppCompatActivity activity, final long userId, final long lotId,
                            @NonNull EditLotContract.View mView,
                            @Nullable Bundle savedInstanceState) {
        super(activity, mView, savedInstanceState);
        this.mUserId = userId;
        this.mLotId = lotId;
        this.mView = mView;
        init(activity.getSupportLoaderManager(), savedInstanceState);
    }

    private void init(@NonNull LoaderManager loaderManager, @Nullable Bundle savedInstanceState) {
        // Track the screen
        AnalyticsManager.getInstance().sendScreen("Seller Lot Wizard");

        // Injection must come before the repository fields are read below.
        ComponentsRepository.getRepositoryComponent().inject(this);

        final UserInfo userInfo = mProfileRepository.getUserInfoSync(mUserId);

        // Without stored user info the screen closes, and no observer or loader is registered.
        if (userInfo == null) {
            mView.closeView();
        } else {
            // Runs only on a fresh start. After recreation the -1L working copy holds the edits
            // kept by onSaveState, so it is not cleared.
            if (savedInstanceState == null) {
                // Delete temporary data first
                LotShippingCountriesDatabaseManager.getInstance(getContext()).deleteLotShippingCountryCost(-1L);
                LotMessageDatabaseManager.getInstance(getContext()).deleteLotMessages(-1L);
                LotPhotoDatabaseManager.getInstance(getContext()).deletePhotos(-1L);
                LotDatabaseManager.getInstance(getContext()).deleteLot(-1L);

                // Update shipping countries. An existing lot's shipping costs are matched to them
                // when the lot is parsed, so it is fetched once they are stored.
                ShippingCountriesNetworkManager.getInstance(getContext()).fetchShippingCountries(
                        new NetworkManager.NetworkCallback<ShippingGroupsResult>() {
                            @Override
                            public void onSuccess(ShippingGroupsResult result, Integer nextFetchOffset) {
                                if (mLotId != -1L) {
                                    mLotsRepository.refreshLotToEditFromNetwork(mLotId);
                                }
                            }

                            // The lot is also refreshed on failure, so a failed country fetch does
                            // not stop an existing lot from being refreshed.
                            @Override
                            public void onFailure(int statusCode, String errorMessage) {
                                if (mLotId != -1L) {
                                    mLotsRepository.refreshLotToEditFromNetwork(mLotId);
                                }
                            }
                        });
            }

            // The used-good field is shown only to pro sellers.
            mView.setUsedGoodVisibility(userInfo.isProSeller());

            // Each lot the repository emits replaces the form through onLotLoaded.
            observe(LOT_LOADER_ID, mLotsRepository.getLotToEditObservable(mLotId, false), lot -> onLotLoaded(lot));

            // Both loaders read the -1L working copy, and their callbacks are the fields at the
            // end of the class.
            loaderManager.initLoader(LOT_IMAGES_LOADER_ID, null, mLotPhotosLoaderCallbacks);
            loaderManager.initLoader(LOT_SHIPPING_COUNTRIES_LOADER_ID, null, mLotShippingCountriesCostCallbacks);
        }
    }

    /**
     * Stores the lot as mLot and copies it into a fresh LotData for the view. Fields, the
     * pick-up-only option and the preview item are enabled only when the lot has an auction.
     */
    final void onLotLoaded(@NonNull final Lot lot) {
        mLot = lot;

        EditLotContract.LotData lotData = new EditLotContract.LotData();
        fillLotData(lot, lotData);

        mView.showLotData(lotData);

        if (lot.getAuction() != null) {
            mView.enableFields();

            mView.setPickUpOnlyVisibility(lot.getAuction().isPickupOnlyEnabled());

            mView.showPreviewMenuItem();
        }

        // Select the author's locale
        if (lotData.allowedLocales != null) {
            int index;
            // When the author locale is empty, the device language is used instead, with "de"
            // mapped to "du" before matching.
            String countryCode = "de".equals(Locale.getDefault().getLanguage()) ? "du"
                    : Locale.getDefault().getLanguage();
            String lotCountryCode = TextUtils.isEmpty(lot.getAuthorLocale()) ? countryCode : lot.getAuthorLocale();
            // Selects the first allowed locale equal to the code, and makes no selection call if
            // none matches. Example: allowedLocales {"en","fr"} with author locale "fr" selects
            // position 1.
            for (index = 0; index < lotData.allowedLocales.length; index++) {
                if (lotCountryCode.equals(lotData.allowedLocales[index])) {
                    mView.selectAuthorLocale(index);
                    break;
                }
            }
        }

        // After background data filling
        mView.enableAnimatedLayoutChanges();
    }

    @Override
    public void onBackPressed(@NonNull EditLotContract.LotData lotData) {
        // If a -1L copy is stored, it replaces mLot so the change check runs on the latest working
        // data.
        Lot lot = mLotsRepository.getLotSync(-1L);
        if (lot != null) {
            mLot = lot;
        }

        fillLot(mLot, lotData);

        // fillLot must run first so the form values are included. Any difference between the hash
        // recorded from the server and the current hash counts as an edit.
        boolean hasChanged = mLot.getServerHashCode() != mLot.hashCode();

        // A submitted lot prompts even without edits. The screen closes directly only for an
        // unchanged lot that is not submitted.
        if (hasChanged || mLot.getStatus().isSubmitted()) {
            mView.showSaveDiscardDialog(mLot.getStatus().isSubmitted(), hasChanged);
        } else {
            mView.closeView();
        }
    }

    @Override
    public void onSaveState(@NonNull EditLotContract.LotData lotData) {
        fillLot(mLot, lotData);
        boolean hasChanged = mLot.getServerHashCode() != mLot.hashCode();

        if (hasChanged) {
            mLotsRepository.storeLot(mLot);
        }
    }

    @Override
    public void onClickSave(@NonNull EditLotContract.LotData lotData) {
        fillLot(mLot, lotData);
        // A plain save skips validateInput, so an incomplete lot can be saved as a draft.
        saveLot(mLot, false);
    }

    @Override
    public void onClickSubmit(@NonNull EditLotContract.LotData lotData) {
        // If a -1L copy is stored, that copy is the lot that gets validated and sent.
        Lot lot = mLotsRepository.getLotSync(-1L);
        if (lot != null) {
            mLot = lot;
        }

        fillLot(mLot, lotData);
        // validateInput returns true only when every check passes; otherwise it has already shown
        // the warning for the first check that failed.
        if (validateInput(mLot)) {
            saveLot(mLot, true);
        }
    }

    @Override
    public void onClickDiscard() {
        mView.closeView();
    }

    @Override
    public void onAuctionsCategoriesClick() {
        mView.openAuctionsCategories();
    }

    @Override
    public void onPickUpOnlyChecked(boolean isChecked) {
        // Reuses the cost values last delivered by the shipping cost loader.
        showShippingCountriesListLogic(isChecked, mLotShippingCountryCostMap.values());
    }

    @Override
    public void onPhotoClick() {
        mView.openPhotos();
    }

    @Override
    public void onAddPhotoClick() {
        mView.showCameraOrGalleryDialog();
    }

    @Override
    public void onTakePhotoFromCameraClick() {
        mView.checkCameraPermission();
    }

    @Override
    public void onTakePhotoFromGalleryClick() {
        mView.checkStoragePermission();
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
    public void onPhotosAdded(@NonNull SparseArray<Uri> photos) {
        // Store photos
        List<LotPhoto> lotPhotos = new ArrayList<>();
        // SparseArray keys become photo positions. Example: keys 0 and 3 give two photos, at
        // positions 0 and 3.
        for (int i = 0; i < photos.size(); i++) {
            LotPhoto lotPhoto = new LotPhoto();
            lotPhoto.setPosition(photos.keyAt(i));
            lotPhoto.setLocalUri(photos.valueAt(i));
            // Each photo is tied to the -1L working copy, which the photos loader reads back.
            lotPhoto.setLot(-1L);
            lotPhotos.add(lotPhoto);
        }

        LotPhotoDatabaseManager.getInstance(getContext()).addLotPhotos(-1L, lotPhotos);

        mView.openPhotos();
    }

    @Override
    public void onShippingPreferencesClick() {
        mView.openShippingPreferences();
    }

    @Override
    public void onLotMessagesClick() {
        mView.openLotMessages();
    }

    @Override
    public void onLotDescriptionClick() {
        mView.openLotDescription();
    }

    /**
     * Sets the visibility of the shipping button, the country container and the cost list.
     * Pick-up-only shows only the button; otherwise the container shows, together with either the
     * button or the list.
     */
    private void showShippingCountriesListLogic(boolean isPickupOnly, @NonNull Collection<Float> newCosts) {
        if (isPickupOnly) {
            // Hide the shipping countries list, display the button and hide the countries-fields container
            mView.setShippingCountriesButtonVisibility(true);
            mView.setShippingCountriesContainerVisibility(false);
            mView.setShippingCountriesCostListVisibility(false);
        } else {
            // Decide whether the button or the list should be shown
            boolean hasCostsSet = false;
            // Once a non-null cost is seen, hasCostsSet stays true for the rest of the loop.
            // Example: costs [null, 3.5, null] give false, true, true, so the list shows and the
            // button hides. An empty or all-null collection leaves it false, so the button shows
            // instead.
            for (Float newCost : newCosts) {
                if (!hasCostsSet && newCost == null) {
                    hasCostsSet = false;
                } else {
                    hasCostsSet = true;
                }
            }

            mView.setShippingCountriesButtonVisibility(!hasCostsSet);
            mView.setShippingCountriesContainerVisibility(true);
            mView.setShippingCountriesCostListVisibility(hasCostsSet);
        }
    }

    /**
     * Copies only the editable fields. Description, comments, auctioneer data and submitted status
     * in LotData are not written back, so the lot keeps its own values for those.
     */
    private static void fillLot(@NonNull Lot lot, @NonNull EditLotContract.LotData lotData) {
        lot.setAuthorLocale(lotData.authorLocale);
        lot.setTitle(lotData.title);
        lot.setSubTitle(lotData.subTitle);
        lot.setEstimatedValue(lotData.estimatedRevenue);
        lot.setReservePrice(lotData.reservePrice);
        lot.setPickupOnly(lotData.pickUpOnly);
        lot.setUsedGood(lotData.usedGood);
    }

    /**
     * Auction fields keep their defaults (null, or 0 for minEstimateForReservePrice) when the lot
     * has no auction. The theme name takes precedence over the auction name for the category
     * label.
     */
    private static void fillLotData(@NonNull Lot lot, @NonNull EditLotContract.LotData lotData) {
        if (lot.getAuction() != null) {
            lotData.auctionCategoryName =
                    lot.getAuctionTheme() != null ? lot.getAuctionTheme().getName() : lot.getAuction().getName();
            lotData.allowedLocales = lot.getAuction().getAllowedLocales();
            lotData.minEstimateForReservePrice = lot.getAuction().getMinEstimateForReservePrice();
        }
        lotData.authorLocale = lot.getAuthorLocale();
        lotData.title = lot.getTitle();
        lotData.subTitle = lot.getSubTitle();
        lotData.description = lot.getDescription();
        lotData.estimatedRevenue = lot.getEstimatedValue();
        lotData.reservePrice = lot.getReservePrice();
        lotData.pickUpOnly = lot.isPickupOnly();
        lotData.userComment = lot.getUserComments();

        if (lot.getAuctioneerRemark() != null) {
            lotData.auctioneerFullName = lot.getAuctioneerRemark().getFullName();
            lotData.auctioneerCreatedAt = lot.getAuctioneerRemark().getFormattedCreatedDate();
            lotData.auctioneerRemark = lot.getAuctioneerRemark().getRemark();
            lotData.auctioneerImage = lot.getAuctioneerRemark().getImage();
        }
        // The small image comes from the auctioneer, not from the remark, so it can be set even
        // when there is no remark.
        lotData.auctioneerSmallImage = lot.getAuctioneer() != null ? lot.getAuctioneer().getAuctioneerImageCentered() : null;
        lotData.usedGood = lot.getUsedGood();
        lotData.submitted = lot.getStatus().isSubmitted();
    }

    /**
     * Shows progress, picks the new status and analytics event, then creates or updates the lot on
     * the server. The request carries the uploaded -1L photos and the stored shipping countries,
     * and the callback decides how the screen continues.
     */
    private void saveLot(@NonNull Lot lot, final boolean isSubmit) {
        mView.showProgressDialog(isSubmit ? R.string.label_uploading : R.string.label_saving);

        // Collect the already uploaded photos
        List<String> images = LotPhotoDatabaseManager.getInstance(getContext()).getUploadedPhotos(-1L);
        NetworkManager.NetworkCallback<LotResult> networkCallback = new NetworkManager.NetworkCallback<LotResult>() {
            @Override
            public void onSuccess(LotResult result, Integer cursor) {
                // After a successful submit the form stays open but locked and shows a
                // confirmation; after a plain save the screen closes.
                if (isSubmit) {
                    mView.hideProgressDialog();
                    mView.disableFields();
                    mView.showLotSubmittedDialog();
                } else {
                    mView.closeView();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                mView.hideProgressDialog();
                mView.showErrorMessage(errorMessage);
            }
        };
        // Submit changes draft to submitted and adjustmentsRequired to resubmitted, and leaves any
        // other state as it is. Save changes any submitted state back to draft and leaves other
        // states unchanged.
        Lot.LotState status = lot.getStatus();
        if (isSubmit) {
            // Set current status. If it's new, then submitted.
            if (lot.getStatus() == Lot.LotState.draft) {
                AnalyticsManager.getInstance().sendEvent("Lot creation", "Seller Lot Wizard: lot submitted", null);
                status = Lot.LotState.submitted;
            } else {
                AnalyticsManager.getInstance().sendEvent("Lot creation", "Seller Lot Wizard: lot resubmitted", null);
                if (lot.getStatus() == Lot.LotState.adjustmentsRequired) {
                    status = Lot.LotState.resubmitted;
                }
            }
        } else {
            if (status.isSubmitted()) {
                AnalyticsManager.getInstance().sendEvent("Lot creation", "Seller Lot Wizard: lot back to draft", null);
                status = Lot.LotState.draft;
            } else {
                if (mLotId == -1L) {
                    AnalyticsManager.getInstance().sendEvent("Lot creation", "Seller Lot Wizard: draft created", null);
                } else {
                    AnalyticsManager.getInstance().sendEvent("Lot creation", "Seller Lot Wizard: draft updated", null);
                }
            }
        }
        List<ShippingCountry> shippingCountries = ShippingCountriesDatabaseManager.getInstance(getContext()).getShippingCountries();

        // -1L creates a new lot on the server; any other id updates that lot.
        if (mLotId == -1L) {
            sendExperimentsConversion("mobile_buyer_draft_created", null);
            mLotsRepository.createLot(lot, images, shippingCountries, status, networkCallback);
        } else {
            sendExperimentsConversion("mobile_buyer_lot_submitted", null);
            mLotsRepository.updateLot(mLotId, lot, images, shippingCountries, status, networkCallback);
        }
    }

    /**
     * Returns true only when every check passes. The checks run in a fixed order and stop at the
     * first failure, showing only that warning: photos, title, subtitle, description, estimated
     * value, reserve price, and finally shipping costs for lots that are not pick-up-only.
     */
    private boolean validateInput(@NonNull Lot lot) {
        boolean hasErrors = true;

        // Check if there is at least one photo
        if (lot.getImages() == null || lot.getImages().isEmpty()) {
            hasErrors = false;
            mView.showWarningMessage(getContext().getString(R.string.error_missing_photos));
        } else {
            // Check if the title is filled
            if (!ValidationHelper.containsMinCharacters(lot.getTitle(), 0)) {
                hasErrors = false;
                mView.showWarningMessage(getContext().getString(R.string.error_missing_title));
            } else {
                // Check if the subtitle is filled
                if (!ValidationHelper.containsMinCharacters(lot.getSubTitle(), 0)) {
                    hasErrors = false;
                    mView.showWarningMessage(getContext().getString(R.string.error_missing_subtitle));
                } else {
                    // Check if the description is filled
                    if (!ValidationHelper.containsMinCharacters(lot.getDescription(), 0)) {
                        hasErrors = false;
                        mView.showWarningMessage(getContext().getString(R.string.error_missing_description));
                    } else {
                        // Check if the estimated value is filled
                        if (lot.getEstimatedValue() == null) {
                            // Not filled
                            hasErrors = false;
                            mView.showWarningMessage(getContext().getString(R.string.error_missing_estimated_revenue));
                        } else {
                            // Check if estimated value is the limit
                            if (lot.getEstimatedValue() < 2.f) {
                                // Too low
                                hasErrors = false;
                                // Reached for an estimated value below 2. Example: 1.5 fails here
                                // and exactly 2.0 passes.
                                mView.showWarningMessage(getContext().getString(R.string.error_estimated_revenue_too_low));
                            } else {
                                // Check if minimum selling price is greater than 1
                                if (lot.getReservePrice() != null && !(lot.getReservePrice() > 1.f)) {
                                    // Too low
                                    hasErrors = false;
                                    // Reached when a reserve price is set but not above 1.
                                    // Example: 1.0 fails here. A null reserve price skips both
                                    // this check and the next.
                                    mView.showWarningMessage(getContext().getString(R.string.error_minimun_selling_pice_too_low));
                                } else {
                                    // Minimum selling price lower
                                    if (lot.getReservePrice() != null && lot.getReservePrice() >= lot.getEstimatedValue()) {
                                        // Minimum selling higher
                                        hasErrors = false;
                                        // Reached when the reserve price is at least the estimate.
                                        // Example: with an estimate of 10, a reserve of 10 or 12
                                        // fails and a reserve of 5 passes.
                                        mView.showWarningMessage(getContext().getString(R.string.error_minimun_reserve_price_lower_than_selling));
                                    } else {
                                        // Every shipping country needs a cost when the lot is not pickup only
                                        if (!lot.isPickupOnly()) {
                                            //Get shipping countries
                                            List<ShippingCountry> shippingCountries = ShippingCountriesDatabaseManager.getInstance(getContext()).getShippingCountries();
                                            Map<String, Float> shippingCosts = lot.getLotShippingCountriesCostMap();
                                            boolean checkOk = true;
                                            ShippingCountry failedShippingCountry = null;
                                            // The cost map is keyed by both country codes and
                                            // shipping group codes. A country passes if it has its
                                            // own cost, or if its group has a default country and
                                            // a cost is stored under the group code. Example: a
                                            // country with no cost of its own passes when its
                                            // group has a default country and a group cost, and
                                            // otherwise the loop stops at that country.
                                            for (ShippingCountry shippingCountry : shippingCountries) {
                                                String shippingGroupCode = shippingCountry.getShippingGroup().getCode();
                                                boolean hasGroupDefaultCountry = shippingCountry.getShippingGroup().hasGroupDefaultCountry();
                                                Float groupDefaultCost = shippingCosts.get(shippingGroupCode);
                                                //Check if the country group as default, is set
                                                if (shippingCosts.get(shippingCountry.getCode()) == null) {
                                                    if (!(hasGroupDefaultCountry && groupDefaultCost != null)) {
                                                        // This shipping country does not have a shipping cost set
                                                        failedShippingCountry = shippingCountry;
                                                        checkOk = false;
                                                        break;
                                                    }
                                                }
                                            }

                                            if (!checkOk) {
                                                hasErrors = false;

                                                // Two country codes get their own messages; any
                                                // other country is named in the formatted message.
                                                if ("eur1".equals(failedShippingCountry.getCode())) {
                                                    mView.showWarningMessage(getContext().getString(R.string.error_add_shipping_costs_for_eur));
                                                } else if ("world".equals(failedShippingCountry.getCode())) {
                                                    mView.showWarningMessage(getContext().getString(R.string.error_add_shipping_costs_for_world));
                                                } else {
                                                    mView.showWarningMessage(String.format(getContext().getString(R.string.error_add_shipping_costs_for), failedShippingCountry.getName()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return hasErrors;
    }

    /**
     * Shows the photos of the -1L working copy each time the loader delivers them.
     */
    private final SelsatecLoaderCallback<List<LotPhoto>> mLotPhotosLoaderCallbacks = new SelsatecLoaderCallback<List<LotPhoto>>() {

        @Override
        public Loader<List<LotPhoto>> onCreateLoader(int id, Bundle args) {
            return new LotPhotosLoader(getContext(), -1L);
        }

        @Override
        public void onDataLoaded(Loader<List<LotPhoto>> loader, List<LotPhoto> lotData) {
            mView.showPhotos(lotData);
        }
    };

    private final SelsatecLoaderCallback<Map<String, Float>> mLotShippingCountriesCostCallbacks = new SelsatecLoaderCallback<Map<String, Float>>() {

        @Override
        public Loader<Map<String, Float>> onCreateLoader(int id, Bundle args) {
            return new LotShippingCountriesCostLoader(getContext(), -1L);
        }

        // A null result is ignored, so the previous map and list stay in place. A non-null map
        // replaces the one that onPickUpOnlyChecked reads, then the list is redrawn and visibility
        // is recomputed from the current pick-up-only flag.
        @Override
        public void onDataLoaded(Loader<Map<String, Float>> loader, Map<String, Float> lotData) {
            // Initialize the field
            if (lotData != null) {
                mLotShippingCountryCostMap = lotData;

                // Redraw the shipping countries list
                mView.fillShippingCountriesCostList(ShippingCountriesDatabaseManager.getInstance(getContext()).getShippingCountries(), lotData);

                // Hide the shipping countries button if necessary
                showShippingCountriesListLogic(mLot.isPickupOnly(), mLotShippingCountryCostMap.values());
            }
        }
    };
}
