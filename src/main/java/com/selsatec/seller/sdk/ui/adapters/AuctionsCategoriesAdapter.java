/*
 * Lists auction categories by name and reports the id of a tapped row to an optional listener.
 * setItems replaces the whole list and redraws every row. With no list set, the list shows no
 * rows.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.mobile.sdk.db.tables.AuctionsCategory;
import com.selsatec.seller.sdk.R;

import java.util.List;

public class AuctionsCategoriesAdapter extends RecyclerView.Adapter<AuctionsCategoriesAdapter.ViewHolder> {

    public interface OnAuctionsCategoryClickListener {

        void onClick(long auctionsCategoryId);
    }

    /**
     * Null means taps are ignored.
     */
    private OnAuctionsCategoryClickListener mOnAuctionsCategoryClickListener;

    /**
     * Null until setItems is called; getItemCount counts null as zero rows.
     */
    private List<AuctionsCategory> mAuctionsCategories;

    public void setOnAuctionsCategoryClickListener(@Nullable OnAuctionsCategoryClickListener onAuctionsCategoryClickListener) {
        mOnAuctionsCategoryClickListener = onAuctionsCategoryClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_autions_name, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.auctionName.setText(mAuctionsCategories.get(position).getName());
        // The position is read at click time rather than captured at bind, since rows can move
        // after binding; NO_POSITION (a row being removed or not yet laid out) skips the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnAuctionsCategoryClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnAuctionsCategoryClickListener.onClick(mAuctionsCategories.get(holder.getAdapterPosition()).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAuctionsCategories != null ? mAuctionsCategories.size() : 0;
    }

    public void setItems(@Nullable List<AuctionsCategory> items) {
        mAuctionsCategories = items;
        // Rebinds every row, because the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private so that onBindViewHolder can set the text directly.
         */
        TextView auctionName;

        public ViewHolder(View view) {
            super(view);
            auctionName = (TextView) view.findViewById(R.id.auction_name);
        }
    }
}
