/*
 * Shows a shipment's tracking events in a RecyclerView, newest first, with an optional status
 * header row. The shipment status decides the layout: any status other than DELIVERED, including
 * null, adds a header at position 0 that shows the status icon and color. For DELIVERED there is
 * no header, and the first event shows a status image instead. setItems and setShipmentStatus only
 * store data, so the caller must notify the adapter afterwards.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.mobile.sdk.db.tables.Shipment;
import com.selsatec.mobile.sdk.utils.DateUtils;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.adapters.helpers.ShipmentStatusViewHelper;
import com.selsatec.seller.sdk.ui.adapters.viewholders.ShipmentEventViewHolder;
import com.selsatec.seller.sdk.ui.adapters.viewholders.ShipmentHeaderViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class ShipmentEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_EVENT = 1;

    private final ArrayList<Shipment.Event> mItems = new ArrayList<>();
    private final Context mAppContext;
    private Shipment.ShipmentStatus mShipmentStatus;

    public ShipmentEventsAdapter(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        final View v;

        if (viewType == VIEW_TYPE_EVENT) {
            v = LayoutInflater.from(mAppContext)
                    .inflate(R.layout.cw_seller_holder_shipment_event, parent, false);
            holder = new ShipmentEventViewHolder(v);
        } else {
            v = LayoutInflater.from(mAppContext)
                    .inflate(R.layout.cw_seller_holder_shipment_header, parent, false);
            holder = new ShipmentHeaderViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_EVENT) {
            // With a header, row positions are shifted by one. For example, with 3 events and
            // status SHIPPED, position 1 reads mItems[0] and position 3 reads mItems[2].
            final Shipment.Event shipmentEvent = mItems.get(position - (hasHeader() ? 1 : 0));

            final ShipmentEventViewHolder eventViewHolder = (ShipmentEventViewHolder) holder;

            eventViewHolder.getTxtMessage().setText(shipmentEvent.getMessage());
            eventViewHolder.getTxtLocation().setText(shipmentEvent.getLocation());

            // Events without a timestamp get empty date and time text.
            if (shipmentEvent.getTimestamp() != null) {
                eventViewHolder.getTxtDate().setText(DateUtils.formatDateLong(shipmentEvent.getTimestamp()));
                eventViewHolder.getTxtTime().setText(DateUtils.formatTimeHoursMinutes(shipmentEvent.getTimestamp().getTime()));
            } else {
                eventViewHolder.getTxtDate().setText(null);
                eventViewHolder.getTxtTime().setText(null);
            }

            // The connecting line below an event is hidden only on the last row, so the timeline
            // ends there.
            eventViewHolder.getLineBottom().setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            // Position 0 can be an event only when there is no header, which means only for
            // DELIVERED.
            eventViewHolder.getImgStatus().setVisibility(
                    position == 0 && mShipmentStatus == Shipment.ShipmentStatus.DELIVERED ?
                            View.VISIBLE :
                            View.GONE);
        } else { // VIEW_TYPE_HEADER
            final ShipmentHeaderViewHolder eventHeaderHolder = (ShipmentHeaderViewHolder) holder;

            // With a null status the header is still shown, but its icon and color are left as
            // they are.
            if (mShipmentStatus != null) {

                // The third argument puts the status icon at the right-hand side of the message
                // text.
                eventHeaderHolder.getTxtMessage().setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        ShipmentStatusViewHelper.getIconResourceId(mShipmentStatus),
                        0);

                eventHeaderHolder.getTxtMessage().setTextColor(
                        mShipmentStatus == Shipment.ShipmentStatus.CANCELLED ||
                                mShipmentStatus == Shipment.ShipmentStatus.EXCEPTION ?
                                mAppContext.getResources().getColor(R.color.SelsatecSellerSDK_masala) :
                                mAppContext.getResources().getColor(R.color.SelsatecSellerSDK_alto));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted only when there is at least one event, so an empty list shows
        // nothing, not even the header. Three events with a header give 4 rows.
        return mItems.size() + (hasHeader() && mItems.size() > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasHeader() && position == 0 ?
                VIEW_TYPE_HEADER :
                VIEW_TYPE_EVENT;
    }

    public void setItems(Collection<Shipment.Event> items) {
        mItems.clear();
        mItems.addAll(items);

        // Sorts by descending timestamp. A pair where either timestamp is null compares as equal,
        // so those events keep no defined place relative to the others.
        Collections.sort(mItems, new Comparator<Shipment.Event>() {
            @Override
            public int compare(Shipment.Event firstEvent, Shipment.Event secondEvent) {
                return firstEvent.getTimestamp() != null && secondEvent.getTimestamp() != null ?
                        secondEvent.getTimestamp().compareTo(firstEvent.getTimestamp()) :
                        0;
            }
        });
    }

    public void setShipmentStatus(@Nullable Shipment.ShipmentStatus shipmentStatus) {
        mShipmentStatus = shipmentStatus;
    }

    private boolean hasHeader() {
        return mShipmentStatus != Shipment.ShipmentStatus.DELIVERED;
    }
}
