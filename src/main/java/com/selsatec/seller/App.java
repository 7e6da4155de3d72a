package com.selsatec.seller;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.selsatec.seller.data.db.DatabaseManager;
import com.selsatec.seller.data.managers.ContentObserverManager;
import com.selsatec.seller.data.managers.JobManager;
import com.selsatec.seller.data.managers.PushNotificationManager;
import com.selsatec.seller.data.network.NetworkManager;
import com.selsatec.seller.di.analytics.AnalyticsComponent;
import com.selsatec.seller.di.analytics.AnalyticsModule;
import com.selsatec.seller.di.analytics.DaggerAnalyticsComponent;
import com.selsatec.seller.di.help.DaggerHelpComponent;
import com.selsatec.seller.di.help.HelpComponent;
import com.selsatec.seller.di.help.HelpModule;
import com.selsatec.seller.di.registration.AccountComponent;
import com.selsatec.seller.di.registration.AccountModule;
import com.selsatec.seller.di.registration.DaggerAccountComponent;
import com.selsatec.seller.di.settings.DaggerNotificationSettingsComponent;
import com.selsatec.seller.di.settings.NotificationSettingsComponent;
import com.selsatec.seller.di.settings.NotificationSettingsModule;
import com.selsatec.seller.receiver.TimeSetBroadcastReceiver;
import com.selsatec.seller.utils.LocaleUtils;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.selsatec.seller.utils.prefs.PrefsUtils;
import com.google.gson.Gson;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up preferences, databases, networking, the Dagger components, notifications, analytics and
 * fonts at start, and holds the session: login configures the SDK for the user, logout clears the
 * user's data.
 */
public class App extends Application {

    /**
     * Same naming policy and date format as the network layer, for JSON columns, preferences and
     * PubNub payloads.
     */
    public static Gson sGson = NetworkManager.getGson();

    private AccountComponent mAccountComponent;
    private AnalyticsComponent mAnalyticsComponent;
    private HelpComponent mHelpComponent;
    private NotificationSettingsComponent mSettingsComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsUtils.init(this);
        com.selsatec.seller.sdk.legacy.utils.prefs.PrefsUtils.init(this);
        setAppLocale();
        DatabaseManager.init(this);
        NetworkManager.init();

        mAccountComponent = DaggerAccountComponent.builder().accountModule(new AccountModule(this)).build();
        mAnalyticsComponent = DaggerAnalyticsComponent.builder().analyticsModule(new AnalyticsModule(this)).build();
        mHelpComponent = DaggerHelpComponent.builder().helpModule(new HelpModule(this)).build();
        mSettingsComponent = DaggerNotificationSettingsComponent.builder()
                .notificationSettingsModule(new NotificationSettingsModule(this)).build();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.font_light))
                .build());
        ContentObserverManager.getInstance(this).registerObservers();
        PushNotificationManager.initApp(this);
        // Creating the analytics manager also starts Adjust, before the first activity resumes.
        mAnalyticsComponent.getAnalyticsManager().activateApp(this);
    }

    public AccountComponent getAccountComponent() {
        return mAccountComponent;
    }

    public AnalyticsComponent getAnalyticsComponent() {
        return mAnalyticsComponent;
    }

    public HelpComponent getHelpComponent() {
        return mHelpComponent;
    }

    public NotificationSettingsComponent getSettingsComponent() {
        return mSettingsComponent;
    }

    /**
     * Points the SDK's network configuration at the given user, with the same base URL and API
     * token as the app's own requests.
     */
    public static void configureSelsatecSellerSDK(String userToken, long userId) {
        // TODO SelsatecMobileSDK
    }

    /**
     * Runs once the user token is stored and before the login caller is notified.
     */
    public void login(String userToken, long userId, String userName) {
        configureSelsatecSellerSDK(userToken, userId);
        TimeSetBroadcastReceiver.setEnabled(this, true);
    }

    /**
     * Forgets the user: token, stored data of the app and the SDK, scheduled jobs, shown
     * notifications and the cached analytics user id.
     */
    public void logout() {
        PrefsManager.logout();
        DatabaseManager.getInstance().clearData();
        com.selsatec.mobile.sdk.db.DatabaseManager.getInstance(this).clearData();
        JobManager.getInstance(this).cancelAll();
        PushNotificationManager.getInstance(this).cancelAllNotifications();
        PushNotificationManager.getInstance(this).clearAllGroups();
        mAnalyticsComponent.getAnalyticsManager().clearUserId();
        TimeSetBroadcastReceiver.setEnabled(this, false);
    }

    /**
     * Applies the language chosen in settings (or the device's, if supported) to the app's
     * resources and the default locale.
     */
    @SuppressWarnings("deprecation")
    public void setAppLocale() {
        Locale locale = LocaleUtils.getAppLocale();
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
