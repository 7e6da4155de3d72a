/*
 * A ViewPager whose swiping can be switched off: while paging is disabled both touch handlers
 * return false without calling the pager, so the events pass to the other views.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptableViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public InterceptableViewPager(Context context) {
        super(context);
    }

    public InterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return mPagingEnabled && super.onTouchEvent(ev);
        } catch (Exception e) {
            // A failing pager still consumes the event
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Any exception from the pager is swallowed and the event reported as intercepted.
            return mPagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        // Takes effect on the next touch event.
        mPagingEnabled = enabled;
    }

    public interface InterceptableViewPagerListener {
        void setPagingEnabled(boolean enabled);
    }
}
