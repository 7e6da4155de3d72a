/*
 * Drives the two-level help category screen. The category list arrives through onCategoriesLoaded,
 * and selecting a category shows its subcategories. Selecting a subcategory forwards both choices
 * to the view, and back returns from subcategories to categories or closes the screen.
 * mSelectedCategory records the level shown, with null meaning the top level, and the network
 * request here only reports failures.
 */
package com.selsatec.seller.presenters.lots;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.App;
import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.db.tables.HelpSubCategory;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.help.IHelpNetworkManager;
import com.selsatec.seller.presenters.BasePresenter;
import com.selsatec.seller.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HelpCategoriesActivityPresenter extends BasePresenter implements HelpCategoriesActivityContract.UserActions {

    private static final String TAG = HelpCategoriesActivityPresenter.class.getSimpleName();

    private final HelpCategoriesActivityContract.View   mView;
    private List<HelpCategory>	                        mCategories;
    private HelpCategory                                mSelectedCategory;

    /**
     * Set by the help component injection in the constructor, so it is usable once construction
     * finishes.
     */
    @Inject
    IHelpNetworkManager mHelpNetworkManager;

    public HelpCategoriesActivityPresenter(@NonNull final Context appContext, @NonNull final HelpCategoriesActivityContract.View view) {
        super(appContext);

        mView = view;
        ((App) appContext.getApplicationContext()).getHelpComponent().inject(this);
    }

    @Override
    public void onCategoriesLoaded(@Nullable List<HelpCategory> categories) {
        // The check runs before mCategories is updated, so every call starts a network fetch until
        // a non-null list has been stored. A first call with three categories both starts the
        // fetch and shows them, while a second call shows them without fetching.
        if (mCategories == null) {
            loadCategories();
        }
        if (categories != null) {
            mView.showCategories(categories);
        }
        mCategories = categories;
    }

    @Override
    public void selectCategory(@NonNull HelpCategory category) {
        mSelectedCategory = category;

        // A fresh list, so a category without children gives the view an empty list rather than
        // null.
        List<HelpSubCategory> subCategoryList = new ArrayList<>();
        if (category.getChildren() != null) {
            subCategoryList.addAll(category.getChildren());
        }
        mView.showSubCategories(subCategoryList);
    }

    @Override
    public void selectSubCategory(@NonNull HelpSubCategory subCategory) {
        // Relies on selectCategory having run first to set mSelectedCategory.
        mView.goToNext(mSelectedCategory, subCategory);
    }

    @Override
    public void clickBack() {
        if (mSelectedCategory == null) {
            mView.closeView();
        } else {
            mView.showCategories(mCategories);
            mSelectedCategory = null;
        }
    }

    /*******************************************************************************************************************
     * Network Data Loading
     ******************************************************************************************************************/

    private void loadCategories() {
        mHelpNetworkManager.getCategories(LocaleUtils.getAppLocale().getLanguage(), new NetworkManager.NetworkCallback<List<HelpCategory>>() {
            @Override
            public void onSuccess(List<HelpCategory> result, Integer nextFetchOffset) {
                // Ignore
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                mView.showNetworkError(errorMessage);
            }
        });
    }
}
