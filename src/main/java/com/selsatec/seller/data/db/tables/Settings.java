package com.selsatec.seller.data.db.tables;

import com.selsatec.seller.App;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification settings of one user, keyed by user id. The list is kept as JSON text, so the getter
 * returns a fresh copy and only the setter writes changes back. pendingUpdate marks a local edit
 * that still has to be uploaded.
 */
@DatabaseTable
public class Settings {

    @DatabaseField(id = true)
    private long userId;
    @DatabaseField
    private String notificationSettings;
    @DatabaseField
    private boolean pendingUpdate;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<NotificationSettingsField> getNotificationSettings() {
        return notificationSettings == null ? null
                : App.sGson.fromJson(notificationSettings, NotificationSettings.class);
    }

    public void setNotificationSettings(List<NotificationSettingsField> notificationSettings) {
        this.notificationSettings = notificationSettings == null ? null : App.sGson.toJson(notificationSettings);
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    public static class NotificationSettingsField extends com.selsatec.mobile.sdk.db.tables.Settings.NotificationSettingsField {
    }

    /**
     * A concrete subclass so Gson deserializes elements as NotificationSettingsField.
     */
    private static class NotificationSettings extends ArrayList<NotificationSettingsField> {
    }
}
