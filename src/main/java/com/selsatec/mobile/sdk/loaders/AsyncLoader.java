/*
 * Caches the last loaded result and reloads in the background when observed content changes.
 * onStartLoading registers the observer once, redelivers any cached data, and forces a load if a
 * change was flagged or nothing is cached. onReset drops the cache and unregisters. Subclasses
 * supply loadInBackground.
 */
package com.selsatec.mobile.sdk.loaders;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loader base for the SDK tables. It watches its content uri (and the uris below it) while
 * started; the database managers call notifyChange on those uris after writes, which reloads it.
 */
public abstract class AsyncLoader<D> extends AsyncTaskLoader<D> {

    protected static final Uri BASE_URI = Uri.parse("content://com.selsatec.mobile.sdk");

    @NonNull private final Uri mUri;
    private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
    /**
     * Keeps repeated starts from registering the same observer twice.
     */
    private boolean mObserving;
    private D mData;

    public AsyncLoader(@NonNull Context context, @NonNull Uri uri) {
        super(context);
        mUri = uri;
    }

    @Override
    public void deliverResult(D data) {
        // Results arriving after reset are dropped so they cannot refill the cache.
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
        if (!mObserving) {
            getContext().getContentResolver().registerContentObserver(mUri, true, mObserver);
            mObserving = true;
        }
        if (mData != null) {
            deliverResult(mData);
        }
        // While stopped, the observer's onContentChanged only sets the flag that
        // takeContentChanged reads here, so a change made while stopped triggers a reload on the
        // next start.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // The observer stays registered after stop, so changes are still remembered until reset.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mData = null;
        if (mObserving) {
            getContext().getContentResolver().unregisterContentObserver(mObserver);
            mObserving = false;
        }
    }
}
