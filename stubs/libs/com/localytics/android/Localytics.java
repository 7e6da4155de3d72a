// Stand-in for the Localytics SDK (not served by any Maven registry): keeps the last tagged events and
// screens in memory.
package com.localytics.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Localytics {

    public static final String EVENT_PUSH_RECEIVED = "Localytics Push Received";
    public static final String EVENT_PUSH_OPENED = "Localytics Push Opened";
    private static final int MAX_KEPT = 100;

    private static final List<Event> sEvents = new ArrayList<>();
    private static final List<String> sScreens = new ArrayList<>();

    private Localytics() {
    }

    /**
     * A null attributes map throws in the copy below, while the Localytics SDK accepts null
     * attributes.
     */
    public static void tagEvent(String eventName, Map<String, String> attributes) {
        keep(sEvents, new Event(eventName, new HashMap<>(attributes)));
    }

    public static void tagScreen(String screen) {
        keep(sScreens, screen);
    }

    public static void tagPushReceivedEvent(Bundle data) {
        tagEvent(EVENT_PUSH_RECEIVED, toMap(data));
    }

    public static void handlePushNotificationOpened(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.containsKey("ll")) {
            tagEvent(EVENT_PUSH_OPENED, toMap(extras));
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        handlePushNotificationOpened(intent);
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(sEvents);
    }

    public static synchronized List<String> getScreens() {
        return new ArrayList<>(sScreens);
    }

    private static synchronized <T> void keep(List<T> list, T item) {
        if (list.size() == MAX_KEPT) {
            list.remove(0);
        }
        list.add(item);
    }

    private static Map<String, String> toMap(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return map;
    }

    public static final class Event {

        public final String name;
        public final Map<String, String> attributes;

        Event(String name, Map<String, String> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }
}
