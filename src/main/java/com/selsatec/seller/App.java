package com.selsatec.seller;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.AnalyticsManager;
import com.selsatec.mobile.sdk.SelsatecMobileSDK;
import com.selsatec.mobile.sdk.db.tables.NetworkConfiguration;
import com.selsatec.seller.data.analytics.IAnalyticsManager;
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
import com.selsatec.seller.utils.UUIDUtils;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.selsatec.seller.utils.prefs.PrefsUtils;
import com.google.gson.Gson;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up preferences, databases, the Dagger components, notifications, analytics, fonts and the
 * SDK at start (the network layer builds itself on first use), and holds the session: login
 * configures the SDK for the user, logout clears the user's data.
 */
public class App extends Application {

    /**
     * Same naming policy and date format as the network layer, for JSON columns, preferences and
     * PubNub payloads.
     */
    public static Gson sGson = NetworkManager.getGson();

    private static App sInstance;

    private AccountComponent mAccountComponent;
    private AnalyticsComponent mAnalyticsComponent;
    private HelpComponent mHelpComponent;
    private NotificationSettingsComponent mSettingsComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PrefsUtils.init(this);
        com.selsatec.seller.sdk.legacy.utils.prefs.PrefsUtils.init(this);
        setAppLocale();
        DatabaseManager.init(this);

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
        final IAnalyticsManager analyticsManager = mAnalyticsComponent.getAnalyticsManager();
        analyticsManager.activateApp(this);

        SelsatecMobileSDK.init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0,
                new AnalyticsManager.AnalyticsListener() {
                    @Override
                    public void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
                        analyticsManager.sendEvent(category, action, label);
                    }

                    @Override
                    public void sendScreen(@NonNull String screenName) {
                        analyticsManager.sendScreen(screenName);
                    }
                });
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
     * Points the SDK's requests at the given user, with the app's base URL, and the stored API token
     * as Authorization header like the app's own requests. The API token must be stored already.
     * The A/B experiments use the same base URL.
     */
    public static void configureSelsatecSellerSDK(String userToken, long userId) {
        boolean tablet = sInstance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        SelsatecMobileSDK.setNetworkConfiguration(NetworkConfiguration.builder()
                .setBaseURL(C.Url.ENDPOINT)
                .setUserId(userId)
                .setUserToken(userToken)
                .setUserAgent(C.APP_NAME + " (" + C.OS_NAME + " " + Build.VERSION.RELEASE + ")")
                .setDeviceId(UUIDUtils.generateUUID(sInstance))
                .setDeviceClass(tablet ? "tablet" : "phone")
                .setAuthorizationHeader(PrefsManager.getApiToken()));
        SelsatecMobileSDK.setExperimentsNetworkConfiguration(NetworkConfiguration.builder()
                .setBaseURL(C.Url.ENDPOINT)
                .setUserAgent(C.APP_NAME + " (" + C.OS_NAME + " " + Build.VERSION.RELEASE + ")")
                .setDeviceId(UUIDUtils.generateUUID(sInstance))
                .setDeviceClass(tablet ? "tablet" : "phone"));
    }

    /**
     * Runs once the user token is stored and before the login caller is notified.
     */
    public void login(String userToken, long userId, String userName) {
        configureSelsatecSellerSDK(userToken, userId);
        TimeSetBroadcastReceiver.setEnabled(this, true);
    }

    /**
     * Forgets the user: token, stored data and configuration of the app and the SDK, scheduled
     * jobs, shown notifications and the cached analytics user id.
     */
    public void logout() {
        PrefsManager.logout();
        DatabaseManager.getInstance().clearData();
        SelsatecMobileSDK.logout();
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
