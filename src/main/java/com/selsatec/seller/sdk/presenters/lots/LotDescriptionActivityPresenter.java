/*
 * Loads one lot through a loader started from the constructor and shows its description. When the
 * lot has an author locale, it also retitles the screen with that language's display name. On back
 * press it writes the text from the view to the database, but only once a lot has loaded, and it
 * closes the view either way. mLot is the state shared between the loader callback and the
 * back-press handler.
 */
package com.selsatec.seller.sdk.presenters.lots;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.selsatec.mobile.sdk.BasePresenter;
import com.selsatec.mobile.sdk.db.managers.LotDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.loaders.LotLoader;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.utils.SelsatecTextUtils;

import java.util.Locale;

public class LotDescriptionActivityPresenter extends BasePresenter implements LotDescriptionActivityContract.UserActions {

    private static final int LOT_LOADER_ID = 0;

    private final long mLotId;
    private final LotDescriptionActivityContract.View mView;
    /**
     * Stays null until the loader delivers a non-null lot; onBackPressed uses it as the sign that
     * a save is allowed.
     */
    @Nullable
    private Lot mLot;

    private final SelsatecLoaderCallback<Lot> mLotLoaderCallbacks = new SelsatecLoaderCallback<Lot>() {

        @Override
        public Loader<Lot> onCreateLoader(int id, Bundle args) {
            return new LotLoader(mAppContext, mLotId);
        }

        @Override
        public void onDataLoaded(Loader<Lot> loader, Lot lot) {
            if (lot != null) {
                mLot = lot;
                mView.showDescriptionText(lot.getDescription());
                if (!TextUtils.isEmpty(mLot.getAuthorLocale())) {

                    // The code "du" is turned into "de" before the Locale is built, and any other
                    // code is used as is. For example, "du" becomes Locale("de"), whose display
                    // language under an English default locale is "German".
                    Locale locale = new Locale("du".equals(mLot.getAuthorLocale()) ? "de" : mLot.getAuthorLocale());
                    String localeName = locale.getDisplayLanguage(Locale.getDefault());
                    // The capitalised language name, wrapped in parentheses, is the format
                    // argument of the header string.
                    mView.changeTitle(getContext().getString(R.string.header_description_guay,
                            "(" + SelsatecTextUtils.firstLetterToUppercase(localeName) + ")"));
                }
            }
        }
    };

    public LotDescriptionActivityPresenter(@NonNull AppCompatActivity activity, long lotId,
                                           @NonNull LotDescriptionActivityContract.View view) {
        super(activity);
        mLotId = lotId;
        mView = view;

        init(activity.getSupportLoaderManager());
    }

    private void init(@NonNull LoaderManager loaderManager) {
        // initLoader reuses an existing loader with this id when the activity is re-created, so
        // the lot is not loaded again from scratch.
        loaderManager.initLoader(LOT_LOADER_ID, null, mLotLoaderCallbacks);
    }

    @Override
    public void onBackPressed(@NonNull String description) {
        if (mLot != null) {
            // Saves under mLotId, the id the presenter was built with.
            LotDatabaseManager.getInstance(getContext()).updateLotDescription(mLotId, description);
        }
        mView.closeView();
    }
}
