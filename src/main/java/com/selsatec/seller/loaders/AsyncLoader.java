package com.selsatec.seller.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * The SDK's loader base, on the app's content uris: it caches the last result and reloads whenever a
 * change is notified on the loader's URI (or below it). Subclasses only implement loadInBackground.
 */
public abstract class AsyncLoader<T> extends com.selsatec.mobile.sdk.loaders.AsyncLoader<T> {

    protected static final Uri BASE_URI = Uri.parse("content://com.selsatec.seller");

    public AsyncLoader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }
}
