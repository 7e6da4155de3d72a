/*
 * A switch whose two constructors both apply the shared regular typeface from TypeFaceCache, so
 * inflated and code-built switches render alike.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchCompat extends android.support.v7.widget.SwitchCompat {

    public SwitchCompat(Context context) {
        super(context);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }
}
