/*
 * Lists addresses in a RecyclerView with sticky section headers. Non-invoice addresses come first
 * under the shipping header, and invoice addresses follow under the invoice header. setItems
 * copies and sorts the list, and getHeaderId gives each run of the same kind one id, so the header
 * library groups adjacent rows. Tapping a row passes its Address to the listener.
 */
package com.selsatec.seller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.seller.R;
import com.selsatec.seller.adapter.holder.AddressViewHolder;
import com.selsatec.seller.adapter.holder.HeaderViewHolder;
import com.selsatec.seller.data.db.tables.Address;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class AddressesAdapter extends RecyclerView.Adapter<AddressViewHolder>
        implements StickyRecyclerHeadersAdapter<HeaderViewHolder> {

    private final Context mAppContext;
    /**
     * The adapter's own copy of the items. setItems replaces its contents, so later changes to the
     * caller's collection do not reach it.
     */
    private final ArrayList<Address> mItems = new ArrayList<>();
    private final AddressClickListener mAddressClickListener;

    public interface AddressClickListener {
        void onAddressClick(@NonNull Address address);
    }

    public AddressesAdapter(@NonNull Context context,
                            @NonNull AddressClickListener addressClickListener) {
        // The application context is kept, so the adapter holds no activity reference. Rows are
        // inflated with the list's own context, which carries the activity theme.
        mAppContext = context.getApplicationContext();
        mAddressClickListener = addressClickListener;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_address, parent, false);
        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final Address address =  mItems.get(position);
        holder.getAddressNameTextView().setText(address.getFullName());
        holder.getAddressTextView().setText(address.getPrint_text());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddressClickListener.onAddressClick(address);
            }
        });

        // Only the exact type "default_shipping" shows the default label. This match is
        // case-sensitive, unlike the header checks.
        boolean isDefaultAddress = "default_shipping".equals(address.getType());
        holder.getDefaultTextView().setVisibility(isDefaultAddress ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(Collection<Address> items) {
        mItems.clear();
        mItems.addAll(items);
        // Orders only by whether the type is "invoice": an invoice address sorts after any other,
        // and two of the same kind compare as 0. Collections.sort is stable, so [invoice A,
        // shipping B, invoice C, shipping D] becomes [B, D, A, C], keeping the incoming order
        // within each group.
        Collections.sort(mItems, new Comparator<Address>() {
            @Override
            public int compare(Address lhs, Address rhs) {
                int result = 0;
                if ("invoice".equals(lhs.getType())) {
                    if (!"invoice".equals(rhs.getType())) {
                        result = 1;
                    }
                } else {
                    if ("invoice".equals(rhs.getType())) {
                        result = -1;
                    }
                }
                return result;
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // Header id 0 marks invoice rows and 1 marks all others. After the sort these form two
        // contiguous runs, so each header appears once.
        return "invoice".equalsIgnoreCase(mItems.get(position).getType()) ? 0 : 1;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holder_header, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // Chooses the header text by the same rule as getHeaderId, based on the row at the given
        // position.
        if ("invoice".equalsIgnoreCase(mItems.get(position).getType())) {
            holder.title.setText(R.string.header_invoice_address);
        } else {
            holder.title.setText(R.string.header_shipping_address);
        }
    }

}
