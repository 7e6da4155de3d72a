/*
 * Advances one page on a repeating 4-second timer posted to the view's own message queue, once
 * startAutoScroll is called. mAutoScroll records that scrolling was requested, so touches and the
 * window becoming visible reschedule only while it is set. stopAutoScroll clears the flag and
 * removes the pending tick.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Moves to the next page every few seconds, wrapping to the first. A touch restarts the wait, and
 * the timer rests while the window is hidden or the view is detached.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 4000;

    private boolean mAutoScroll;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps the last page back to the first: with 3 pages, item 2 goes to 0.
                // With one page or none the move is skipped but the timer keeps ticking, so pages
                // added later still get scrolled.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // The runnable reposts itself, so it keeps running until removeCallbacks stops it.
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        removeCallbacks(mScrollRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first finger going down restarts the wait; moves and extra pointers leave the
        // timer alone.
        if (mAutoScroll && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mAutoScroll && visibility == VISIBLE) {
            schedule();
        } else {
            removeCallbacks(mScrollRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching, so no posted tick outlives the view's attachment.
        removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, so repeated calls never stack timers.
        removeCallbacks(mScrollRunnable);
        postDelayed(mScrollRunnable, INTERVAL);
    }
}
