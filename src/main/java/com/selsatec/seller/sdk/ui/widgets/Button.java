/*
 * An AppCompat button whose two constructors both apply the shared regular typeface from
 * TypeFaceCache, so XML-inflated and code-built buttons render alike.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.support.v7.widget.AppCompatButton {

    public Button(Context context) {
        super(context);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }
}
