/*
 * An AppCompat text view whose two constructors both apply the shared light typeface from
 * TypeFaceCache, so inflated and code-built labels render alike.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewLight extends android.support.v7.widget.AppCompatTextView {

    public TextViewLight(Context context) {
        super(context);
        this.setTypeface(TypeFaceCache.getProximaNovaLightType(context));
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TypeFaceCache.getProximaNovaLightType(context));
    }
}
