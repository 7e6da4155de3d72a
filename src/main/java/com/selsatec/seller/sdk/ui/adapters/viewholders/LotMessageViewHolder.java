/*
 * Holds the photo, name, time and text views of one lot message row. Lookups happen once at
 * construction through bindViews, and getters hand out the cached references.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.widgets.RoundedImageView;

public class LotMessageViewHolder extends RecyclerView.ViewHolder {

    private RoundedImageView mAuctioneerPhotoView;
    private TextView mTxtName;
    private TextView mTxtTime;
    private TextView mTxtMessage;

    /**
     * Runs only from the constructor, after super has stored the root view. It resolves the four
     * children of the given root and overwrites any earlier references.
     */
    private void bindViews(@NonNull View itemView) {
        mAuctioneerPhotoView =
                (RoundedImageView) itemView.findViewById(R.id.message_auctioneer_photo);
        mTxtName = (TextView) itemView.findViewById(R.id.txt_message_name);
        mTxtTime = (TextView) itemView.findViewById(R.id.txt_message_time);
        mTxtMessage = (TextView) itemView.findViewById(R.id.txt_message);
    }

    public LotMessageViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Nullable because a row layout without message_auctioneer_photo leaves this field null.
     * Callers must check before loading a photo into it.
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

    /**
     * Returns the inherited root view given to the constructor.
     */
    public View getItemView() {
        return itemView;
    }
}
