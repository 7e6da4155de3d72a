/*
 * Capitalises only the first character of a string, using the default locale, and returns null or
 * empty input unchanged.
 */
package com.selsatec.seller.sdk.ui.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class SelsatecTextUtils {

    public static String firstLetterToUppercase(@Nullable String string) {
        if (!TextUtils.isEmpty(string)) {
            return string.substring(0, 1).toUpperCase() + string.substring(1);
        }
        return string;
    }
}
