/*
 * Holds a help category row and its title TextView, which is looked up once in the constructor so
 * that binding code can reuse it without searching the view again.
 */
package com.selsatec.seller.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.R;

public class HelpCategoryViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTxtTitle;

    public HelpCategoryViewHolder(View itemView) {
        super(itemView);
        mTxtTitle = (TextView) itemView.findViewById(R.id.title);
    }

    public TextView getTitleTextView() {
        return mTxtTitle;
    }

    public View getItemView() {
        return itemView;
    }
}
