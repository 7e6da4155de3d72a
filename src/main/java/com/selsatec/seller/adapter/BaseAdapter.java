package com.selsatec.seller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * The app's list adapters share the SDK base, which wires row clicks to getObject(position). These
 * defaults let BaseLotsAdapter stay concrete without rows of its own.
 */
public class BaseAdapter<VH extends RecyclerView.ViewHolder>
        extends com.selsatec.seller.sdk.ui.adapters.BaseAdapter<VH> {

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
