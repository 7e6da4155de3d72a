/*
 * A RecyclerView scroll listener that asks a callback for the next page as the list nears its end.
 * On each scroll it compares positions from the layout manager with the adapter's item count. It
 * calls loadMore only when loading is enabled and no load is running, and it raises the running
 * flag itself. The owner must call setIsLoading(false) when a page arrives and
 * setShouldLoadMore(false) once nothing is left to fetch.
 */
package com.selsatec.seller.sdk.ui.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LazyLoadScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerView.Adapter mAdapter;
    private final LazyLoadCallback mCallback;
    private final LinearLayoutManager mLinearLayoutManager;

    /**
     * Both start false, so nothing is requested until setShouldLoadMore(true) is called.
     */
    private boolean mShouldLoadMore;
    private boolean mIsLoading;

    public LazyLoadScrollListener(@NonNull RecyclerView.Adapter adapter,
                                  @NonNull LazyLoadCallback callback,
                                  @NonNull LinearLayoutManager linearLayoutManager) {
        this.mAdapter = adapter;
        this.mCallback = callback;
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int totalItemCount = mAdapter.getItemCount();
        int firstVisibleIndex = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        // Last minus first is one less than the number of visible rows: rows 10 to 17 give 7.
        int visibleItemCount = mLinearLayoutManager.findLastVisibleItemPosition() - mLinearLayoutManager.findFirstVisibleItemPosition();

        // The first check keeps a list that fits on screen from loading. With 30 items, first
        // complete row 18 and a count of 7, 25 >= 30 - 5 triggers a load.
        if ((totalItemCount > visibleItemCount) && (firstVisibleIndex + visibleItemCount) >= (totalItemCount - 5)) {
            loadMoreItems();
        }
    }

    public void setShouldLoadMore(boolean shouldLoadMore) {
        mShouldLoadMore = shouldLoadMore;
    }

    public void setIsLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    private void loadMoreItems() {
        if (mShouldLoadMore && !mIsLoading) {
            // Set before the callback so the scroll events that follow do not request the same
            // page again.
            mIsLoading = true;
            mCallback.loadMore();
        }
    }

    public interface LazyLoadCallback {
        void loadMore();
    }
}
