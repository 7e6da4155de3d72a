/*
 * Builds a request payload from a Settings record by copying each app, email and web notification
 * field into a name-to-enabled map of the matching group.
 */
package com.selsatec.mobile.sdk.network.profile;

import com.selsatec.mobile.sdk.db.tables.Settings;

import java.util.HashMap;
import java.util.Map;

public class NotificationSettingsBody {

  /**
   * Initialized before the constructor body runs, so the three maps already exist when the loops
   * call put.
   */
  private SettingsBody settings = new SettingsBody();

  public NotificationSettingsBody(Settings settings) {

    // HashMap.put keeps only the last flag for a repeated name.
    for (Settings.NotificationSettingsField field : settings.getAppNotificationSettings()) {
      this.settings.app.put(field.getName(), field.isEnabled());
    }

    for (Settings.NotificationSettingsField field : settings.getEmailNotificationSettings()) {
      this.settings.email.put(field.getName(), field.isEnabled());
    }

    for (Settings.NotificationSettingsField field : settings.getWebNotificationSettings()) {
      this.settings.web.put(field.getName(), field.isEnabled());
    }
  }

  private static class SettingsBody {

    Map<String, Boolean> app = new HashMap<>();
    Map<String, Boolean> email = new HashMap<>();
    Map<String, Boolean> web = new HashMap<>();
  }
}
