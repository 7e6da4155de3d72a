/*
 * Stores when the A/B test list was last fetched in SharedPreferences and decides whether that
 * time is more than twenty minutes old.
 */
package com.selsatec.mobile.sdk.ab.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class ABUtils {

  private static final long TWENTY_MIN = 1000 * 60 * 20; // Twenty min.

  public static final String PREFS_LAST_AB_FETCH = "cw_mobile_sdk_ab_test_list_last_fetch_time";

  /**
   * Outdated only when the current time is strictly past the saved time plus 1,200,000 ms; with
   * the default 0 from getLastTimeFetch, any real clock counts as outdated.
   */
  public static boolean isLastABFetchOutDated(long lastTimeFetch) {
    return System.currentTimeMillis() > lastTimeFetch + TWENTY_MIN;
  }

  public static long getLastTimeFetch(@NonNull SharedPreferences preferences) {
    return preferences.getLong(PREFS_LAST_AB_FETCH, 0L);
  }

  public static void setLastTimeFetch(@NonNull SharedPreferences preferences,
      long lastFetchTimeInMillis) {
    // apply() updates the in-memory preferences at once and writes to disk in the background.
    preferences.edit().putLong(PREFS_LAST_AB_FETCH, lastFetchTimeInMillis).apply();
  }
}
