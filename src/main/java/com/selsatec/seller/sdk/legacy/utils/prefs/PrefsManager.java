/*
 * Reads and writes the language and reads the server time difference through PrefsUtils,
 * defaulting to empty and 0; the currency code is fixed at EUR.
 */
package com.selsatec.seller.sdk.legacy.utils.prefs;

public class PrefsManager {

    public static String getLanguage() {
        return PrefsUtils.getStringPref("language", "");
    }

    public static void setLanguage(String language) {
        PrefsUtils.setStringPref("language", language);
    }

    public static String getCurrencyCode() {
        return "EUR";
    }

    public static long getServertimeDiff() {
        return PrefsUtils.getLongPref("servertime_difference", 0L);
    }
}
