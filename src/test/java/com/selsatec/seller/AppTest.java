package com.selsatec.seller;

import com.selsatec.stub.Backend;
import com.selsatec.stub.StubServer;

import android.app.Activity;
import android.widget.EditText;

import com.selsatec.stub.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: the stand-in server listens where the build's selsatec.endpoint setting
 * points the app, its live-bid channel where selsatec.pubnub.origin does, with fresh seed data for
 * every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER = new StubServer();
    protected static final StubServer LIVE = new StubServer();
    protected Backend backend;

    static {
        try {
            SERVER.start(Integer.parseInt(System.getProperty("selsatec.endpoint").replaceAll(".*:(\\d+)/$", "$1")));
            LIVE.start(Integer.parseInt(System.getProperty("selsatec.pubnub.origin").replaceAll(".*:(\\d+)$", "$1")));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void seedServer() {
        SERVER.clear();
        LIVE.clear();
        backend = new Backend(SERVER, LIVE).seed();
    }

    /**
     * Android gives each run of the app a new process; here the classes stay loaded between tests, so
     * the singletons the last test's app made (holding its database and context) are dropped.
     */
    @After
    public void forgetSingletons() throws Exception {
        // answers still on their way to this test's app land before its singletons go
        Screens.waitFor(() -> false, 300);
        java.net.URL app = App.class.getClassLoader().getResource("com/selsatec/seller/App.class");
        java.nio.file.Path classes = java.nio.file.Paths.get(app.toURI()).getParent().getParent().getParent().getParent();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(classes.resolve("com/selsatec"))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    Class<?> c = Class.forName(name, false, App.class.getClassLoader());
                    for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (f.getType() == c && !f.getName().startsWith("ajc$") && java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)) {
                            f.setAccessible(true);
                            f.set(null, null);
                        }
                    }
                } catch (LinkageError ignored) {
                    // a class the build leaves unusable holds no singleton of a test's app
                }
            }
        }
        // FileProvider keeps the roots it read, and they lie in the data folder of the test that read them
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(
                android.support.v4.content.FileProvider.class, "sCache").clear();
        // the conversations screens left started (no activity of a test is ever stopped) count as on screen
        org.robolectric.util.ReflectionHelpers.<java.util.List<?>>getStaticField(
                com.selsatec.seller.sdk.presenters.messages.OrderMessagesPresenter.class, "sForegroundConversations").clear();
        // Robolectric's bindService answers yes and never connects, so the Facebook SDK's wait for the advertising
        // id service holds an AsyncTask thread for good; 25 such (one per test) starve every later AsyncTask
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().endsWith("AttributionIdentifiers$GoogleAdServiceConnection") && frame.getMethodName().equals("getBinder")) {
                    thread.getKey().interrupt();
                }
            }
        }
        // and ButterKnife's click debounce, which a test ending right after a click leaves shut
        java.lang.reflect.Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener", false,
                App.class.getClassLoader()).getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Starts the app from its launcher and logs in through the login form; returns the screen it opens. */
    protected Activity logIn(String user, String password) {
        Activity account = Screens.follow(Screens.launch(), 10000);
        ((EditText) account.findViewById(R.id.etUsername)).setText(user);
        ((EditText) account.findViewById(R.id.etPassword)).setText(password);
        account.findViewById(R.id.btn_login).performClick();
        return Screens.follow(account, 10000);
    }

    /** The seeded seller's main screen, reached from the launcher. */
    protected Activity mainScreen() {
        return logIn("seller@example.com", "secret123");
    }

    /**
     * The device has Google Play services, signed as the Play services library checks, so jobs get
     * scheduled; its advertising id service does not answer here.
     */
    protected static void installPlayServices() throws Exception {
        // before the packages show: a background thread may ask for the advertising id at once
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        java.lang.reflect.Field certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        java.lang.reflect.Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        certs.setAccessible(true);
        bytes.setAccessible(true);
        android.content.pm.Signature google = new android.content.pm.Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        for (String name : new String[]{"com.android.vending", "com.google.android.gms"}) {
            android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
            info.packageName = name;
            info.versionCode = com.google.android.gms.common.GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new android.content.pm.Signature[]{google};
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = name;
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Waits until a lot list's PubNub client, after the subscribe calls from the given one on, waits on
     * the lot's channel: a first call (timetoken 0) and then one with the timetoken it got.
     */
    protected static void listening(int from) {
        assertTrue(Screens.waitFor(() -> {
            List<StubServer.Request> calls = LIVE.received("GET", "v2/subscribe/.*lot_5002.*");
            calls = calls.subList(Math.min(from, calls.size()), calls.size());
            return calls.size() > 1 && !"0".equals(calls.get(calls.size() - 1).query.get("tt"))
                    && calls.stream().anyMatch(call -> "0".equals(call.query.get("tt")));
        }, 5000));
    }
}
