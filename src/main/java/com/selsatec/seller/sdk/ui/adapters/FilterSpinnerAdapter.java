/*
 * The subclass maps each item to a string resource, and that text replaces the label both in the
 * closed spinner and in each drop-down row. The closed view and the drop-down use two layouts,
 * each with a name text view and, in the drop-down, a check icon.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

/**
 * Spinner over a fixed set of filter values, labelled from string resources; the drop-down marks
 * the checked value.
 */
abstract class FilterSpinnerAdapter<T> extends ArrayAdapter<T> {

    @Nullable
    private T mCheckedItem;

    FilterSpinnerAdapter(@NonNull Context context, @NonNull T[] items) {
        // R.id.name tells ArrayAdapter which text view to fill with the item's toString; getView
        // and getDropDownView then overwrite it with the resource text.
        super(context, R.layout.spinner_holder_filter_selected, R.id.name, items);
        setDropDownViewResource(R.layout.spinner_holder_filter);
    }

    @StringRes
    abstract int getTextResourceId(@NonNull T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.name)).setText(getTextResourceId(getItem(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.name)).setText(getTextResourceId(getItem(position)));
        ((ImageView) view.findViewById(R.id.checkbox)).setImageResource(getItem(position) == mCheckedItem ? R.drawable.ic_check : 0);
        return view;
    }

    /**
     * Only stores the item; no notifyDataSetChanged is called here, so the mark shows when
     * drop-down rows are next built.
     */
    void checkItem(@Nullable T item) {
        mCheckedItem = item;
    }
}
