/*
 * Gives typed, named access to stored settings that PrefsUtils holds under string keys, so callers
 * never handle the raw keys. Each setting is a getter and setter pair that must use the same
 * literal key. storeApiToken fills two keys from one ApiToken. logout clears the user token and
 * lot status and turns the intro flag back on. The language read here drives LocaleUtils, and the
 * server time difference and its sync flag are kept side by side.
 */
package com.selsatec.seller.utils.prefs;

import com.selsatec.seller.model.ApiToken;
import com.selsatec.seller.model.LotStatus;

public class PrefsManager {

    public static final String SHOW_INTRO = "show_intro";

    public static boolean shouldShowCoachmarkShipping() {
        // The stored flag means "hide", so the result is negated: with default false, the
        // coachmark shows until it is hidden.
        return !PrefsUtils.getBooleanPref("hide_coachmark_shipping", false);
    }

    public static void setHideCoachmarkShipping(boolean hide) {
        PrefsUtils.setBooleanPref("hide_coachmark_shipping", hide);
    }


    public static String getLanguage() {
        // Defaults to an empty string rather than null, which LocaleUtils treats as "use the
        // device language".
        return PrefsUtils.getStringPref("language", "");
    }

    public static void setLanguage(String lang) {
        PrefsUtils.setStringPref("language", lang);
    }


    public static String getApiToken() {
        // Returns null when no token has been stored.
        return PrefsUtils.getStringPref("api_token", null);
    }

    public static void storeApiToken(ApiToken apiToken) {
        PrefsUtils.setStringPref("api_token", apiToken.getApiToken());
        setUserToken(apiToken.getUserToken());
    }

    public static String getUserToken() {
        return PrefsUtils.getStringPref("user_token", null);

    }

    public static void setUserToken(String userToken) {
        PrefsUtils.setStringPref("user_token", userToken);
    }

    public static void storeLotStatus(LotStatus lotStatus) {
        PrefsUtils.setObjectPref("lot_status", lotStatus);
    }

    public static LotStatus getLotStatus() {
        return (LotStatus) PrefsUtils.getObjectPref("lot_status", LotStatus.class);
    }

    public static String getCurrencyCode() {
        // Returns a fixed code whatever is stored, matching the euro sign in CurrencyUtils.
        return "EUR";
    }

    public static void logout() {
        // Only the user token is cleared; the stored API token is left in place.
        setUserToken(null);
        PrefsUtils.setObjectPref("lot_status", null);
        PrefsUtils.setBooleanPref(SHOW_INTRO, true);
    }

    public static void setServertimeDiff(long serverTimeDiff) {
        PrefsUtils.setLongPref("servertime_difference", serverTimeDiff);
    }

    public static long getServertimeDiff() {
        // Defaults to 0, meaning no correction between device and server time.
        return PrefsUtils.getLongPref("servertime_difference", 0);
    }

    public static void setSyncFailedServertime(boolean value) {
        PrefsUtils.setBooleanPref("sync_failed_servertime", value);
    }

    public static boolean isSyncServertimeFailed() {
        // Defaults to true, so sync counts as failed until setSyncFailedServertime(false) is
        // called.
        return PrefsUtils.getBooleanPref("sync_failed_servertime", true);
    }

    /**
     * Clear the shared preference setting for user info.
     */
    public static void clearDeprecatedUserInfo() {
        PrefsUtils.setObjectPref("user_info", null);
    }
}
