/*
 * Builds the update request body by turning a list of notification setting fields into a
 * name-to-enabled map, nested under settings.app.
 */
package com.selsatec.seller.data.network.notifications;

import android.support.annotation.NonNull;

import com.selsatec.seller.data.db.tables.Settings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingsBody {
    private SettingsBody settings;

    public NotificationSettingsBody(@NonNull List<Settings.NotificationSettingsField> notificationSettingsFieldList) {
        settings = new SettingsBody();

        // Duplicate names keep the last field's value, for example message=true then message=false
        // gives {message=false}; an empty list yields an empty map, not null.
        Map<String, Boolean>appSettings  = new HashMap<>();
        for (Settings.NotificationSettingsField field : notificationSettingsFieldList) {
            appSettings.put(field.getName(), field.isEnabled());
        }

        settings.setApp(appSettings);
    }

    /**
     * Mirrors the settings and app nesting that NotificationSettingsResult reads back.
     */
    private static class SettingsBody {
        private Map<String, Boolean> app;

        public Map<String, Boolean> getApp() {
            return app;
        }

        public void setApp(Map<String, Boolean> app) {
            this.app = app;
        }
    }
}
