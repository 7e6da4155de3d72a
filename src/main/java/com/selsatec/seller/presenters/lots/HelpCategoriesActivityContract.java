/*
 * Declares the two sides of the help category screen. The View side lists what a view must
 * display: categories, their subcategories, progress and errors. The UserActions side lists the
 * events the view reports to its presenter, which drive a two-level selection of a category and
 * then a subcategory.
 */
package com.selsatec.seller.presenters.lots;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.db.tables.HelpSubCategory;

import java.util.List;

public class HelpCategoriesActivityContract {

        public interface View {

            void showNetworkProgressDialog();

            void hideNetworkProgressDialog();

            void showNetworkError(String message);

            void showCategories(@NonNull List<HelpCategory> categories);

            void closeView();

            void showSubCategories(@NonNull List<HelpSubCategory> subCategories);

            void goToNext(@NonNull HelpCategory category, @NonNull HelpSubCategory subCategory);

        }

        public interface UserActions {

            /**
             * Accepts null while no category list is available yet.
             */
            void onCategoriesLoaded(@Nullable List<HelpCategory> categories);

            void selectCategory(@NonNull HelpCategory category);

            void selectSubCategory(@NonNull HelpSubCategory subCategory);

            void clickBack();

        }

}
