package com.selsatec.mobile.sdk.network.pubnub;

import android.support.annotation.NonNull;

import com.pubnub.api.PNConfiguration;

/**
 * The PubNub server can be set like the API endpoint, with the system property
 * selsatec.pubnub.origin as "http[s]://host[:port]" (tests point it at the local server); unset, the
 * library's own origin is used.
 */
public final class PubNubOrigin {

    public static final String PROPERTY = "selsatec.pubnub.origin";

    private PubNubOrigin() {
    }

    public static void apply(@NonNull PNConfiguration configuration) {
        String origin = System.getProperty(PROPERTY);
        if (origin != null) {
            configuration.setSecure(origin.startsWith("https://"));
            configuration.setOrigin(origin.replaceFirst("^https?://", ""));
        }
    }
}
