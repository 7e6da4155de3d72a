/*
 * Defines the pager screen for a lot's photos. The view shows a list of photos and can jump to a
 * given position, and the user actions report a delete of one photo and a back press.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;

import java.util.List;

public class LotPhotosPagerActivityContract {

    public interface View extends BaseContract.View {

        void showPhotos(@NonNull List<LotPhoto> photos);

        void setCurrentItem(int position);
    }

    public interface UserActions extends BaseContract.UserActions {

        /**
         * Called when delete image button is clicked.
         *
         * @param lotPhoto image
         */
        void clickDelete(@NonNull LotPhoto lotPhoto);

        void clickBack();

    }
}
