package com.selsatec.seller.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Caches the last result and reloads whenever a change is notified on the loader's URI (or below
 * it). Subclasses only implement loadInBackground.
 */
public abstract class AsyncLoader<T> extends AsyncTaskLoader<T> {

    protected static final Uri BASE_URI = Uri.parse("content://com.selsatec.seller");

    private final Uri mUri;
    private ForceLoadContentObserver mObserver;
    private T mData;

    public AsyncLoader(@NonNull Context context, @NonNull Uri uri) {
        super(context);
        mUri = uri;
    }

    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            return;
        }
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        if (mObserver == null) {
            mObserver = new ForceLoadContentObserver();
            getContext().getContentResolver().registerContentObserver(mUri, true, mObserver);
        }
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        mData = null;
        if (mObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserver = null;
        }
    }
}
