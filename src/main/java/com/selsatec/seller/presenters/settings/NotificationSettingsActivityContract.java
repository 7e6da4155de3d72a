/*
 * Declares the two sides of the notification settings screen: the progress, field list and close
 * calls the presenter makes on the view, and the load and toggle events the view sends back.
 */
package com.selsatec.seller.presenters.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.data.db.tables.Settings;

import java.util.List;

public interface NotificationSettingsActivityContract {

  interface View {

    void showProgress();

    void hideProgress();

    void showNotificationSettings(@NonNull List<Settings.NotificationSettingsField> notificationSettings);

    void closeView();
  }

  interface UserActions {

    void onSettingsLoaded(@Nullable Settings settings);

    void changeNotificationSettings(@NonNull String fieldName, boolean isEnabled);
  }

}
