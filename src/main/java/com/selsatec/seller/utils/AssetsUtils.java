package com.selsatec.seller.utils;

/**
 * loadJSONFromAsset(Context, String) comes from the SDK's AssetsUtils.
 */
public class AssetsUtils extends com.selsatec.mobile.sdk.utils.AssetsUtils {
}
