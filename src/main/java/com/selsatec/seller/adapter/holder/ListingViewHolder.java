/*
 * Holder with a title and a count text view, which HomeAdapter uses for both its listing type rows
 * and its order status rows.
 */
package com.selsatec.seller.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class ListingViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    public TextView title;
    @Bind(R.id.count)
    public TextView count;

    public ListingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
