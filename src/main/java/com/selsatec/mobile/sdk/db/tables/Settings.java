/*
 * Stores a user's notification preferences for three channels (app, email, web) as JSON arrays of
 * NotificationSettingsField, keyed by user id. Getters parse the JSON with the Gson from
 * NetworkManagerRx into new lists and setters serialize them back, so change reads a list, flips
 * one field and writes the whole list back. lastServerHashCode is a separate stored number that
 * hashCode and equals ignore.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.selsatec.mobile.sdk.network.NetworkManagerRx;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Settings {
  @DatabaseField(id = true)
  long userId;
  @DatabaseField
  private String appNotificationSettings;
  @DatabaseField
  private String emailNotificationSettings;
  @DatabaseField
  private String webNotificationSettings;
  @DatabaseField
  private int lastServerHashCode;

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public List<NotificationSettingsField> getAppNotificationSettings() {
    // Returns null when the column is empty; otherwise returns a freshly parsed list whose edits
    // do not reach the row until it is passed to the setter.
    return appNotificationSettings == null ? null
            : NetworkManagerRx.getGson()
                    .fromJson(appNotificationSettings, NotificationSettings.class);
  }

  public void setAppNotificationSettings(
          List<NotificationSettingsField> notificationSettings) {
    appNotificationSettings =
            notificationSettings == null ? null
                    : NetworkManagerRx.getGson().toJson(notificationSettings);
  }

  public List<NotificationSettingsField> getEmailNotificationSettings() {
    return emailNotificationSettings == null ? null
            : NetworkManagerRx.getGson()
                    .fromJson(emailNotificationSettings, NotificationSettings.class);
  }

  public void setEmailNotificationSettings(
          List<NotificationSettingsField> notificationSettings) {
    emailNotificationSettings =
            notificationSettings == null ? null
                    : NetworkManagerRx.getGson().toJson(notificationSettings);
  }

  public List<NotificationSettingsField> getWebNotificationSettings() {
    return webNotificationSettings == null ? null
            : NetworkManagerRx.getGson()
                    .fromJson(webNotificationSettings, NotificationSettings.class);
  }

  public void setWebNotificationSettings(
          List<NotificationSettingsField> notificationSettings) {
    webNotificationSettings =
            notificationSettings == null ? null
                    : NetworkManagerRx.getGson().toJson(notificationSettings);
  }

  public int getLastServerHashCode() {
    return lastServerHashCode;
  }

  public void setLastServerHashCode(int lastServerHashCode) {
    this.lastServerHashCode = lastServerHashCode;
  }

  /**
   * type must be one of the Type constants, and any other value does nothing. The chosen channel's
   * list must already be stored because it is iterated without a null check, and the list is
   * rewritten even when no field matched.
   */
  public void change(@Type int type, String name, boolean isChecked) {
    switch (type) {
      case Type.APP:
        List<NotificationSettingsField> appSettingsFields =
                changeSettingValue(getAppNotificationSettings(), name, isChecked);
        setAppNotificationSettings(appSettingsFields);
        break;
      case Type.EMAIL:
        List<NotificationSettingsField> emailSettingsFields =
                changeSettingValue(getEmailNotificationSettings(), name, isChecked);
        setEmailNotificationSettings(emailSettingsFields);
        break;
      case Type.WEB:
        List<NotificationSettingsField> webSettingsFields =
                changeSettingValue(getWebNotificationSettings(), name, isChecked);
        setWebNotificationSettings(webSettingsFields);
        break;
    }
  }

  /**
   * Changes the fields of the given list in place and returns that same list; only the first field
   * whose name equals name is changed, so name must be non-null.
   */
  private List<NotificationSettingsField> changeSettingValue(
          List<NotificationSettingsField> fields, String name, boolean isChecked) {
    for (NotificationSettingsField field : fields) {
      if (name.equals(field.getName())) {
        field.setEnabled(isChecked);
        break;
      }
    }

    return fields;
  }

  @Override
  public boolean equals(Object obj) {
    // Two Settings count as equal when their hashCode values match, so equality covers the user id
    // and the three JSON strings but not lastServerHashCode.
    return obj != null && obj instanceof Settings && obj.hashCode() == hashCode();
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into 32 bits, then mixes in each JSON string with the factor 31; for
    // userId 5 with all strings null the steps give 5, 155, 4805 and finally 148955.
    int result = (int) (userId ^ (userId >>> 32));
    result = 31 * result + (appNotificationSettings != null ? appNotificationSettings.hashCode() : 0);
    result = 31 * result + (emailNotificationSettings != null ? emailNotificationSettings.hashCode() : 0);
    result = 31 * result + (webNotificationSettings != null ? webNotificationSettings.hashCode() : 0);
    return result;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Type {
    int APP = 0;
    int EMAIL = 1;
    int WEB = 2;
  }

  @SuppressWarnings("WeakerAccess")
  public static class NotificationSettingsField {
    private boolean enabled;
    private String name;
    private String title;

    public boolean isEnabled() {
      return enabled;
    }

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

  }

  /**
   * Concrete list type that lets Gson recover the NotificationSettingsField element type when
   * parsing a stored array.
   */
  private static class NotificationSettings extends ArrayList<NotificationSettingsField> {
  }
}
