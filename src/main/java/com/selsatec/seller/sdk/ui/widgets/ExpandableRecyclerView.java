/*
 * A RecyclerView that shows only the first three items' height until expanded, then animates its
 * height between that collapsed height and the full content height. onMeasure sums item heights
 * into both values, toggleExpanded starts an animation between them, and the animation writes
 * layout params on each frame. A flag set by the animation stops onMeasure from forcing the
 * collapsed height while it runs.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandableRecyclerView extends RecyclerView {
    private static final int MAX_COUNT = 3;
    private static final int ANIMATION_DURATION = 300;

    private boolean mExpanded = false;
    /**
     * True while an animation frame has not yet reached its end height.
     */
    private boolean mIsAnimating = false;

    private int mCollapsedHeight = 0;
    /**
     * Summed only on a measure pass that starts while it is still zero; later passes keep it.
     */
    private int mContentHeight = 0;

    public ExpandableRecyclerView(Context context) {
        this(context, null);
    }

    public ExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getAdapter() == null || getLayoutManager() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mCollapsedHeight = 0;
        // Off-screen items are created and bound here only on that first pass; later passes count
        // them as zero height, which can only lower the collapsed sum.
        boolean firstMeasure = (mContentHeight == 0);
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            int measuredHeight = 0;
            if (getLayoutManager().findViewByPosition(i) != null) {
                measuredHeight = getLayoutManager().findViewByPosition(i).getMeasuredHeight();
            } else if (firstMeasure) {
                RecyclerView.ViewHolder viewHolder = getAdapter().createViewHolder(this, getAdapter().getItemViewType(i));
                getAdapter().bindViewHolder(viewHolder, i);
                measureChild(viewHolder.itemView, widthMeasureSpec, heightMeasureSpec);
                measuredHeight = viewHolder.itemView.getMeasuredHeight();
            }

            // With item heights 40, 50, 60 and 70, the collapsed height is 150 and the content
            // height 220.
            if (i < MAX_COUNT)
                mCollapsedHeight += measuredHeight;
            if (firstMeasure)
                mContentHeight += measuredHeight;
        }
        // Collapsed and idle forces the first-three height; expanded or animating measures
        // normally under the animated layout params.
        if (!mExpanded && !mIsAnimating && mCollapsedHeight != 0) {
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), mCollapsedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void toggleExpanded() {
        // Nothing to toggle before measurement or when all items already fit the collapsed height,
        // as with three or fewer items.
        if (mContentHeight == 0 || mCollapsedHeight == 0 || mContentHeight == mCollapsedHeight)
            return;

        final Animation animation;
        if (mExpanded)
            animation = new ExpandCollapseAnimation(mContentHeight, mCollapsedHeight);
        else
            animation = new ExpandCollapseAnimation(mCollapsedHeight, mContentHeight);
        // Flipped before the animation starts, so isExpanded reports the target state during it.
        mExpanded = !mExpanded;

        animation.setDuration(ANIMATION_DURATION);
        startAnimation(animation);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    private class ExpandCollapseAnimation extends Animation {
        private final int mStartHeight;
        private final int mDeltaHeight;

        ExpandCollapseAnimation(int startHeight, int endHeight) {
            mStartHeight = startHeight;
            mDeltaHeight = endHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final ViewGroup.LayoutParams lp = getLayoutParams();
            // Linear in the interpolated time: from 150 to 220, a time of 0.5 gives 185.
            lp.height = (int) (mStartHeight + mDeltaHeight * interpolatedTime);
            // Cleared once the end height is written, letting onMeasure apply the collapsed height
            // again.
            mIsAnimating = lp.height != mStartHeight + mDeltaHeight;
            setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

}
