/*
 * Holds the views of one shipment tracking event row: date, time, message, location, a bottom
 * connector line and a status image. It resolves them once in the constructor and exposes them
 * through getters.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class ShipmentEventViewHolder extends RecyclerView.ViewHolder {

    private TextView mTxtDate;
    private TextView mTxtTime;
    private TextView mTxtMessage;
    private TextView mTxtLocation;
    /**
     * The bottom line and status image are plain View with no cast, so their getters return View
     * and callers cast if they need more.
     */
    private View mLineBottom;
    private View mImgStatus;

    /**
     * Fields for ids absent from the layout stay null.
     */
    public ShipmentEventViewHolder(View itemView) {
        super(itemView);
        mTxtDate = (TextView) itemView.findViewById(R.id.txtDate);
        mTxtTime = (TextView) itemView.findViewById(R.id.txtTime);
        mTxtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
        mTxtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
        mLineBottom = itemView.findViewById(R.id.lineBottom);
        mImgStatus = itemView.findViewById(R.id.imgStatus);
    }

    public TextView getTxtDate() {
        return mTxtDate;
    }

    public TextView getTxtTime() {
        return mTxtTime;
    }

    public TextView getTxtMessage() {
        return mTxtMessage;
    }

    public TextView getTxtLocation() {
        return mTxtLocation;
    }

    public View getLineBottom() {
        return mLineBottom;
    }

    public View getImgStatus() {
        return mImgStatus;
    }

    public View getItemView() {
        return itemView;
    }

}
