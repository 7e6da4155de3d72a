/*
 * Holder for a question row that has only a title; its public field is filled by ButterKnife when
 * the holder is built.
 */
package com.selsatec.seller.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class FaqViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.title)
    public TextView title;

    public FaqViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
