/*
 * Settings screen with two modes chosen by one boolean argument. onCreate reads the flag,
 * onViewCreated either wires the rows or hides them and adds the language fragment as a child, and
 * onActivityCreated sets the matching title. The flag is fixed at creation, so switching modes
 * means creating a new fragment through create.
 */
package com.selsatec.seller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.ProfileDetailActivity;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;

/**
 * The settings page. Its language row opens a new page of type TYPE_SETTINGS_LANGUAGE, which
 * shows SettingsLanguageFragment inside this fragment in place of the rows.
 */
public class SettingsFragment extends BaseFragment {

    private static final String ARG_OPEN_LANGUAGE = "openLanguage";

    private boolean mOpenLanguage;

    /**
     * The factory is the way to build this fragment; onCreate reads the flag from the arguments
     * set here and has no fallback.
     */
    public static Fragment create(boolean openLanguage) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_OPEN_LANGUAGE, openLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOpenLanguage = getArguments().getBoolean(ARG_OPEN_LANGUAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds through the base helper so views are bound and mViewDestroyed is cleared.
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_settings);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOpenLanguage) {
            // The rows are hidden, not removed, so the same layout serves both modes.
            view.findViewById(R.id.settings_list).setVisibility(View.GONE);
            // After recreation the child fragment manager restores the language page itself.
            if (savedInstanceState == null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.settings_content, SettingsLanguageFragment.create())
                        .commit();
            }
        } else {
            showSettings(view);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity exists, so the title is not skipped.
        setTitle(mOpenLanguage ? R.string.label_language : R.string.label_settings);
    }

    @TrackScreen("Settings")
    private void showSettings(View view) {
        view.findViewById(R.id.language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileDetailActivity.start(getActivity(), ProfileDetailActivity.TYPE_SETTINGS_LANGUAGE);
            }
        });
    }
}
