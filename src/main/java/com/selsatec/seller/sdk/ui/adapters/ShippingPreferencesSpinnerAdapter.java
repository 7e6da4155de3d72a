/*
 * Adapts a list of shipping preferences for a Spinner whose position 0 is always a "shipping
 * preferences" header. All later positions map to list entries shifted by one.
 * setShippingPreferences replaces the list and refreshes the views. checkShippingPreference only
 * records which preference gets the check mark in the drop-down. getPositionForItemWithId turns a
 * preference id into a spinner position.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.mobile.sdk.db.tables.ShippingPreference;
import com.selsatec.seller.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter for shipping preferences
 */
public class ShippingPreferencesSpinnerAdapter extends BaseAdapter {

    @NonNull
    private final LayoutInflater mInflater;

    @NonNull
    private List<ShippingPreference> mShippingPreferencesList = new ArrayList<>();

    private ShippingPreference mCheckedShippingPreference;


    public ShippingPreferencesSpinnerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ViewHolder viewHolder;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.spinner_holder_shipping_preference_selected, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        ShippingPreference shippingPreference = getItem(position);

        // A null item means the header, so the header title is shown.
        if (shippingPreference == null) {
            viewHolder.name.setText(R.string.shipping_preferences);
        } else {
            viewHolder.name.setText(shippingPreference.getName());
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        final View view;
        final ViewHolder viewHolder;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.spinner_holder_shipping_preference, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.check = (ImageView) view.findViewById(R.id.checkbox);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        ShippingPreference shippingPreference = getItem(position);

        if (shippingPreference == null) {
            viewHolder.name.setText(R.string.shipping_preferences);
            // The header row is checked when no preference is checked. Passing 0 to
            // setImageResource clears the check from a recycled row.
            viewHolder.check.setImageResource(mCheckedShippingPreference == null ? R.drawable.ic_check : 0);
        } else {
            viewHolder.name.setText(shippingPreference.getName());
            // The check compares references, so the checked preference must be the same instance
            // as the list entry, not just equal to it.
            viewHolder.check.setImageResource(shippingPreference == mCheckedShippingPreference ? R.drawable.ic_check : 0);
        }

        return view;
    }

    @Override
    public int getCount() {
        // size+1 because the first entry is the header
        return mShippingPreferencesList.size() + 1;
    }

    @Override
    public ShippingPreference getItem(int position) {
        // First entry is the header, not ShippingPreference
        return mShippingPreferencesList.isEmpty() || // No shipping preference set
                position == 0 ?                     // 0-th item is header
                null : mShippingPreferencesList.get(position - 1); // -1 because of the header in the list on position 0
    }

    @Override
    public long getItemId(int position) {
        // The header row reports id -1, and list rows report their preference id.
        return getItem(position) != null ? getItem(position).getId() : -1;
    }

    @Override
    public boolean isEmpty() {
        // Empty means no preferences, even though the header row still counts toward getCount.
        return getCount() - 1 == 0;
    }

    /**
     * Assign the list of ShippingPreferences.
     */
    public void setShippingPreferences(@Nullable List<ShippingPreference> shippingPreferences) {
        mShippingPreferencesList = shippingPreferences == null ? new ArrayList<ShippingPreference>() : shippingPreferences;
        notifyDataSetChanged();
    }

    public int getPositionForItemWithId(long shippingPreferenceId) {
        // Defaults to 0, the header, when no entry has the id. For ids [7, 9], looking up 9 finds
        // index 1 and returns position 2.
        int position = 0;

        for (int i = 0; i < mShippingPreferencesList.size(); i++) {
            ShippingPreference shippingPreference = mShippingPreferencesList.get(i);
            if (shippingPreference.getId() == shippingPreferenceId) {
                position = i + 1; // +1 because of the header item
                break;
            }
        }

        return position;
    }

    public void checkShippingPreference(@Nullable ShippingPreference shippingPreference) {
        // Does not refresh the views, so the check mark changes only when rows are next redrawn.
        mCheckedShippingPreference = shippingPreference;
    }

    private class ViewHolder {
        TextView name;
        ImageView check;
    }
}
