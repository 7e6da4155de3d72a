/*
 * Pairs the view and user-action interfaces for the lot description screen: the view shows the
 * description and a title, and the back action hands back the edited text.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.BaseContract;

public class LotDescriptionActivityContract {

    public interface View extends BaseContract.View {

        void showDescriptionText(@NonNull String description);

        void changeTitle(@NonNull String title);
    }

    public interface UserActions extends BaseContract.UserActions {

        void onBackPressed(@NonNull String description);
    }
}
