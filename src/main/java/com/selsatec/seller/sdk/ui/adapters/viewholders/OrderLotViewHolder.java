/*
 * Caches the image, title and price views of one lot row inside an order. They are resolved once
 * in the constructor and returned by getters.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class OrderLotViewHolder extends RecyclerView.ViewHolder {

    private ImageView mImageView;
    private TextView mTxtTitle;
    private TextView mTxtPrice;

    /**
     * A missing id leaves its field null, and a view of another type under an id throws
     * ClassCastException at the cast.
     */
    public OrderLotViewHolder(View itemView) {
        super(itemView);
        mImageView = (ImageView) itemView.findViewById(R.id.image);
        mTxtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        mTxtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTxtTitle() {
        return mTxtTitle;
    }

    public TextView getTxtPrice() {
        return mTxtPrice;
    }

    public View getItemView() {
        return itemView;
    }
}
