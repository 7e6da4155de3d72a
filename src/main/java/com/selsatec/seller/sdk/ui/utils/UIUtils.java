/*
 * Small view helpers: a countdown text measured against the server clock, dp-to-pixel conversion
 * and the status bar height.
 */
package com.selsatec.seller.sdk.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.sdk.legacy.utils.prefs.PrefsManager;

import java.util.Locale;

public class UIUtils {

    /**
     * Time left until endMillis on the server clock, as "1d 02:03:04" or "02:03:04"; empty once
     * nothing is left.
     */
    @NonNull
    public static String formatRemainingTime(@NonNull Context context, long endMillis) {
        // Local time is corrected by the offset stored in PrefsManager, so the countdown follows
        // the server's end time rather than the device clock.
        long serverNow = System.currentTimeMillis() - PrefsManager.getServertimeDiff();
        // Integer division truncates, so 1999 ms left counts as 1 s, and anything under one second
        // gives 0, which returns the empty string.
        long seconds = (endMillis - serverNow) / 1000;
        if (seconds <= 0) {
            return "";
        }
        // Example: 93784 s gives 1 day; 93784 / 3600 = 26, and 26 % 24 = 2 hours; 1563 % 60 = 3
        // minutes; 4 seconds. The result is "1d 02:03:04".
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (days > 0) {
            return String.format(Locale.getDefault(), "%dd %02d:%02d:%02d", days, hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static int dpToPx(@NonNull Context context, int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(@NonNull Activity activity) {
        // Looks up the platform's own dimension by name. getIdentifier returns 0 when no such
        // resource exists, and the method then returns 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
