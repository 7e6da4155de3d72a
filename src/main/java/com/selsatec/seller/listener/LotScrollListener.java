/*
 * Scroll listener that, on every scroll step and every change of scroll state, reads the first and
 * last visible positions and hands them to the adapter; both callbacks share one private update.
 */
package com.selsatec.seller.listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selsatec.seller.adapter.BaseLotsAdapter;

/**
 * Keeps the adapter's visible range current so its countdown updates the rows on screen. Needs a
 * LinearLayoutManager.
 */
public class LotScrollListener extends RecyclerView.OnScrollListener {

    private final BaseLotsAdapter<?> mAdapter;

    /**
     * Holds the adapter for the listener's whole lifetime.
     */
    public LotScrollListener(@NonNull BaseLotsAdapter<?> adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        updateVisibleItems(recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        updateVisibleItems(recyclerView);
    }

    private void updateVisibleItems(RecyclerView recyclerView) {
        // Any other layout manager throws ClassCastException here; either position can be
        // RecyclerView.NO_POSITION (-1) when nothing is laid out.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mAdapter.setVisibleItemPositions(layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition());
    }
}
