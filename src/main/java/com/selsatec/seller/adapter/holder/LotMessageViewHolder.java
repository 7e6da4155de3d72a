/*
 * Holder for a lot message row with an optional auctioneer photo and name, time and message text
 * views. ButterKnife fills the package-private fields through the binder in the same package, and
 * the getters expose them to adapters elsewhere.
 */
package com.selsatec.seller.adapter.holder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class LotMessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Marked nullable to match the optional lookup, because some layouts used with this holder may
     * lack the photo view.
     */
    @Nullable
    @Bind(R.id.message_auctioneer_photo)
    RoundedImageView mAuctioneerPhotoView;
    @Bind(R.id.txt_message_name)
    TextView mTxtName;
    @Bind(R.id.txt_message_time)
    TextView mTxtTime;
    @Bind(R.id.txt_message)
    TextView mTxtMessage;

    public LotMessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Callers must check for null before loading a photo, since the layout may not contain this
     * view.
     */
    @Nullable
    public RoundedImageView getAuctioneerPhotoView() {
        return mAuctioneerPhotoView;
    }

    public TextView getTxtName() {
        return mTxtName;
    }

    public TextView getTxtTime() {
        return mTxtTime;
    }

    public TextView getTxtMessage() {
        return mTxtMessage;
    }

    public View getItemView() {
        return itemView;
    }
}
