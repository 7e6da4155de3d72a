/*
 * Returns the euro sign as the only currency symbol.
 */
package com.selsatec.seller.sdk.legacy.utils;

public class CurrencyUtils {

    private static final String EUR = "\u20ac";

    public static String getCurrencySymbol() {
        return EUR;
    }
}
