/*
 * An AppCompat text view whose two constructors both apply the shared regular typeface from
 * TypeFaceCache, so inflated and code-built labels render alike.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.support.v7.widget.AppCompatTextView {

    public TextView(Context context) {
        super(context);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }

}
