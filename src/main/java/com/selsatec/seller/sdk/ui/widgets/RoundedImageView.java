/*
 * Subclass of the makeramen RoundedImageView that adds nothing beyond three constructors, each
 * passing its arguments straight to the library view.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
