/*
 * Caches the child views of one lot list row as public fields that an adapter sets directly. The
 * constructor resolves all ten once by id.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class LotViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView closed;
    public ImageView image;
    public TextView state, extraState;
    /**
     * The container and the edit field are plain View with no cast. The reserve amount itself goes
     * in the TextView reservePrice.
     */
    public View reservePriceContainer, reservePriceEditText;
    public TextView reservePrice;
    public TextView price;
    public TextView date;

    /**
     * Each field is null when its id is absent from the inflated layout, so adapters sharing this
     * holder across layouts must check.
     */
    public LotViewHolder(View v) {
        super(v);
        title = (TextView) v.findViewById(R.id.title);
        closed = (TextView) v.findViewById(R.id.closed);
        image = (ImageView) v.findViewById(R.id.image);
        state = (TextView) v.findViewById(R.id.state);
        extraState = (TextView) v.findViewById(R.id.extra_state);
        reservePriceContainer = v.findViewById(R.id.reserveprice_container);
        reservePrice = (TextView) v.findViewById(R.id.reserveprice);
        reservePriceEditText = v.findViewById(R.id.reserveprice_edit_text);
        price = (TextView) v.findViewById(R.id.price);
        date = (TextView) v.findViewById(R.id.date);
    }

}
