/*
 * Divider sizes are fixed at construction from each drawable's intrinsic height or width. The same
 * sizes drive both the space reserved in getItemOffsets and the bounds drawn in onDrawOver, and
 * hasDivider decides for both which rows take part. Dividers are drawn in onDrawOver, after the
 * children, so they paint on top of row content.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the horizontal divider under each row and the vertical one at its right edge. With overlap
 * the dividers are drawn over the rows instead of taking space; without drawAfterLastItem the last
 * row gets none.
 */
public class SimpleListDividerDecorator extends RecyclerView.ItemDecoration {

    @Nullable
    private final Drawable mHorizontalDrawable;
    @Nullable
    private final Drawable mVerticalDrawable;
    private final int mHorizontalDividerHeight;
    private final int mVerticalDividerWidth;
    private final boolean mOverlap;
    private final boolean mDrawAfterLastItem;

    public SimpleListDividerDecorator(@Nullable Drawable horizontalDrawable, @Nullable Drawable verticalDrawable,
                                      boolean overlap, boolean drawAfterLastItem) {
        mHorizontalDrawable = horizontalDrawable;
        mVerticalDrawable = verticalDrawable;
        // A missing drawable counts as size 0, so no space is reserved along that axis.
        mHorizontalDividerHeight = horizontalDrawable != null ? horizontalDrawable.getIntrinsicHeight() : 0;
        mVerticalDividerWidth = verticalDrawable != null ? verticalDrawable.getIntrinsicWidth() : 0;
        mOverlap = overlap;
        mDrawAfterLastItem = drawAfterLastItem;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) {
                continue;
            }
            // Translation is added so a divider follows its row while the row is moved or
            // animated; the layout bounds alone would leave the divider behind.
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = child.getRight() + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());

            if (mHorizontalDrawable != null) {
                // With overlap, the divider covers the row's last pixels: a row ending at 200 with
                // a 2 px divider gets it from 198 to 200. Without overlap it fills 200 to 202, the
                // gap that getItemOffsets reserved.
                int dividerTop = mOverlap ? bottom - mHorizontalDividerHeight : bottom;
                mHorizontalDrawable.setBounds(left, dividerTop, right, dividerTop + mHorizontalDividerHeight);
                mHorizontalDrawable.draw(c);
            }
            if (mVerticalDrawable != null) {
                int dividerLeft = mOverlap ? right - mVerticalDividerWidth : right;
                mVerticalDrawable.setBounds(dividerLeft, top, dividerLeft + mVerticalDividerWidth, bottom);
                mVerticalDrawable.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Overlapping dividers, and a row that gets no divider, reserve nothing. Otherwise the
        // right and bottom offsets equal the divider sizes.
        if (mOverlap || !hasDivider(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, mVerticalDividerWidth, mHorizontalDividerHeight);
        }
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        // The last row is the one whose adapter position equals the state's item count minus one.
        // Adding an item therefore moves the missing divider to the new last row on the next
        // layout.
        return mDrawAfterLastItem || parent.getChildAdapterPosition(child) != state.getItemCount() - 1;
    }
}
