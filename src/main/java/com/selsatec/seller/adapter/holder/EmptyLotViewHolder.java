/*
 * Holder for the placeholder row shown when there are no lots, exposing its title text view.
 */
package com.selsatec.seller.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class EmptyLotViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    public TextView title;

    public EmptyLotViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
