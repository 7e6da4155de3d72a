/*
 * A design-library text input field whose two constructors both apply the shared regular typeface
 * from TypeFaceCache, so every instance renders alike.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class TextInputEditText extends android.support.design.widget.TextInputEditText {

    public TextInputEditText(Context context) {
        super(context);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }

}
