/*
 * An AppCompat text view whose two constructors both apply the shared bold typeface from
 * TypeFaceCache, so inflated and code-built labels render alike.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewBold extends android.support.v7.widget.AppCompatTextView {

    public TextViewBold(Context context) {
        super(context);
        this.setTypeface(TypeFaceCache.getProximaNovaBoldType(context));
    }

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TypeFaceCache.getProximaNovaBoldType(context));
    }
}
