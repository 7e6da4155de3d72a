/*
 * Sends each analytics event and screen view to several tracking libraries. sendEvent reports to
 * Google Analytics, Localytics and Firebase on every call, and to Adjust only for a fixed set of
 * actions; sendScreen reports only to Google Analytics and Localytics. The user id and advertising
 * id are cached in fields and read lazily when an event is sent, and clearUserId makes the next
 * event read the user id from the stored user record again. activateApp sets up Facebook
 * activation and Localytics lifecycle callbacks for the Application.
 */
package com.selsatec.seller.data.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.selsatec.mobile.sdk.SelsatecMobileSDK;
import com.selsatec.seller.R;
import com.selsatec.seller.data.db.tables.UserInfo;
import com.selsatec.seller.data.managers.UserInfoDatabaseManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import java.util.HashMap;

public class AnalyticsManager implements IAnalyticsManager {

    /**
     * Value of the source parameter attached to every Google Analytics, Localytics and Firebase
     * hit from this class; Adjust events do not carry it.
     */
    private static final String SOURCE_SELLER_APP = "Seller App";

    private static final String ARG_SOURCE = "source";
    private static final String ARG_CATEGORY = "category";
    private static final String ARG_LABEL = "label";
    private static final String ARG_UID = "uid";
    private static final String ARG_CID = "cid";

    private final Tracker mGoogleAnalyticsTracker;
    private final FirebaseAnalytics mFirebaseAnalytics;
    private final Context mAppContext;

    /**
     * Cached user id in string form; null means it has not been read yet or was cleared, and the
     * next event re-reads it from the database.
     */
    private String mUserId;
    /**
     * Advertising id from the mobile SDK; while it stays null, sendEvent asks for it again on
     * every event.
     */
    private String mAdvertisingId;

    public AnalyticsManager(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
        mGoogleAnalyticsTracker = GoogleAnalytics.getInstance(context.getApplicationContext())
                .newTracker(R.xml.global_tracker);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FacebookSdk.sdkInitialize(context);
        initAdjust(context);
    }

    private void initAdjust(@NonNull Context context) {
        AdjustConfig config = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", "production");
        config.setLogLevel(LogLevel.INFO);
        Adjust.onCreate(config);
    }

