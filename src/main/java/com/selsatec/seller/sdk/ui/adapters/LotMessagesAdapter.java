/*
 * Shows a lot's message thread in a RecyclerView. Messages from an auctioneer use the incoming
 * layout and load the author's photo, and all others use the outgoing layout. Padding is chosen by
 * position so the first and last rows get the full outer padding. setItems replaces the whole list
 * and redraws it.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.mobile.sdk.db.tables.LotMessage;
import com.selsatec.mobile.sdk.utils.DateUtils;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.adapters.viewholders.LotMessageViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LotMessagesAdapter extends RecyclerView.Adapter<LotMessageViewHolder> {
    private static final int VIEW_TYPE_INCOMING_MESSAGE = 0;
    private static final int VIEW_TYPE_OUTGOING_MESSAGE = 1;

    private final Context mAppContext;
    private final List<LotMessage> mItems = new ArrayList<>();
    /**
     * Pixel sizes read once from dimension resources, used as the full and half vertical padding
     * in onBindViewHolder.
     */
    private final int mPaddingMain;
    private final int mPaddingHalf;

    public LotMessagesAdapter(Context context) {
        mAppContext = context.getApplicationContext();
        mPaddingMain = context.getResources().getDimensionPixelSize(R.dimen.main_padding);
        mPaddingHalf = context.getResources().getDimensionPixelSize(R.dimen.main_padding_half);
    }

    @Override
    public LotMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_INCOMING_MESSAGE:
                // Inflated against the parent without attaching, so the layout_* attributes on the
                // root of the layout are kept.
                itemView = LayoutInflater.from(mAppContext).inflate(R.layout.holder_lot_messages_incoming, parent, false);
                break;

            // Any view type other than incoming, which in practice means
            // VIEW_TYPE_OUTGOING_MESSAGE, gets the outgoing layout.
            default:
                itemView = LayoutInflater.from(mAppContext).inflate(R.layout.holder_lot_messages_outgoing, parent, false);
        }

        return new LotMessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LotMessageViewHolder viewHolder, int position) {
        final LotMessage message = mItems.get(position);

        viewHolder.getTxtMessage().setText(message.getBody());
        viewHolder.getTxtTime().setText(DateUtils.formatDateShort(message.getCreatedAt()));
        viewHolder.getTxtName().setText(message.getAuthor().getFullName());

        // Only the auctioneer branch sets a photo, matching the incoming layout that
        // getItemViewType picks for the same condition.
        if (message.getAuthor().isAuctioneer()) {
            GlideApp.with(mAppContext)
                    .load(message.getAuthor().getImage())
                    .centerCrop()
                    .placeholder(R.drawable.ic_user_place_holder)
                    .into(viewHolder.getAuctioneerPhotoView());
        }

        // The first row gets full top padding and the last row gets full bottom padding, and all
        // rows between get half on both sides; a single message takes the first branch only, so
        // its bottom padding is half.
        if (position == 0) {
            viewHolder.getItemView().setPadding(mPaddingMain, mPaddingMain, mPaddingMain, mPaddingHalf);
        } else if (position == mItems.size() - 1) {
            viewHolder.getItemView().setPadding(mPaddingMain, mPaddingHalf, mPaddingMain, mPaddingMain);
        } else {
            viewHolder.getItemView().setPadding(mPaddingMain, mPaddingHalf, mPaddingMain, mPaddingHalf);
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        final LotMessage message = mItems.get(position);

        // Author role alone decides the side: auctioneers are incoming and everyone else is
        // outgoing.
        if (message.getAuthor().isAuctioneer()) {
            return VIEW_TYPE_INCOMING_MESSAGE;
        } else {
            return VIEW_TYPE_OUTGOING_MESSAGE;
        }
    }

    /**
     * Clears the list before adding, so the new collection fully replaces the old one instead of
     * being appended.
     */
    public void setItems(Collection<LotMessage> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }
}
