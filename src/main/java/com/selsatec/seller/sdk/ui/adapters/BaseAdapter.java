/*
 * Gives RecyclerView adapters click and long-click dispatch. Each bind attaches listeners to the
 * row view. When a click arrives, the listener looks up the holder's current adapter position and
 * passes the row's getObject result to whichever listener field is set. The fields are read at
 * click time, so a listener set or replaced later takes effect without rebinding.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wires row clicks and long clicks to listeners that receive the row's getObject(position).
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object item);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, Object item);
    }

    @Nullable
    private OnItemClickListener mOnItemClickListener;
    @Nullable
    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at bind time, so a row
                // that has shifted since binding still reports where it is now. NO_POSITION, as
                // for a removed row, skips the callback.
                int adapterPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(view, adapterPosition, getObject(adapterPosition));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                // Returns false, leaving the long click unconsumed, when no listener is set, when
                // the position is gone, or when the listener itself declines.
                return mOnItemLongClickListener != null && adapterPosition != RecyclerView.NO_POSITION
                        && mOnItemLongClickListener.onItemLongClick(view, adapterPosition, getObject(adapterPosition));
            }
        });
    }

    /**
     * The default yields null for every position, so listeners receive a null item unless a
     * subclass overrides this.
     */
    @Nullable
    public Object getObject(int position) {
        return null;
    }
}
