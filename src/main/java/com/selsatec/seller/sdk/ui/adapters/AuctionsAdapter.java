/*
 * Lists auctions in a RecyclerView and reports which one the user taps. Each auction uses a parent
 * or child layout depending on whether it has a parent id. setItems replaces the list, and
 * setProgressBarEnabled toggles a per-auction loading flag stored on the adapter's own Auction
 * objects, redrawing only the rows that changed. Clicks are delivered through the optional
 * OnAuctionClickListener.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.mobile.sdk.db.tables.Auction;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.widgets.TextView;

import java.util.List;

public class AuctionsAdapter extends RecyclerView.Adapter<AuctionsAdapter.ViewHolder> {

    private static final int VIEW_TYPE_PARENT = 0;
    private static final int VIEW_TYPE_CHILD = 1;

    public interface OnAuctionClickListener {

        void onClick(@NonNull final Auction auction);
    }

    private OnAuctionClickListener mOnAuctionClickListener;

    private List<Auction> mAuctions;

    public void setOnAuctionClickListener(@Nullable final OnAuctionClickListener onAuctionClickListener) {
        mOnAuctionClickListener = onAuctionClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view;
        // VIEW_TYPE_PARENT comes from getItemViewType, where an auction parent id of 0 marks a
        // top-level auction.
        if (viewType == VIEW_TYPE_PARENT) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_autions_name, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_autions_child_name, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Auction adapterAuction = mAuctions.get(position);

        // Not every inflated layout has to contain R.id.auction_progressbar; rows without it skip
        // the flag.
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(adapterAuction.isProgressBarEnabled() ? View.VISIBLE : View.INVISIBLE);
        }

        holder.auctionName.setText(adapterAuction.getName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The position is read again at click time, so a recycled or moved holder reports
                // its current auction; -1 means the holder is no longer bound to a position, and
                // the click is dropped.
                if (mOnAuctionClickListener != null && holder.getAdapterPosition() != -1) {
                    mOnAuctionClickListener.onClick(mAuctions.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mAuctions != null ? mAuctions.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Auction adapterAuction = mAuctions.get(position);
        return adapterAuction.getAuctionParentId() == 0 ? VIEW_TYPE_PARENT
                : VIEW_TYPE_CHILD;
    }

    public void setItems(@Nullable List<Auction> items) {
        mAuctions = items;
        notifyDataSetChanged();
    }

    /**
     * Matches on id rather than object identity and updates every row with that id. It needs
     * setItems to have been called with a non-null list first.
     */
    public void setProgressBarEnabled(@NonNull final Auction auction, final boolean isEnabled) {
        for (int i = 0; i < mAuctions.size(); i++) {
            Auction adapterAuction = mAuctions.get(i);
            if (adapterAuction.getId() == auction.getId()) {
                adapterAuction.setProgressBarEnabled(isEnabled);
                // Only the changed row is rebound, and the rebind reads the flag set just above.
                notifyItemChanged(i);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView auctionName;
        View progressBar;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            auctionName = (TextView) view.findViewById(R.id.auction_name);
            progressBar = view.findViewById(R.id.auction_progressbar);

        }
    }
}
