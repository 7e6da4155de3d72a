/*
 * Resolves the app's display locale from a stored language preference, falling back to the device
 * language and then to US English. It also derives from that locale the language code sent to the
 * API and the web domain suffix. getAppLocale is the single lookup that both other methods go
 * through, so all three follow the same stored preference. Matching compares language codes only,
 * and the first supported locale with that language wins.
 */
package com.selsatec.seller.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selsatec.seller.utils.prefs.PrefsManager;

import java.util.Locale;

public class LocaleUtils {

    private static final Locale DUTCH = new Locale("nl", "NL");
    private static final Locale PORTUGUESE = new Locale("pt", "PT");
    private static final Locale SPANISH = new Locale("es", "ES");
    private static final Locale DANISH = new Locale("da", "DK");
    private static final Locale POLISH = new Locale("pl", "PL");
    private static final Locale NORWEGIAN = new Locale("no", "NO");
    private static final Locale SWEDISH = new Locale("sv", "SE");

    private static final Locale[] SUPPORTED_APP_LOCALES = new Locale[]{
            DUTCH,
            Locale.US,
            Locale.FRENCH,
            Locale.GERMAN,
            Locale.ITALY,
            PORTUGUESE,
            SPANISH,
            DANISH,
            NORWEGIAN,
            POLISH,
            SWEDISH,
            Locale.TRADITIONAL_CHINESE
    };

    /**
     * Returns the current locale of the app.
     * @return the {@link Locale}.
     */
    @NonNull
    public static Locale getAppLocale() {
        String language = PrefsManager.getLanguage();
        // TextUtils.isEmpty covers both null and the empty string, which PrefsManager.getLanguage
        // returns when no language was saved.
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }

        // Only the language part is compared, so device language "en" returns Locale.US, "fr"
        // returns Locale.FRENCH, and an unsupported "ja" falls through to Locale.US.
        for (Locale locale : SUPPORTED_APP_LOCALES) {
            if (locale.getLanguage().equals(language)) {
                return locale;
            }
        }
        return Locale.US;
    }

    /**
     * Returns the current locale of the app that comply API specs.
     * @return the locale string that comply API specs.
     */
    @NonNull
    public static String getAPILocale() {
        Locale locale = LocaleUtils.getAppLocale();
        // Chinese is sent with a region: countries TW, HK and MO give "zh_TW", and any other
        // country gives "zh_CN". With the supported list, the only Chinese locale is Traditional
        // Chinese with country TW.
        if ("zh".equalsIgnoreCase(locale.getLanguage())) {
            if (!"TW".equalsIgnoreCase(locale.getCountry())
                    && !"HK".equalsIgnoreCase(locale.getCountry())
                    && !"MO".equalsIgnoreCase(locale.getCountry()))
                return "zh_CN";
            else
                return "zh_TW";
        }
        // Other locales send the bare language code, for example "nl" for Dutch and "en" for
        // Locale.US.
        return locale.getLanguage();
    }

    /**
     * Returns the local web site domain name.
     * @return the domain name.
     */
    @NonNull
    public static String getWebDomainName() {
        String appLanguage = LocaleUtils.getAppLocale().getLanguage();

        String domain;
        // Languages with no branch here, such as English, Danish, Norwegian, Polish and Swedish,
        // end up with "com".
        if (appLanguage.equals(DUTCH.getLanguage())) {
            domain = "nl";
        } else if (appLanguage.equals(Locale.FRENCH.getLanguage())) {
            domain = "fr";
        } else if (appLanguage.equals(Locale.GERMAN.getLanguage())) {
            domain = "de";
        } else if (appLanguage.equals(Locale.ITALY.getLanguage())) {
            domain = "it";
        } else if (appLanguage.equals(PORTUGUESE.getLanguage())) {
            domain = "pt";
        } else if (appLanguage.equals(SPANISH.getLanguage())) {
            domain = "es";
        } else if (appLanguage.equals(Locale.TRADITIONAL_CHINESE.getLanguage())) {
            domain = "hk";
        } else {
            domain = "com";
        }
        return domain;
    }

    /*
    * @return array of supported locales
    */
    @NonNull
    public static Locale[] getSupportedAppLocales() {
        return SUPPORTED_APP_LOCALES;
    }
}
