/*
 * Declares what the lot details screen's view and presenter exchange. The view shows the lot, a
 * status line, photos, shipping countries with per-country costs and an auctioneer message dialog,
 * and it can move on to the photo viewer. The user actions are a photo click and an auctioneer
 * message click.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;

import java.util.List;
import java.util.Map;

public class LotDetailsContract {

    public interface View extends BaseContract.View {
        void showLot(@NonNull Lot lot);

        void setStatusLeftText(@NonNull String text);

        void setStatusLeftVisible(boolean visible);

        void showMessageFromAuctioneerDialog(@NonNull String authorName, @NonNull String createdDate, @NonNull String imageUrl, @NonNull String remark);

        void showPhotos(@NonNull List<LotPhoto> photos);

        /**
         * LotDetailsPresenter passes every stored shipping country together with the
         * String-to-Float cost map delivered by its loader.
         */
        void showShippingCountries(@NonNull List<ShippingCountry> shippingCountries, @NonNull Map<String, Float> shippingCountryCostMap);

        /**
         * The source view and position come straight from onPhotoClick, together with the
         * presenter's lot id.
         */
        void goToLotPhotos(int position, android.view.View source, long lotId);
    }

    public interface UserActions extends BaseContract.UserActions {
        void onPhotoClick(int position, @NonNull android.view.View view);

        void onMessageFromAuctioneerClick();
    }
}
