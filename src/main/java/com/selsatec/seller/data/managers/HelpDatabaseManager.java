/*
 * Reads help categories and stores both categories and subcategories through the shared
 * DatabaseManager's DAOs. Storing subcategories also notifies the help-categories loader's URI so
 * that observers of it reload. Storing categories sends no notification of its own.
 */
package com.selsatec.seller.data.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.db.tables.HelpSubCategory;
import com.selsatec.seller.loaders.HelpCategoriesLoader;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class HelpDatabaseManager {
    private static HelpDatabaseManager sHelpDatabaseManager;
    private final Context mAppContext;
    private final DatabaseManager mDatabaseManager;

    public static HelpDatabaseManager getInstance(@NonNull Context context) {
        if (sHelpDatabaseManager == null) {
            sHelpDatabaseManager = new HelpDatabaseManager(context);
        }

        return sHelpDatabaseManager;
    }

    private HelpDatabaseManager(@NonNull Context context) {
        mDatabaseManager = DatabaseManager.getInstance();
        mAppContext = context.getApplicationContext();
    }

    /**
     * Ordered by id, ascending. A query failure yields an empty immutable list.
     */
    public List<HelpCategory> getHelpCategories() {
        try {
            return mDatabaseManager.getHelpCategoryDao().queryBuilder().orderBy("id", true).query();
        } catch (SQLException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Each category is inserted or replaced by its id in a single batch. No content change is
     * signalled here, so observers of the loader URI see the new rows only after
     * storeHelpSubCategories runs.
     */
    public void storeHelpCategories(@NonNull final List<HelpCategory> categories) {
        mDatabaseManager.getHelpCategoryDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (HelpCategory helpCategory : categories) {
                    mDatabaseManager.getHelpCategoryDao().createOrUpdate(helpCategory);
                }
                return null;
            }
        });
    }

    /**
     * Subcategories are inserted or replaced in one batch, and then a single change notification
     * is sent.
     */
    public void storeHelpSubCategories(@NonNull final List<HelpSubCategory> subCategories) {
        mDatabaseManager.getHelpSubCategoryDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (HelpSubCategory helpSubCategory : subCategories) {
                    mDatabaseManager.getHelpSubCategoryDao().createOrUpdate(helpSubCategory);
                }

                // Sent once per call after the loop, even when the list is empty, so observers
                // reload exactly once per store.
                mAppContext.getContentResolver().notifyChange(HelpCategoriesLoader.getUri(), null);

                return null;
            }
        });
    }
}
