/*
 * Response model with the same app, email and web groups as NotificationSettingsBody, but each
 * name maps to a FieldResult carrying an enabled flag and a title.
 */
package com.selsatec.mobile.sdk.network.profile;

import java.util.Map;

public class NotificationSettingsResult {

  private SettingsResult settings;

  public SettingsResult getSettings() {

    return settings;
  }

  /**
   * Static nested, so unlike the inner classes elsewhere it can be created without an enclosing
   * instance.
   */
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

  public static class SettingsResult {

    Map<String, FieldResult> app;
    Map<String, FieldResult> email;
    Map<String, FieldResult> web;

    public Map<String, FieldResult> getApp() {

      return app;
    }

    public Map<String, FieldResult> getEmail() {

      return email;
    }

    public Map<String, FieldResult> getWeb() {

      return web;
    }
  }
}
