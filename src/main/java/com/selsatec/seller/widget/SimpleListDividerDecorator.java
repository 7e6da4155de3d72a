/*
 * Subclass of the SDK's SimpleListDividerDecorator in this package. The constructor passes all
 * four arguments unchanged, and nothing is overridden.
 */
package com.selsatec.seller.widget;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public class SimpleListDividerDecorator extends com.selsatec.seller.sdk.ui.widgets.SimpleListDividerDecorator {

    public SimpleListDividerDecorator(@Nullable Drawable horizontalDrawable, @Nullable Drawable verticalDrawable,
                                      boolean overlap, boolean drawAfterLastItem) {
        super(horizontalDrawable, verticalDrawable, overlap, drawAfterLastItem);
    }
}
