// Stand-in for Google Analytics v4's Tracker: keeps the sent hits in memory, each with the tracker's
// screen name and client id added.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mFields = new HashMap<>();
    private final List<Map<String, String>> mHits = new ArrayList<>();

    Tracker() {
    }

    public synchronized void setScreenName(String screenName) {
        mFields.put("&cd", screenName);
    }

    public synchronized void setClientId(String clientId) {
        mFields.put("&cid", clientId);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        hit.putAll(params);
        mHits.add(hit);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(mHits);
    }
}
