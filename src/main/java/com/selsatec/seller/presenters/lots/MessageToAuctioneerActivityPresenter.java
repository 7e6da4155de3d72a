/*
 * Presents the message-to-auctioneer screen for one help category and subcategory. The lot and
 * user info arrive through their load callbacks, and either one arriving as null closes the
 * screen. clickSend posts the message with the user's email and name, the lot's auction type and
 * id, both category ids and the app language. The pending call is kept so clickCancel can cancel
 * it; success closes the screen as sent, and failure restores the form and shows the error.
 */
package com.selsatec.seller.presenters.lots;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.help.IHelpNetworkManager;
import com.selsatec.seller.model.Draft;
import com.selsatec.seller.presenters.BasePresenter;
import com.selsatec.seller.utils.LocaleUtils;

import javax.inject.Inject;

import retrofit2.Call;

public class MessageToAuctioneerActivityPresenter extends BasePresenter implements MessageToAuctioneerActivityContract.UserActions {

    private static final String TAG = MessageToAuctioneerActivityPresenter.class.getSimpleName();

    private final MessageToAuctioneerActivityContract.View mView;
    private final String   mCategoryId;
    private final String   mSubCategoryId;
    @Nullable
    private Draft           mLot;
    @Nullable
    private UserInfo        mUserInfo;
    /**
     * Holds the last send request so clickCancel can cancel it; clickCancel then clears it.
     */
    private Call<?>         mSendMessageCall;

    @Inject
    IHelpNetworkManager     mHelpNetworkManager;

    @TrackScreen("Auctioneer Question")
    public MessageToAuctioneerActivityPresenter(@NonNull final Context appContext, @NonNull final MessageToAuctioneerActivityContract.View view, @NonNull final String categoryId, @NonNull final String subCategoryId) {
        super(appContext);

        mView           = view;
        mCategoryId     = categoryId;
        mSubCategoryId  = subCategoryId;
        ((App) appContext.getApplicationContext()).getHelpComponent().inject(this);
    }

    @Override
    public void onLotLoaded(@Nullable Draft lot) {
        mLot = lot;
        if (lot != null) {
            mView.showMessageTitle(lot.getTitle());
            // The auctioneer details are shown only when the lot names an auctioneer; the title is
            // always shown.
            if (lot.getAuctioneer() != null) {
                mView.showAuctioneerDetails(lot.getAuctioneer());
            }
        } else {
            mView.closeView(false);
        }
    }

    @Override
    public void onUserInfoLoaded(@Nullable UserInfo userInfo) {
        mUserInfo = userInfo;
        if (userInfo == null) {
            mView.closeView(false);
        }
    }

    @Override
    public void clickSend(@NonNull String messageText) {

        // Send does nothing until both loads have delivered a lot with an auction category and
        // user info, and it also does nothing when the user has no email.
        if (mLot != null && mLot.getAuctionCategory() != null && mUserInfo != null) {

            if (mUserInfo.getEmail() == null) {
                return;
            }

            // The menu button is disabled before the request starts, so a second tap cannot post
            // the message twice while it is in flight.
            mView.showNetworkProgressDialog();
            mView.disableMenuButton();
            mView.hideKeyboard();

            mSendMessageCall = mHelpNetworkManager.sendMessage(
                    mUserInfo.getEmail(),
                    mUserInfo.getFullName(),
                    messageText,
                    mLot.getAuctionCategory().getAuctionTypeId(),
                    mCategoryId,
                    mSubCategoryId,
                    LocaleUtils.getAppLocale().getLanguage(),
                    mLot.getId(),
                    new NetworkManager.NetworkCallback<Object>() {
                        @Override
                        public void onSuccess(Object result, Integer nextFetchOffset) {
                            mView.closeView(true);
                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            // Failure undoes the progress dialog and menu lock set before sending,
                            // so the user can try again.
                            mView.hideNetworkProgressDialog();
                            mView.showNetworkError(errorMessage);
                            mView.enableMenuButton();
                        }
                    }
            );
        }
    }

    @Override
    public void clickCancel() {
         if (mSendMessageCall != null) {
             mSendMessageCall.cancel();
             mSendMessageCall = null;
         }
    }

    @Override
    public void clickBack() {
        mView.closeView(false);
    }
}
