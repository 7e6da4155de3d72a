/*
 * Binds a list of orders to RecyclerView rows that show the order id, the price, the creation
 * date, lot counts and the last lot's title and thumbnail. setItems copies the orders into the
 * adapter's own list and refreshes the whole list. onBindViewHolder fills each OrderViewHolder
 * from the order at its position. Tapping a row passes that order to the optional
 * OnOrderClickListener.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.utils.DateUtils;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.legacy.utils.CurrencyUtils;
import com.selsatec.seller.sdk.ui.adapters.viewholders.OrderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrderViewHolder> {

    private final OnOrderClickListener mOnOrderClickListener;
    private final ArrayList<Order> mItems = new ArrayList<>();
    private final Context mAppContext;

    public OrdersAdapter(@NonNull Context context, OnOrderClickListener orderClickListener) {
        mAppContext = context.getApplicationContext();
        mOnOrderClickListener = orderClickListener;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mAppContext)
                .inflate(R.layout.cw_seller_holder_order, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        final Order order = mItems.get(position);

        holder.getTxtTitle().setText(mAppContext.getString(R.string.title_order_details, order.getId()));
        // Amounts with a fractional part use the decimal format string: 12.5 − 12 = 0.5 > 0 picks
        // amount_decimal, while 12.0 − 12 = 0 picks amount.
        holder.getTxtPrice().setText(mAppContext.getString(
                order.getAmount() - (int) order.getAmount() > 0 ? R.string.amount_decimal : R.string.amount,
                CurrencyUtils.getCurrencySymbol(), order.getAmount()));
        holder.getTxtDate().setText(DateUtils.formatDateShort(order.getCreated_at()));
        holder.getTxtMoreLots().setVisibility(order.getTotal_lots_count() > 1 ? View.VISIBLE : View.GONE);

        // The extra-lots text counts the lots besides the last one: 5 lots gives more_lots_many
        // with 4, exactly 2 gives more_lots_one, and 1 or fewer leaves the view hidden.
        if (order.getTotal_lots_count() > 2) {
            holder.getTxtMoreLots().setText(mAppContext.getString(R.string.more_lots_many, (order.getTotal_lots_count() - 1)));
        } else if (order.getTotal_lots_count() == 2) {
            holder.getTxtMoreLots().setText(R.string.more_lots_one);
        }

        holder.getTxtLotsCount().setVisibility(order.getTotal_lots_count() > 1 ? View.VISIBLE : View.GONE);
        holder.getTxtLotsCount().setText(mAppContext.getString(R.string.lots_count, order.getTotal_lots_count()));

        if (order.getLast_lot() != null) {
            holder.getTxtLastLot().setText(order.getLast_lot().getTitle());

            // Clearing the thumbnail when there is none stops a recycled holder from showing the
            // previous order's image.
            if (order.getLast_lot().getThumbnail() != null) {
                GlideApp.with(mAppContext)
                        .load(order.getLast_lot().getThumbnail())
                        .centerCrop()
                        .into(holder.getImageViewThumbnail());
            } else {
                GlideApp.with(mAppContext).clear(holder.getImageViewThumbnail());
            }
        } else {
            holder.getTxtLastLot().setText("");
            GlideApp.with(mAppContext).clear(holder.getImageViewThumbnail());
        }

        // The listener is set again on every bind and captures this row's order, so a recycled
        // view always reports the order it currently shows. A null listener makes taps do nothing.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnOrderClickListener != null) {
                    mOnOrderClickListener.onOrderClick(order);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(@NonNull List<Order> orders) {
        mItems.clear();
        mItems.addAll(orders);
        notifyDataSetChanged();
    }

    public interface OnOrderClickListener {
        void onOrderClick(@NonNull Order order);
    }
}
