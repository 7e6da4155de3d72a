/*
 * Holder for sticky section headers, such as those HomeAdapter builds, whose public title shows
 * the section name.
 */
package com.selsatec.seller.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    public TextView title;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
