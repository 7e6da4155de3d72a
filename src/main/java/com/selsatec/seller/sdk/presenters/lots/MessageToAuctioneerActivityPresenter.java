/*
 * Sends a question about one lot from the current user to the help messages API. The constructor
 * starts two loaders, one for the lot and one for the user info; their callbacks cache the results
 * in mLot and mUserInfo and fill in the title and auctioneer. clickSend needs both caches, so a
 * tap before they arrive is ignored. While a send runs, the menu button is disabled and a progress
 * dialog shows; success closes the screen, failure shows the error and re-enables the button, and
 * clickCancel aborts the pending call.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.UserInfo;
import com.selsatec.mobile.sdk.loaders.LotLoader;
import com.selsatec.mobile.sdk.loaders.UserInfoLoader;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.seller.sdk.R;

import java.util.Locale;

import retrofit2.Call;

public class MessageToAuctioneerActivityPresenter extends BasePresenter implements MessageToAuctioneerActivityContract.UserActions {

    /**
     * The two loader ids differ so both loaders can live in one LoaderManager.
     */
    private static final int LOT_LOADER_ID = 0;
    private static final int USER_INFO_LOADER_ID = 1;

    private final long mUserId;
    private final long mLotId;
    private final String mCategoryId;
    private final String mSubCategoryId;

    @NonNull
    private final MessageToAuctioneerActivityContract.View mView;

    @Nullable
    private Lot mLot;
    /**
     * Kept only so clickCancel can abort the request; it is not cleared when the call finishes.
     */
    private Call<?> mSendMessageCall;

    @Nullable
    private UserInfo mUserInfo;

    public MessageToAuctioneerActivityPresenter(@NonNull AppCompatActivity activity,
                                                long userId,
                                                long lotId,
                                                @NonNull String categoryId,
                                                @NonNull String subCategoryId,
                                                @NonNull MessageToAuctioneerActivityContract.View view) {
        super(activity);
        mUserId = userId;
        mLotId = lotId;
        mCategoryId = categoryId;
        mSubCategoryId = subCategoryId;
        mView = view;

        // The callback fields are declared below, but instance field initializers run before the
        // constructor body, so both are non-null when init uses them.
        init(activity.getSupportLoaderManager());
    }

    private void init(@NonNull LoaderManager loaderManager) {
        loaderManager.initLoader(LOT_LOADER_ID, null, mLotLoaderCallbacks);
        loaderManager.initLoader(USER_INFO_LOADER_ID, null, mUserInfoLoaderCallbacks);
    }

    private final SelsatecLoaderCallback<Lot> mLotLoaderCallbacks = new SelsatecLoaderCallback<Lot>() {
        @Override
        public Loader<Lot> onCreateLoader(int id, Bundle args) {
            return new LotLoader(mAppContext, mLotId);
        }

        @Override
        public void onDataLoaded(Loader<Lot> loader, Lot data) {
            // A null lot leaves mLot and the view unchanged, so sending stays blocked until a lot
            // has arrived.
            if (data != null) {
                mLot = data;
                mView.showMessageTitle(data.getTitle());

                // The auctioneer section is shown only when the lot carries one.
                if (data.getAuctioneer() != null) {
                    mView.showAuctioneerDetails(data.getAuctioneer());
                }
            }
        }
    };

    private final SelsatecLoaderCallback<UserInfo> mUserInfoLoaderCallbacks = new SelsatecLoaderCallback<UserInfo>() {
        @Override
        public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
            return new UserInfoLoader(getContext(), mUserId);
        }

        @Override
        public void onDataLoaded(Loader<UserInfo> loader, UserInfo data) {
            // Stored as delivered, null included, so a later null result blocks sending again.
            mUserInfo = data;
        }
    };

    /**
     * Files the question through the help messages endpoint (the help category and subcategory
     * this screen was given, the lot and the user's email and name), as the app's presenter of
     * this name does. Without the lot, the user info or its email, the tap does nothing. The
     * auction type is the one of the lot's category, 0 when the lot has none.
     */
    @Override
    public void clickSend(@NonNull String messageText) {
        if (mLot == null || mUserInfo == null || mUserInfo.getEmail() == null) {
            return;
        }
        long auctionTypeId = mLot.getAuction() == null ? 0 : mLot.getAuction().getAuctionTypeId();

        // The dialog, the disabled menu button and the hidden keyboard are set before the request,
        // so the button cannot trigger a second send while this one is pending.
        mView.showProgressDialog(R.string.label_sending_message);
        mView.disableMenuButton();
        mView.hideKeyboard();

        // The language sent is the two- or three-letter code of the device's default locale, such
        // as "en".
        Call<Object> sendCall = new SelsatecAsyncCall<>(NetworkManager.getInstance().getSelsatecApi().sendHelpMessage(
                mUserInfo.getEmail(),
                mUserInfo.getFullName(),
                messageText,
                auctionTypeId,
                mCategoryId,
                mSubCategoryId,
                Locale.getDefault().getLanguage(),
                mLot.getId()));
        mSendMessageCall = sendCall;
        sendCall.enqueue(new NetworkManager.BaseAsyncNetworkCallback<>(new NetworkManager.NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object result, Integer nextFetchOffset) {
                mView.hideProgressDialog();
                mView.closeView();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                mView.hideProgressDialog();
                mView.showErrorMessage(errorMessage);
                // Re-enabling only on failure lets the user retry; on success the screen closes.
                mView.enableMenuButton();
            }
        }));
    }

    @Override
    public void clickCancel() {
        // Only aborts the request; the progress dialog and the menu button are left as they are
        // here.
        if (mSendMessageCall != null) {
            mSendMessageCall.cancel();
            mSendMessageCall = null;
        }
    }
}
