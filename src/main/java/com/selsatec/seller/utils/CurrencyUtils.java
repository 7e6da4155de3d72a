/*
 * Supplies the euro sign, the app's only currency symbol.
 */
package com.selsatec.seller.utils;

public class CurrencyUtils {

    private static final String EUR = "\u20ac";

    public static String getCurrencySymbol() {
        return EUR;
    }
}
