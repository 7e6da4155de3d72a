/*
 * Holds the views of one chat message row: the message text, plus an optional not-sent label and
 * error icon. It looks them up once in the constructor and returns them through getters.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    private TextView mTxtMessage;
    /**
     * The not-sent label and error icon are nullable because findViewById returns null when the
     * row layout lacks them.
     */
    @Nullable
    private TextView mTxtNotSent;
    @Nullable
    private ImageView mImgError;

    /**
     * Only txtMessage is expected in every layout. The other two lookups may yield null without
     * error.
     */
    public MessageViewHolder(View itemView) {
        super(itemView);
        mTxtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
        mTxtNotSent = (TextView) itemView.findViewById(R.id.txtNotSent);
        mImgError = (ImageView) itemView.findViewById(R.id.imgError);
    }

    public TextView getTxtMessage() {
        return mTxtMessage;
    }

    @Nullable
    public ImageView getImgError() {
        return mImgError;
    }

    @Nullable
    public TextView getTxtNotSent() {
        return mTxtNotSent;
    }

    public View getItemView() {
        return itemView;
    }
}
