/*
 * An AppCompat edit text whose two constructors both apply the shared regular typeface from
 * TypeFaceCache, so inflated and code-built fields look alike.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.support.v7.widget.AppCompatEditText {

    public EditText(Context context) {
        super(context);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TypeFaceCache.getProximaNovaRegularType(context));
    }

}
