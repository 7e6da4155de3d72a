package com.selsatec.seller.utils;

/**
 * getTintedDrawable(Context, drawableRes, colorRes) comes from the SDK's DrawableUtils.
 */
public class DrawableUtils extends com.selsatec.seller.sdk.ui.utils.DrawableUtils {
}
