/*
 * Loads a drawable resource and tints it with a colour resource for a single use.
 */
package com.selsatec.seller.sdk.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * Returns a tinted copy; the shared drawable of the resource keeps its colour.
     */
    @NonNull
    public static Drawable getTintedDrawable(@NonNull Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // mutate() must come before wrap and setTint because it gives this instance state of its
        // own. wrap lets setTint work on API levels without native tint support.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }
}