    @Override
    public void sendEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        // Fetching the id before any hit is sent lets setAdvertingId set the Google Analytics
        // client id ahead of this event's hit, and it also fills the cid parameter for Adjust.
        if (mAdvertisingId == null) {
            setAdvertingId();
        }
        sendEventToGoogleAnalytics(category, action, label);
        sendEventToLocalytics(category, action, label);
        sendEventToFirebase(category, action, label);
        sendEventToAdjust(action);
    }

    private void sendEventToGoogleAnalytics(@NonNull String category, @NonNull String action, @Nullable String label) {
        if (mUserId == null) {
            mUserId = getUserId();
        }

        // The tracker keeps the screen name set by sendScreenToGoogleAnalytics for later hits;
        // clearing it stops event hits from carrying the last screen viewed.
        mGoogleAnalyticsTracker.setScreenName("");
        mGoogleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .set(ARG_SOURCE, SOURCE_SELLER_APP)
                .set(ARG_UID, mUserId == null ? "" : mUserId)
                .build());
    }

    private void sendEventToLocalytics(@NonNull String category, @NonNull String action, @Nullable String label) {
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put(ARG_SOURCE, SOURCE_SELLER_APP);
        eventParams.put(ARG_CATEGORY, category);
        // A null or empty label is left out of the map rather than sent as a blank value.
        if (!TextUtils.isEmpty(label)) {
            eventParams.put(ARG_LABEL, label);
        }
        Localytics.tagEvent(action, eventParams);
    }

    private void sendEventToFirebase(@NonNull String category, @NonNull String action, @Nullable String label) {
        Bundle eventParams = new Bundle();
        eventParams.putString(ARG_SOURCE, SOURCE_SELLER_APP);
        eventParams.putString(ARG_CATEGORY, category);
        if (!TextUtils.isEmpty(label)) {
            eventParams.putString(ARG_LABEL, label);
        }
        // Firebase takes event names of at most 40 letters, digits and underscores: "Log in" is
        // logged as "Log_in".
        String name = action.replaceAll("[^A-Za-z0-9_]+", "_");
        // Math.min keeps substring in range for short names: "Seller Lot Wizard: lot resubmitted"
        // becomes "Seller_Lot_Wizard_lot_resubmitted", 33 characters, and is kept whole, while a
        // longer name is cut to its first 40 characters.
        mFirebaseAnalytics.logEvent(name.substring(0, Math.min(40, name.length())), eventParams);
    }

    private void sendEventToAdjust(@NonNull String action) {
        if (mUserId == null) {
            mUserId = getUserId();
        }
        String adjustEventToken = null;

        // Only these actions are forwarded to Adjust
        switch (action) {
            // Actions are matched exactly, including case and punctuation; any other action leaves
            // the token null and nothing reaches Adjust.
            case "Seller reg: completed":
                adjustEventToken = "ADJUST_EVENT_TOKEN_SELLER_REGISTERED";
                break;
            case "Log in":
                adjustEventToken = "ADJUST_EVENT_TOKEN_LOG_IN";
                break;
            case "Reg account created":
                adjustEventToken = "ADJUST_EVENT_TOKEN_ACCOUNT_CREATED";
                break;
            // Both lot actions share one token, so Adjust receives the same event for a first
            // submission and a resubmission.
            case "Seller Lot Wizard: lot submitted":
            case "Seller Lot Wizard: lot resubmitted":
                adjustEventToken = "ADJUST_EVENT_TOKEN_LOT_SUBMITTED";
                break;
        }
        if (adjustEventToken != null) {
            AdjustEvent registerOneEvent = new AdjustEvent(adjustEventToken);
            // A missing id is sent as an empty string rather than null, so both callback
            // parameters are always present.
            registerOneEvent.addCallbackParameter(ARG_CID, mAdvertisingId == null ? "" : mAdvertisingId);
            registerOneEvent.addCallbackParameter(ARG_UID, mUserId == null ? "" : mUserId);
            Adjust.trackEvent(registerOneEvent);
        }
    }

    @Override
    public void sendScreen(@NonNull String screenName) {
        sendScreenToGoogleAnalytics(screenName);
        sendScreenToLocalytics(screenName);
    }

    private void sendScreenToGoogleAnalytics(@NonNull String screenName) {
        mGoogleAnalyticsTracker.setScreenName(screenName);
        mGoogleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder()
                .set(ARG_SOURCE, SOURCE_SELLER_APP).build());
    }

    private void sendScreenToLocalytics(@NonNull String screenName) {
        Localytics.tagScreen(screenName);
    }

    @Override
    public void activateApp(@NonNull Application application) {
        AppEventsLogger.activateApp(application, "YOUR_FACEBOOK_APP_ID");
        // Each call registers another callbacks object, so calling this more than once adds
        // duplicate Localytics callbacks.
        application.registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(application));
    }

    @Override
    public void clearUserId() {
        // Only the user id is dropped; the advertising id, and the Google Analytics client id set
        // from it, stay as they are.
        mUserId = null;
    }

    private void setAdvertingId() {
        // When the SDK returns null nothing is set, and sendEvent tries again on its next call.
        mAdvertisingId = SelsatecMobileSDK.getAdvertisingId();
        if (mAdvertisingId != null) {
            mGoogleAnalyticsTracker.setClientId(mAdvertisingId);
        }
    }

    private String getUserId() {
        UserInfo userInfo = UserInfoDatabaseManager.getInstance(mAppContext).getUserInfo();
        // Null when no user record is stored, which the senders turn into an empty uid.
        return userInfo == null ? null : String.valueOf(userInfo.getUser_id());
    }
}
