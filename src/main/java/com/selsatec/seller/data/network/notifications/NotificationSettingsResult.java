/*
 * Response shape for notification settings: an optional settings object holding an app map from
 * setting name to its enabled state and title. Fields have no setters and are only read here,
 * filled when the response is deserialized.
 */
package com.selsatec.seller.data.network.notifications;

import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class NotificationSettingsResult {
    private Settings settings;

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private Map<String, FieldResult> app;

        public Map<String, FieldResult> getApp() {
            return app;
        }
    }

    public static class FieldResult {
        private boolean enabled;
        private String title;

        public boolean isEnabled() {
            return enabled;
        }

        public String getTitle() {
            return title;
        }
    }
}
