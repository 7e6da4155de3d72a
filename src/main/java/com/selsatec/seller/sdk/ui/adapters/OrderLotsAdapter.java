/*
 * Lists the lots of an order, showing each lot's title, its price with the currency symbol, and
 * its thumbnail, and passes a clicked lot to the listener. setItems copies the given lots into the
 * adapter's own list but does not notify the RecyclerView.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.legacy.utils.CurrencyUtils;
import com.selsatec.seller.sdk.ui.adapters.viewholders.OrderLotViewHolder;

import java.util.ArrayList;
import java.util.Collection;

public class OrderLotsAdapter extends RecyclerView.Adapter<OrderLotViewHolder> {

    private final Context mAppContext;
    /**
     * The adapter's own copy of the lots, so later changes to the caller's collection do not
     * affect it.
     */
    private final ArrayList<Order.OrderLot> mItems = new ArrayList<>();
    private final OnLotClickListener mOnLotClickListener;

    public OrderLotsAdapter(@NonNull Context context, OnLotClickListener onLotClickListener) {
        mAppContext = context.getApplicationContext();
        mOnLotClickListener = onLotClickListener;
    }

    @Override
    public OrderLotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout_ attributes from the
        // XML are kept.
        View lotItem = LayoutInflater.from(mAppContext).inflate(R.layout.cw_seller_holder_order_lot, parent, false);
        return new OrderLotViewHolder(lotItem);
    }

    @Override
    public void onBindViewHolder(OrderLotViewHolder holder, int position) {
        final Order.OrderLot orderLot = mItems.get(position);
        holder.getTxtTitle().setText(orderLot.getTitle());
        // Whole amounts use the plain format; an amount such as 12.5 leaves 0.5 after the integer
        // part is removed, so it uses the decimal format, while 12.0 leaves 0 and uses the plain
        // one.
        int format = (orderLot.getAmount() - (int) orderLot.getAmount()) > 0 ? R.string.amount_decimal
                : R.string.amount;
        holder.getTxtPrice().setText(mAppContext.getString(format, CurrencyUtils.getCurrencySymbol(), orderLot.getAmount()));
        if (orderLot.getThumbnail() != null) {
            GlideApp.with(mAppContext)
                    .load(orderLot.getThumbnail())
                    .centerCrop()
                    .into(holder.getImageView());
        } else {
            // Clearing the pending Glide request keeps a recycled view from later receiving an
            // earlier lot's thumbnail, and the drawable is then emptied.
            GlideApp.with(mAppContext).clear(holder.getImageView());
            holder.getImageView().setImageDrawable(null);
        }
        // The listener captures the lot bound here, so a click reports that lot even after the row
        // has been recycled and bound again.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnLotClickListener != null) {
                    mOnLotClickListener.onLotClick(orderLot);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Populate order lots adapter.
     * @param items The list of items from the order
     */
    public void setItems(@NonNull Collection<Order.OrderLot> items) {
        // Replaces the contents rather than the list reference, which keeps the final field valid.
        mItems.clear();
        mItems.addAll(items);
    }

    public interface OnLotClickListener {
        void onLotClick(@NonNull Order.OrderLot orderLot);
    }
}
