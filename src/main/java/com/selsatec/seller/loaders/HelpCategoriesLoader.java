/*
 * Loads the help categories from the local help database on a background thread, under a URI made
 * of the shared base URI plus a fixed path. The superclass gets the application context rather
 * than the caller's context.
 */
package com.selsatec.seller.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.HelpCategory;
import com.selsatec.seller.data.managers.HelpDatabaseManager;

import java.util.List;

public class HelpCategoriesLoader extends AsyncLoader<List<HelpCategory>> {

    private static final String PATH = "help/categories";

    public HelpCategoriesLoader(@NonNull Context context) {
        super(context.getApplicationContext(), getUri());
    }

    @Override
    public List<HelpCategory> loadInBackground() {
        // Once the loader has been abandoned it returns null without querying the database.
        return !isAbandoned() ? HelpDatabaseManager.getInstance(getContext())
                .getHelpCategories() : null;
    }

    public static Uri getUri() {
        return Uri.withAppendedPath(BASE_URI, PATH);
    }
}
