package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

/**
 * Also holds the static order-status row, whose layout has no title.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitle;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.title);
    }

    public TextView getTitle() {
        return mTitle;
    }
}
