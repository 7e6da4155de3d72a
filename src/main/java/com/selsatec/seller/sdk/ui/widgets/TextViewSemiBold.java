/*
 * An AppCompat text view whose two constructors both apply the shared semibold typeface from
 * TypeFaceCache, so inflated and code-built labels render alike in weight.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewSemiBold extends android.support.v7.widget.AppCompatTextView {

    public TextViewSemiBold(Context context) {
        super(context);
        this.setTypeface(TypeFaceCache.getProximaNovaSemiBoldType(context));
    }

    public TextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TypeFaceCache.getProximaNovaSemiBoldType(context));
    }

}
