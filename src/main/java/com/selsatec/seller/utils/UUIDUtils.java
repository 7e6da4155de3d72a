/*
 * Returns an identifier for this installation that is built once, saved in private shared
 * preferences and then cached in a static field. The method is synchronized so that two first
 * calls cannot each create and store a different ID.
 */
package com.selsatec.seller.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class UUIDUtils {

    private static String uniqueID = null;
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    public synchronized static String generateUUID(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(
                    PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                // A random UUID is joined with the device's ANDROID_ID when the system returns
                // one.
                uniqueID = UUID.randomUUID().toString();
                String androidID = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidID != null) {
                    uniqueID += androidID;
                }
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                // commit writes synchronously, so the ID is saved before it is returned.
                editor.commit();
            }
        }
        return uniqueID;
    }
}
