package com.selsatec.seller.sdk.ui.adapters.helpers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.selsatec.seller.sdk.ui.adapters.LotPhotosAdapter;

/**
 * Long-press drag of photo cells only; the add cell and placeholders neither move nor take a drop.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemMoveCallback mItemMoveCallback;

    public ItemTouchHelperCallback(@NonNull ItemMoveCallback itemMoveCallback) {
        mItemMoveCallback = itemMoveCallback;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() != LotPhotosAdapter.VIEWTYPE_IMAGE) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (target.getItemViewType() != LotPhotosAdapter.VIEWTYPE_IMAGE) {
            return false;
        }
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        mItemMoveCallback.onItemMove(fromPosition, toPosition);
        mItemMoveCallback.onItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Also called while the list lays out (a dropped cell detached mid-animation), when the
        // adapter may not be notified; the cells are rebound once that is done.
        recyclerView.post(mItemMoveCallback::clearItems);
    }
}
