package com.selsatec.seller.sdk.legacy.utils.prefs;

/**
 * The app's preference store (com.selsatec.seller.utils.prefs.PrefsUtils, initialised at app
 * start), so both PrefsManagers read the same keys.
 */
public class PrefsUtils extends com.selsatec.seller.utils.prefs.PrefsUtils {
}
