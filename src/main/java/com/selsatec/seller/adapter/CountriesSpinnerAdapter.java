/*
 * Loads the countries once, in the constructor, and feeds them to a spinner. getView draws either
 * a country name or the hint text. getDropDownView draws checkable rows and ticks the one stored
 * by setSelection. The code and phone-number lookups turn stored user data into a position to
 * preselect.
 */
package com.selsatec.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.selsatec.seller.R;
import com.selsatec.seller.data.db.tables.Country;
import com.selsatec.seller.data.managers.CountriesDatabaseManager;

import java.util.List;

/**
 * Countries from the local table. One hint row sits after the last country, at position
 * getCount(): the spinner can show it, the drop-down never lists it.
 */
public class CountriesSpinnerAdapter extends android.widget.BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<Country> mCountries;
    /**
     * Integer.MIN_VALUE never equals a real position, so no drop-down row is checked until
     * setSelection is called.
     */
    private int mSelection = Integer.MIN_VALUE;

    public CountriesSpinnerAdapter(@NonNull Context context) {
        mInflater = LayoutInflater.from(context);
        mCountries = CountriesDatabaseManager.getInstance(context).getCountries();
    }

    @Override
    public int getCount() {
        return mCountries.size();
    }

    @Override
    public Country getItem(int position) {
        // Out-of-range positions return null instead of throwing, and that includes the hint
        // position, which equals the list size.
        return position >= 0 && position < mCountries.size() ? mCountries.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isHintItem(int position) {
        // With 3 countries the hint is position 3; getCount returns 3, so the drop-down only asks
        // for positions 0 to 2.
        return position == mCountries.size();
    }

    /**
     * Only marks the checked drop-down row. No data-set change is sent: the spinner would then move
     * a hint selection onto the last country.
     */
    public void setSelection(int position) {
        mSelection = position;
    }

    public int getPositionForCountryCode(String countryCode) {
        // The first case-insensitive ISO-2 match wins; a null countryCode never matches because
        // equalsIgnoreCase(null) is false, so the result is then -1.
        for (int i = 0; i < mCountries.size(); i++) {
            if (mCountries.get(i).getIso2_code() != null
                    && mCountries.get(i).getIso2_code().equalsIgnoreCase(countryCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The longest matching code wins, so "+1242…" finds the country with code 1242 and not 1.
     */
    public int getPositionForPhoneNumber(String phoneNumber) {
        int position = -1;
        int matchLength = 0;
        for (int i = 0; i < mCountries.size(); i++) {
            String phoneCode = mCountries.get(i).getPhoneCode();
            // Trace with codes "1" and "1242" and number "+12425551234": "1" matches at length 1,
            // then "1242" is longer and also matches, so it replaces it. Equal lengths keep the
            // earlier country, and a null number returns -1.
            if (phoneNumber != null && phoneCode != null && phoneCode.length() > matchLength
                    && phoneNumber.startsWith("+" + phoneCode)) {
                position = i;
                matchLength = phoneCode.length();
            }
        }
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is cast as is, which relies on it having been inflated from the
        // same layout.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_spinner_item, parent, false));
        if (isHintItem(position)) {
            view.setText(R.string.hint_country);
        } else {
            view.setText(mCountries.get(position).getName());
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        // There is no hint check here, because drop-down positions always stay below getCount.
        view.setText(mCountries.get(position).getName());
        view.setChecked(position == mSelection);
        return view;
    }
}
