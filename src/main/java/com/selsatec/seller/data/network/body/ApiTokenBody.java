/*
 * Holds device identifiers, locale and the gps_adid value for a token request, with a fixed OS
 * name and the running device's release string as OS version.
 */
package com.selsatec.seller.data.network.body;

import android.os.Build;

public class ApiTokenBody {
    private final String os = "Android";
    private final String os_version = Build.VERSION.RELEASE;
    private String android_id;
    private String device_id;
    private String locale;
    private String gps_adid;

    /**
     * The no-argument constructor leaves all four identifier fields null.
     */
    public ApiTokenBody() {

    }

    public ApiTokenBody(String deviceId, String androidId, String locale, String gpsAdid) {
        android_id = androidId;
        device_id = deviceId;
        this.locale = locale;
        gps_adid = gpsAdid;
    }
}
