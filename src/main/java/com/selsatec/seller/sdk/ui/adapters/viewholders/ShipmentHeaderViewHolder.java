/*
 * Holds the single message view of a shipment header row, found once by id in the constructor.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class ShipmentHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null if the header layout has no txtMessage.
     */
    private TextView mTxtMessage;

    public ShipmentHeaderViewHolder(View itemView) {
        super(itemView);
        mTxtMessage = (TextView) itemView.findViewById(R.id.txtMessage);
    }

    public TextView getTxtMessage() {
        return mTxtMessage;
    }
}
