/*
 * Holder for a question row that has a title, a description text and an arrow image; all three
 * fields are public, so adapters set them directly.
 */
package com.selsatec.seller.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class FaqDetailViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.title)
    public TextView title;
    @Bind(R.id.description)
    public TextView description;
    @Bind(R.id.arrow)
    public ImageView arrow;

    public FaqDetailViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
