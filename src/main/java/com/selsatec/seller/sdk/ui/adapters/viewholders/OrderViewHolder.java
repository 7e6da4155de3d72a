/*
 * Holds the seven child views of one order row: thumbnail, lots count, title, last lot, more lots,
 * price and date. The constructor looks each up once by id, and the getters return the cached
 * references for an adapter to fill. No order data is stored here, so rebinding a recycled holder
 * must set every view again or old values remain visible.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    private ImageView mImageViewThumbnail;
    private TextView mTxtLotsCount;
    private TextView mTxtTitle;
    private TextView mTxtLastLot;
    private TextView mTxtMoreLots;
    private TextView mTxtPrice;
    private TextView mTxtDate;

    /**
     * The casts run once per holder. A wrong view type under any id fails here at construction
     * rather than during binding.
     */
    public OrderViewHolder(View itemView) {
        super(itemView);
        mImageViewThumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
        mTxtLotsCount = (TextView) itemView.findViewById(R.id.txtLotsCount);
        mTxtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        mTxtLastLot = (TextView) itemView.findViewById(R.id.txtLastLot);
        mTxtMoreLots = (TextView) itemView.findViewById(R.id.txtMoreLots);
        mTxtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
        mTxtDate = (TextView) itemView.findViewById(R.id.txtDate);
    }

    public ImageView getImageViewThumbnail() {
        return mImageViewThumbnail;
    }

    public TextView getTxtLotsCount() {
        return mTxtLotsCount;
    }

    public TextView getTxtTitle() {
        return mTxtTitle;
    }

    public TextView getTxtLastLot() {
        return mTxtLastLot;
    }

    public TextView getTxtMoreLots() {
        return mTxtMoreLots;
    }

    public TextView getTxtPrice() {
        return mTxtPrice;
    }

    public TextView getTxtDate() {
        return mTxtDate;
    }

    /**
     * Returns the inherited root view passed to the constructor, for actions on the whole order
     * row.
     */
    public View getItemView() {
        return itemView;
    }
}
