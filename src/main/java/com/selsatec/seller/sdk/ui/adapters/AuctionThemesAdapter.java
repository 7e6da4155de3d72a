/*
 * Shows one auction's theme choices as a fixed three-row header followed by one row per theme.
 * Positions 0 to 2 are always the intro text, the weekly auction row and the themed section title,
 * and every position from 3 on maps to mItems at index position minus 3. setAuction supplies both
 * the auction name that the header rows use and the theme list, then redraws everything. getObject
 * uses the same position mapping, so a caller can tell a theme apart from the weekly row, which
 * returns WEEKLY_SELECTION.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.mobile.sdk.db.tables.AuctionTheme;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.utils.UIUtils;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

public class AuctionThemesAdapter extends BaseAdapter<RecyclerView.ViewHolder> {

    private static final int VIEWTYPE_AUCTION = 0;
    private static final int VIEWTYPE_HEADER = 1;
    private static final int VIEWTYPE_HEADER_INTRO = 2;
    private static final int VIEWTYPE_THEMED_AUCTION = 3;

    /**
     * Value getObject returns for position 1, the weekly auction row, in place of an AuctionTheme.
     */
    public static final int WEEKLY_SELECTION = -1;

    private final DateFormat mDateFormat = DateFormat.getDateInstance(
            DateFormat.MEDIUM, Locale.getDefault());

    private Context mContext;
    private LayoutInflater mInflater;
    private String mAuctionName;
    private List<AuctionTheme> mItems;
    /**
     * Number of fixed rows placed before the themes; every theme index is offset by this.
     */
    private int mDefaultItemCount = 3;
    private int mNegativeBottomMargin;

    public AuctionThemesAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // A -2 dp overlap converted to pixels once here, then reused for each bound theme row.
        mNegativeBottomMargin = UIUtils.dpToPx(mContext, -2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // Each branch depends on the fixed layout from getItemViewType, so only position 1 takes
        // the first branch, 0 the second, 2 the third and 3 or more the last.
        if (getItemViewType(position) == VIEWTYPE_AUCTION) {
            //auction
            ((AuctionThemesViewHolder) viewHolder).name.setText(mAuctionName);
            ((AuctionThemesViewHolder) viewHolder).date.setVisibility(View.GONE);
        } else if (getItemViewType(position) == VIEWTYPE_HEADER_INTRO) {
            //intro for themes
            ((TextView) viewHolder.itemView.findViewById(android.R.id.text2))
                    .setText(mContext.getString(R.string.description_themed_auction, mAuctionName));
        } else if (getItemViewType(position) == VIEWTYPE_HEADER) {
            //weekly/themed title
            ((TextView) viewHolder.itemView.findViewById(android.R.id.text1))
                    .setText(position == 2 ? R.string.header_themed_auction : R.string.header_weekly_auction);
        } else if (getItemViewType(position) == VIEWTYPE_THEMED_AUCTION) {
            //selectable theme
            AuctionTheme item = mItems.get(position - mDefaultItemCount);

            ((AuctionThemesViewHolder) viewHolder).name.setText(item.getName());

            // The range text and the date view's visibility test the same condition, so a theme
            // missing either its start or its close shows no date line at all.
            String date = null;
            if (item.getNextAuctionStarts() != null && item.getNextAuctionCloses() != null) {
                date = String.format("%s - %s",
                        mDateFormat.format(item.getNextAuctionStarts()),
                        mDateFormat.format(item.getNextAuctionCloses()));
            }
            ((AuctionThemesViewHolder) viewHolder).date.setText(date);
            ((AuctionThemesViewHolder) viewHolder).date.setVisibility(item.getNextAuctionStarts() != null && item.getNextAuctionCloses() != null ? View.VISIBLE : View.GONE);

            // every theme but the last overlaps the next one slightly
            ((ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams()).bottomMargin =
                    position != getItemCount() - 1 ?
                            mNegativeBottomMargin :
                            0;
        }
    }

    @Override
    public int getItemCount() {
        // With no themes, only the three fixed rows exist; with 4 themes the count is 4 + 3 = 7,
        // and the last theme sits at position 6.
        return mItems == null ? mDefaultItemCount : mItems.size() + mDefaultItemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two header types get their own layouts; both the weekly auction row and the
        // theme rows fall through to AuctionThemesViewHolder, which onBindViewHolder casts to for
        // both.
        return viewType == VIEWTYPE_HEADER ?
                new SimpleViewHolder(mInflater.inflate(R.layout.holder_header_auction_themes, parent, false)) :
                viewType == VIEWTYPE_HEADER_INTRO ?
                        new SimpleViewHolder(mInflater.inflate(R.layout.holder_header_auction_themed, parent, false)) :
                        new AuctionThemesViewHolder(mInflater.inflate(R.layout.holder_auction_themed, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 5 gives VIEWTYPE_THEMED_AUCTION, and onBindViewHolder then reads
        // mItems.get(5 - 3), the third theme.
        return position == 0 ?
                VIEWTYPE_HEADER_INTRO :
                position == 1 ?
                        VIEWTYPE_AUCTION :
                        position == 2 ?
                                VIEWTYPE_HEADER :
                                VIEWTYPE_THEMED_AUCTION;
    }

    @Override
    public Object getObject(int position) {
        // Positions 0 and 2 are headers and are passed on to the base class; position 4 returns
        // mItems.get(1).
        return position >= mDefaultItemCount ?
                mItems.get(position - mDefaultItemCount) :
                position == 1 ?
                        WEEKLY_SELECTION :
                        super.getObject(position);
    }

    /**
     * Passing null items keeps the three header rows and shows no themes.
     */
    public void setAuction(@NonNull String name, @Nullable List<AuctionTheme> items) {
        mAuctionName = name;
        mItems = items;
        notifyDataSetChanged();
    }

    private class AuctionThemesViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView date;

        AuctionThemesViewHolder(@NonNull View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }

    private class SimpleViewHolder extends RecyclerView.ViewHolder {

        SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
