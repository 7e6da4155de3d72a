/*
 * Each setter opens its own editor and applies it. SharedPreferences updates its in-memory values
 * at once and writes to disk later, so a read right after a write already sees the new value.
 */
package com.selsatec.seller.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.App;

/**
 * Static access to the app's default shared preferences. init must run first (App.onCreate).
 * Objects are stored as JSON text; storing null removes the key.
 */
public class PrefsUtils {

    private static SharedPreferences sPrefs;

    public static void init(@NonNull Context context) {
        // Uses the application context, so the static field never holds on to an activity that was
        // passed in.
        sPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static String getStringPref(String key, @Nullable String defaultValue) {
        return sPrefs.getString(key, defaultValue);
    }

    public static void setStringPref(String key, @Nullable String value) {
        // SharedPreferences treats a null string as removal, so the key disappears and later reads
        // get the default value.
        sPrefs.edit().putString(key, value).apply();
    }

    public static long getLongPref(String key, long defaultValue) {
        return sPrefs.getLong(key, defaultValue);
    }

    public static void setLongPref(String key, long value) {
        sPrefs.edit().putLong(key, value).apply();
    }

    @Nullable
    public static Object getObjectPref(String key, Class<?> type) {
        // Returns null when the key is absent. Otherwise the stored JSON is parsed with the shared
        // Gson as the given type, and the caller casts the result.
        String json = sPrefs.getString(key, null);
        return json == null ? null : App.sGson.fromJson(json, type);
    }

    public static void setObjectPref(String key, @Nullable Object value) {
        // The key is removed rather than written as text, so a later getObjectPref finds no key
        // and returns null.
        if (value == null) {
            sPrefs.edit().remove(key).apply();
        } else {
            sPrefs.edit().putString(key, App.sGson.toJson(value)).apply();
        }
    }
}
