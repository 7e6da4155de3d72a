package com.selsatec.mobile.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.ab.network.ExperimentsNetworkManager;
import com.selsatec.mobile.sdk.ab.network.OptionBody;
import com.selsatec.mobile.sdk.ab.utils.ABUtils;
import com.selsatec.mobile.sdk.db.DatabaseManager;
import com.selsatec.mobile.sdk.db.tables.NetworkConfiguration;
import com.selsatec.mobile.sdk.di.ComponentsRepository;
import com.selsatec.mobile.sdk.jobs.JobManager;
import com.selsatec.mobile.sdk.utils.Encryption;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Entry point of the SDK. The app calls init once from Application.onCreate, then
 * setNetworkConfiguration (and optionally setExperimentsNetworkConfiguration) once a user is signed
 * in, and logout when the user signs out. Configurations are kept in the database, so they survive
 * a process restart.
 */
public final class SelsatecMobileSDK {

    /**
     * Java system property that, when set, replaces the base URL given to setNetworkConfiguration
     * (e.g. to point the SDK at a local test server).
     */
    public static final String PROPERTY_ENDPOINT = "selsatec.endpoint";

    /**
     * Same as PROPERTY_ENDPOINT, for setExperimentsNetworkConfiguration. When it is not set,
     * PROPERTY_ENDPOINT applies to the experiments too.
     */
    public static final String PROPERTY_EXPERIMENTS_ENDPOINT = "selsatec.experiments.endpoint";

    private static final String PREFS_NAME = "com.selsatec.mobile.sdk";

    private static Application sApplication;
    private static boolean sDebug;
    private static volatile String sAdvertisingId;
    private static NetworkConfiguration sNetworkConfiguration;
    private static NetworkConfiguration sExperimentsNetworkConfiguration;

    private SelsatecMobileSDK() {
    }

    /**
     * @param debug logs the HTTP traffic when true.
     * @param analyticsListener receives the SDK's analytics events and screens; null drops them.
     */
    public static synchronized void init(@NonNull Application application, boolean debug,
                                         @Nullable AnalyticsManager.AnalyticsListener analyticsListener) {
        sApplication = application;
        sDebug = debug;
        Encryption.init(application);
        ComponentsRepository.init(application);
        AnalyticsManager.getInstance().setAnalyticsListener(analyticsListener);
        fetchAdvertisingId(application);
    }

    /**
     * Sets the API configuration of the signed-in user, built with NetworkConfiguration.builder()
     * (base URL, user id, user token, user agent, device id, device class, authorization header).
     * Must follow init, as the builder encrypts the token and header with the SDK's key.
     */
    public static synchronized void setNetworkConfiguration(@NonNull NetworkConfiguration.Builder builder) {
        sNetworkConfiguration = store(builder, NetworkConfiguration.NETWORK_CONFIGURATION_ID,
                PROPERTY_ENDPOINT);
    }

    /**
     * Sets the A/B experiments API configuration (base URL, user agent, device id, device class)
     * and refreshes the experiments when the last fetch is older than twenty minutes.
     */
    public static synchronized void setExperimentsNetworkConfiguration(
            @NonNull NetworkConfiguration.Builder builder) {
        sExperimentsNetworkConfiguration = store(builder,
                NetworkConfiguration.NETWORK_CONFIGURATION_EXPERIMENTS_ID, PROPERTY_EXPERIMENTS_ENDPOINT);

        SharedPreferences preferences = sApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (ABUtils.isLastABFetchOutDated(ABUtils.getLastTimeFetch(preferences))) {
            ExperimentsNetworkManager.getInstance(sApplication).fetchExperiments();
            ABUtils.setLastTimeFetch(preferences, System.currentTimeMillis());
        }
    }

    /**
     * Null while no user is configured.
     */
    @Nullable
    public static synchronized NetworkConfiguration getNetworkConfiguration() {
        if (sNetworkConfiguration == null) {
            sNetworkConfiguration = load(NetworkConfiguration.NETWORK_CONFIGURATION_ID);
        }
        return sNetworkConfiguration;
    }

    @Nullable
    public static synchronized NetworkConfiguration getExperimentsNetworkConfiguration() {
        if (sExperimentsNetworkConfiguration == null) {
            sExperimentsNetworkConfiguration = load(NetworkConfiguration.NETWORK_CONFIGURATION_EXPERIMENTS_ID);
        }
        return sExperimentsNetworkConfiguration;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * The Google advertising id, or null until it has been read, when ad tracking is limited or
     * when Google Play services cannot give it.
     */
    @Nullable
    public static String getAdvertisingId() {
        return sAdvertisingId;
    }

    /**
     * Reports that an experiment goal was reached, with an optional value.
     */
    public static void experimentsConversion(@NonNull String goal, @Nullable Integer value) {
        NetworkConfiguration experimentsNetworkConfiguration = getExperimentsNetworkConfiguration();
        if (experimentsNetworkConfiguration != null) {
            ExperimentsNetworkManager.getInstance(sApplication).notifyConversion(
                    new OptionBody(goal, value, experimentsNetworkConfiguration.getDeviceId()));
        }
    }

    /**
     * Forgets both configurations, cancels the pending jobs and empties the SDK database (countries
     * stay).
     */
    public static synchronized void logout() {
        sNetworkConfiguration = null;
        sExperimentsNetworkConfiguration = null;
        JobManager.getInstance(sApplication).cancelAll();
        DatabaseManager.getInstance(sApplication).clearData();
    }

    @NonNull
    private static NetworkConfiguration store(@NonNull NetworkConfiguration.Builder builder, long id,
                                              @NonNull String endpointProperty) {
        String endpoint = System.getProperty(endpointProperty, System.getProperty(PROPERTY_ENDPOINT));
        if (endpoint != null) {
            builder.setBaseURL(endpoint);
        }
        NetworkConfiguration networkConfiguration = builder.build();
        networkConfiguration.setId(id);
        DatabaseManager.getInstance(sApplication).getNetworkConfigurationDao()
                .createOrUpdate(networkConfiguration);
        return networkConfiguration;
    }

    @Nullable
    private static NetworkConfiguration load(long id) {
        return sApplication == null ? null
                : DatabaseManager.getInstance(sApplication).getNetworkConfigurationDao().queryForId(id);
    }

    private static void fetchAdvertisingId(@NonNull final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && !info.isLimitAdTrackingEnabled()) {
                        sAdvertisingId = info.getId();
                    }
                } catch (Exception e) {
                    // No Google Play services: the id stays null.
                }
            }
        }, "SelsatecAdvertisingId").start();
    }
}
