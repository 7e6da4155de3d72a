/*
 * Keeps the notification settings screen in step with the stored Settings record. The view reports
 * each loaded record through onSettingsLoaded, which may start a server fetch and shows the field
 * list. A user toggle edits the matching fields of the held record, sends an analytics opt-out
 * event when a field is disabled, and stores the record flagged as pending update. mSettings, the
 * running fetch call and the stored user are shared state, and changes are ignored until a first
 * record has been loaded.
 */
package com.selsatec.seller.presenters.settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.IAnalyticsManager;
import com.selsatec.seller.data.db.tables.Settings;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.SettingsDatabaseManager;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.data.network.notifications.INotificationSettingsNetworkManager;
import com.selsatec.seller.data.network.notifications.NotificationSettingsResult;
import com.selsatec.seller.presenters.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;

@SuppressWarnings("squid:S1192")
public class NotificationSettingsActivityPresenter extends BasePresenter implements NotificationSettingsActivityContract.UserActions {
  @Inject
  INotificationSettingsNetworkManager mNotificationSettingsNetworkManager;

  private final SettingsDatabaseManager mSettingsDatabaseManager;
  private Settings mSettings;
  private final UserInfo mUserInfo;
  /**
   * Non-null only while a fetch is running; both fetch callbacks and saveSettings clear it.
   */
  private Call<?> mNetworkCall;
  private final NotificationSettingsActivityContract.View mView;
  private IAnalyticsManager mAnalyticsManager;

  public NotificationSettingsActivityPresenter(@NonNull final Context context,
                                               @NonNull final NotificationSettingsActivityContract.View view) {
    super(context);
    mSettingsDatabaseManager = SettingsDatabaseManager.getInstance(context);
    mView = view;
    ((App) mAppContext).getSettingsComponent().inject(this);
    mAnalyticsManager = ((App) mAppContext).getAnalyticsComponent().getAnalyticsManager();
    mUserInfo = UserInfoDatabaseManager.getInstance(context).getUserInfo();
  }

  public void onSettingsLoaded(@Nullable final Settings settings) {
    if (settings == null) {
      mView.showProgress();
      fetchSettings();
    } else {
      // A fetch starts only on the first non-null record, and only if that record has no local
      // change waiting; a pending record is shown without asking the server.
      if (!settings.isPendingUpdate() && mSettings == null) {
        fetchSettings();
      }
      mSettings = settings;
      if (mSettings.getNotificationSettings() != null) {
        mView.showNotificationSettings(mSettings.getNotificationSettings());
      }
    }
  }

  public void changeNotificationSettings(@NonNull final String fieldName, boolean isEnabled) {
    if (mSettings != null) {
      List<Settings.NotificationSettingsField> notificationSettingsFieldList
        = mSettings.getNotificationSettings();
      // Every field whose name equals fieldName exactly is changed, so duplicate names are all
      // toggled and each disabled one sends its own event. An unknown name changes nothing, but
      // the record is still saved.
      for (Settings.NotificationSettingsField settingsField : notificationSettingsFieldList) {
        if (fieldName.equals(settingsField.getName())) {
          settingsField.setEnabled(isEnabled);
          if (!isEnabled) {
            sendOptOutEvent(fieldName);
          }
        }
      }
      mSettings.setNotificationSettings(notificationSettingsFieldList);
      saveSettings();
    }
  }

  private void fetchSettings() {
    // Without a stored user no request is made.
    if (mUserInfo != null) {
      mNetworkCall = mNotificationSettingsNetworkManager.getSettings(mUserInfo.getUser_id(),
        new NetworkManager.NetworkCallback<NotificationSettingsResult>() {
          @Override
          public void onSuccess(NotificationSettingsResult device, Integer nextFetchOffset) {
            mNetworkCall = null;
            mView.hideProgress();
          }

          @Override
          public void onFailure(int statusCode, String message) {
            mNetworkCall = null;
            mView.hideProgress();
          }
        }
      );
    }
  }

  private void saveSettings() {
    // A fetch still running is cancelled and forgotten before the local edit is stored.
    if (mNetworkCall != null) {
      mNetworkCall.cancel();
      mNetworkCall = null;
    }
    // The pending flag is what makes onSettingsLoaded skip the server fetch for this record.
    mSettings.setPendingUpdate(true);
    mSettingsDatabaseManager.storeSettings(mSettings);
  }

  private void sendOptOutEvent(@NonNull final String fieldName) {

    // Matching ignores case here, so "LOT_APPROVED" sends the lot approved event; names without a
    // case send nothing.
    switch (fieldName.toLowerCase()) {
      case "lot_adjustments_required":
        mAnalyticsManager.sendEvent("Notifications", "Opt out from adjustments required notification", null);
        break;
      case "lot_approved":
        mAnalyticsManager.sendEvent("Notifications", "Opt out from lot approved notification", null);
        break;
      case "message":
        mAnalyticsManager.sendEvent("Notifications", "Opt out from new message notification", null);
        break;
      default:
        break;
    }
  }
}
