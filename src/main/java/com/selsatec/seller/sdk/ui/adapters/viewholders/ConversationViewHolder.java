/*
 * Holds the child views of one conversation row so an adapter can fill them without repeated
 * lookups. The constructor looks up seven views by id once, and the getters return those same
 * references every time. The holder keeps no data of its own, so everything shown comes from
 * whoever binds it.
 */
package com.selsatec.seller.sdk.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class ConversationViewHolder extends RecyclerView.ViewHolder {

    private ImageView mImageLastLot;
    private TextView mTxtLotsCount;
    private TextView mTxtTitle;
    private TextView mTxtSnippet;
    private TextView mTxtOrderTitle;
    private TextView mTxtOrderStatus;
    private TextView mTxtTime;

    /**
     * findViewById returns null for an id absent from the inflated layout, so the matching getter
     * then returns null. A cast throws ClassCastException if an id names a view of another type.
     */
    public ConversationViewHolder(View itemView) {
        super(itemView);
        mImageLastLot = (ImageView) itemView.findViewById(R.id.ivLastLot);
        mTxtLotsCount = (TextView) itemView.findViewById(R.id.txtLotsCount);
        mTxtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        mTxtSnippet = (TextView) itemView.findViewById(R.id.txtSnippet);
        mTxtOrderTitle = (TextView) itemView.findViewById(R.id.txtOrderTitle);
        mTxtOrderStatus = (TextView) itemView.findViewById(R.id.txtOrderStatus);
        mTxtTime = (TextView) itemView.findViewById(R.id.txtTime);
    }

    public ImageView getImageLastLot() {
        return mImageLastLot;
    }

    public TextView getTxtLotsCount() {
        return mTxtLotsCount;
    }

    public TextView getTxtTitle() {
        return mTxtTitle;
    }

    public TextView getTxtSnippet() {
        return mTxtSnippet;
    }

    public TextView getTxtOrderTitle() {
        return mTxtOrderTitle;
    }

    public TextView getTxtOrderStatus() {
        return mTxtOrderStatus;
    }

    public TextView getTxtTime() {
        return mTxtTime;
    }

    /**
     * Returns the inherited root view passed to the constructor, for callers that act on the whole
     * row rather than one child.
     */
    public View getItemView() {
        return itemView;
    }
}
