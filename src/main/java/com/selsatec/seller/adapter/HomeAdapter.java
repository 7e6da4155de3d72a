/*
 * Shows one list in three sections: lots first, or a single empty placeholder row when there are
 * none, then one row per listing type, then one row per order status with a non-empty count.
 * getItemCount, getItemViewType and getObject each map a position to its section and index using
 * the same arithmetic, so a change to one must be matched in the others. The order status counts
 * and the preferred lot status are read in the constructor and read again whenever a full data
 * change is announced. Sticky headers group rows by view type, giving each section one header.
 */
package com.selsatec.seller.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selsatec.mobile.sdk.db.managers.OrderDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.OrderStatusCount;
import com.selsatec.seller.R;
import com.selsatec.seller.adapter.holder.EmptyLotViewHolder;
import com.selsatec.seller.adapter.holder.HeaderViewHolder;
import com.selsatec.seller.adapter.holder.ListingViewHolder;
import com.selsatec.seller.model.Draft;
import com.selsatec.seller.model.ListingType;
import com.selsatec.seller.model.LotStatus;
import com.selsatec.seller.sdk.legacy.adapter.helper.LotViewHolderHelper;
import com.selsatec.seller.sdk.ui.adapters.helpers.OrderStatusViewHelper;
import com.selsatec.seller.sdk.ui.adapters.viewholders.LotViewHolder;
import com.selsatec.seller.utils.prefs.PrefsManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * Adapter with mixed viewtypes: lots, listing types and orders.
 */
public class HomeAdapter extends BaseLotsAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<HeaderViewHolder> {
    /**
     * View type constants, which getHeaderId also returns as header ids.
     */
    public static final int VIEWTYPE_LOT = 0;
    public static final int VIEWTYPE_LISTING = 1;
    public static final int VIEWTYPE_EMPTY = 2;
    public static final int VIEWTYPE_ORDER = 3;

    private final LayoutInflater mInflater;
    /**
     * Its size sets how many order rows end the list; it is read in the constructor and again in
     * onChanged.
     */
    private List<OrderStatusCount> mOrderStatusCountList;
    private LotViewHolderHelper.OnEditReservePriceClickListener mOnEditReservePriceClickListener;
    /**
     * Status from the preferences whose per-type count each listing row shows.
     */
    private LotStatus mLotStatus;

    public void setOnEditReservePriceClickListener(@Nullable LotViewHolderHelper.OnEditReservePriceClickListener listener) {
        mOnEditReservePriceClickListener = listener;
    }

    public HomeAdapter(final Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOrderStatusCountList = OrderDatabaseManager.getInstance(context).getNonEmptyOrderStatusCounts();
        mLotStatus = PrefsManager.getLotStatus();
        // Only onChanged is overridden, so item-range notifications leave the cached counts and
        // lot status as they are.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mOrderStatusCountList = OrderDatabaseManager.getInstance(context).getNonEmptyOrderStatusCounts();
                mLotStatus = PrefsManager.getLotStatus();
            }
        });
    }

    /**
     * Listing and order rows both reach the final branch and share ListingViewHolder, which is why
     * order rows are cast to ListingViewHolder when bound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_LOT) {
            return new LotViewHolder(mInflater.inflate(R.layout.holder_lot_item, parent, false));
        } else if (viewType == VIEWTYPE_EMPTY) {
            return new EmptyLotViewHolder(mInflater.inflate(R.layout.holder_today_empty, parent, false));
        } else {
            return new ListingViewHolder(mInflater.inflate(R.layout.holder_listing, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        if (getItemViewType(position) == VIEWTYPE_LOT) {
            // The draft is converted to an SDK lot before the shared helper binds it, passing the
            // edit reserve price listener, which may be null.
            Draft draft = (Draft) getObject(position);
            LotViewHolderHelper.bindLotViewHolder(mContext, (LotViewHolder) viewHolder, Draft.toSDKLot(draft), mOnEditReservePriceClickListener);
        } else if (getItemViewType(position) == VIEWTYPE_LISTING) {
            ListingType listingType = (ListingType) getObject(position);
            int count = listingType.getCountForStatus(mLotStatus);
            ((ListingViewHolder) viewHolder).title.setText(listingType.getLocalizedName(mContext));
            ((ListingViewHolder) viewHolder).count.setText(String.valueOf(count));
        } else if (getItemViewType(position) == VIEWTYPE_ORDER) {
            OrderStatusCount orderStatusCount = (OrderStatusCount) getObject(position);
            // When the stored status name maps to no known status, neither text view is set for
            // that row.
            Order.OrderStatus status = Order.OrderStatus.getForName(orderStatusCount.getStatus());
            if (status != null) {
                ((ListingViewHolder) viewHolder).title.setText(mContext.getString(OrderStatusViewHelper.getTextResourceId(status)));
                ((ListingViewHolder) viewHolder).count.setText(String.valueOf(orderStatusCount.getCount()));
            }
        }
    }

    /**
     * Since the header id is the view type, the header changes exactly where one section ends and
     * the next begins.
     */
    @Override
    public long getHeaderId(int position) {
        return getItemViewType(position);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(mInflater.inflate(R.layout.holder_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {
        // Ids 0 (lots) and 2 (empty placeholder) share the today header, id 1 gets the lots
        // header, and any other id (3, orders) gets the orders title.
        if (getHeaderId(position) == 0L || getHeaderId(position) == VIEWTYPE_EMPTY) {
            viewHolder.title.setText(R.string.header_today);
        } else if (getHeaderId(position) == 1L) {
            viewHolder.title.setText(R.string.header_lots);
        } else {
            viewHolder.title.setText(R.string.title_orders);
        }
    }

    /**
     * The lot section always counts at least one row so the placeholder has a slot; with no lots,
     * three listing types and two order counts the total is 1 + 3 + 2 = 6.
     */
    @Override
    public int getItemCount() {
        return Math.max(mItems == null ? 0 : mItems.size(), 1) + ListingType.size() + mOrderStatusCountList.size();
    }

    /**
     * The empty check must come first, because with no lots position 0 would otherwise fall into
     * the lot branch. With 3 lots, 3 listing types and 2 order counts (8 rows), positions 6 and 7
     * are orders, 3 to 5 listings and 0 to 2 lots.
     */
    @Override
    public int getItemViewType(int position) {
        int lotCount = mItems == null ? 0 : mItems.size();
        if (position == 0 && lotCount == 0) {
            return VIEWTYPE_EMPTY;
        } else if (position >= getItemCount() - mOrderStatusCountList.size()) {
            return VIEWTYPE_ORDER;
        } else if (position >= getItemCount() - ListingType.size() - mOrderStatusCountList.size()) {
            return VIEWTYPE_LISTING;
        } else {
            return VIEWTYPE_LOT;
        }
    }

    /**
     * Section indexes are the position minus the start of its section: with 8 rows, 3 listing
     * types and 2 orders, position 4 gives listing 4 - 8 + 3 + 2 = 1 and position 7 gives order 7
     * - 8 + 2 = 1. The empty placeholder falls to the base class.
     */
    @Override
    public Object getObject(int position) {
        if (getItemViewType(position) == VIEWTYPE_LISTING) {
            return ListingType.fromInt(position - getItemCount() + ListingType.size() + mOrderStatusCountList.size());
        } else if (mItems != null && getItemViewType(position) == VIEWTYPE_LOT) {
            return mItems.get(position);
        } else if (getItemViewType(position) == VIEWTYPE_ORDER) {
            return mOrderStatusCountList.get(position - getItemCount() + mOrderStatusCountList.size());
        } else {
            return super.getObject(position);
        }
    }
}
