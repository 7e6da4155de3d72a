/*
 * Lists each supported app language as a tappable row and switches the app to the one tapped.
 * onViewCreated inflates one row per locale into groupLanguages, tags it with its Locale and marks
 * the row matching the current app locale. onClick reads that tag back, saves the language code,
 * applies it through the inherited app object and restarts from SplashActivity so screens are
 * rebuilt in the new language.
 */
package com.selsatec.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.SplashActivity;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.utils.LocaleUtils;
import com.selsatec.seller.utils.prefs.PrefsManager;

import java.util.Locale;

public class SettingsLanguageFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.group_languages)
    LinearLayout groupLanguages;

    public static SettingsLanguageFragment create() {
        return new SettingsLanguageFragment();
    }

    @Override
    @TrackScreen("Settings: Language")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_settings_language);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read once before the loop; rows are compared to it by language code only, so a locale
        // differing just in country still counts as selected.
        Locale prefLocale = LocaleUtils.getAppLocale();
        for (Locale locale : LocaleUtils.getSupportedAppLocales()) {
            // Inflated with attachToRoot false so the row gets groupLanguages' layout params but
            // is added explicitly below. Each language is named in its own tongue, e.g. Spanish
            // shows "español", capitalised to "Español".
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.holder_setting_language, groupLanguages, false);
            ((TextView) v.findViewById(R.id.title)).setText(firstLetterToUppercase(locale.getDisplayLanguage(locale)));
            v.setOnClickListener(this);
            // The keyed tag carries the Locale to onClick, since one listener serves every row.
            v.setTag(R.id.tag_locale, locale);

            if (prefLocale.getLanguage().equals(locale.getLanguage())) {
                v.findViewById(R.id.selected).setVisibility(View.VISIBLE);
            }

            groupLanguages.addView(v);
        }
    }

    @Override
    public void onClick(View v) {
        Locale locale = (Locale) v.getTag(R.id.tag_locale);
        // Only the language code is stored, e.g. "es", without any country.
        PrefsManager.setLanguage(locale.getLanguage());

        app.setAppLocale();

        Intent intent = new Intent(getActivity(), SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops the current back stack, so no activity created under the
        // old locale survives the restart.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Null or empty input is returned unchanged; otherwise only the first character is uppercased,
     * using the default locale.
     */
    private static String firstLetterToUppercase(@Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            return text.substring(0, 1).toUpperCase() + text.substring(1);
        }
        return text;
    }

}
