/*
 * Lists a lot's photos in a RecyclerView, with one "add photo" cell placed either before the
 * photos or after them, and two placeholder cells after a leading add cell while the list is
 * empty. When the add cell leads, every photo sits one adapter position after its index in mItems,
 * and getAdjustedPosition converts between the two. Each photo is loaded with Glide, and its
 * upload state is shown through optional views of the holder. A drag that ends in onItemMoved
 * reorders mItems and then tells the order listener. A delete click only reports the photo id and
 * leaves the list unchanged.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.adapters.helpers.ItemMoveCallback;
import com.selsatec.seller.sdk.ui.adapters.viewholders.LotImageViewHolder;
import com.selsatec.seller.sdk.ui.utils.TransitionCompat;

import java.util.ArrayList;
import java.util.List;

public class LotPhotosAdapter extends BaseAdapter<LotImageViewHolder> implements ItemMoveCallback {

    /**
     * View types: a photo, the add cell, and an empty placeholder shown only when the add cell
     * leads and there are no photos.
     */
    public static final int VIEWTYPE_IMAGE = 0;
    public static final int VIEWTYPE_ADD = 1;
    public static final int VIEWTYPE_HOLDER = 2;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mImageLayoutRes;
    /**
     * Holds the list reference passed to setItems without copying it, and getItems returns that
     * same reference, so changes made through either are shared.
     */
    private List<LotPhoto> mItems = new ArrayList<>();
    /**
     * When true, the add cell sits at position 0 and photo indices are shifted by one; when false,
     * the add cell comes after the last photo.
     */
    private boolean mNewLotButtonFirst;
    private OnPhotoRemovedListener mOnPhotoRemovedListener;
    private OnItemsMovedListener mOnItemsMovedListener;
    /**
     * Applied to every item view during binding; setEnabled does not notify, so the change only
     * reaches rows bound afterwards.
     */
    private boolean mEnabled = true;

    public LotPhotosAdapter(Context context, @LayoutRes int imageLayoutRes) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageLayoutRes = imageLayoutRes;
    }

    @Override
    public LotImageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        int layoutRes;
        if (viewType == VIEWTYPE_IMAGE) {
            layoutRes = mImageLayoutRes;
        } else if (viewType == VIEWTYPE_HOLDER) {
            layoutRes = R.layout.holder_photo;
        } else {
            // The add cell uses a different layout depending on whether it leads or trails the
            // list.
            layoutRes = mNewLotButtonFirst ? R.layout.holder_lot_photo_add_first : R.layout.holder_lot_photo_add;
        }
        return new LotImageViewHolder(mInflater.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final LotImageViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setEnabled(mEnabled);
        if (getItemViewType(position) == VIEWTYPE_IMAGE) {
            // With the add cell first, adapter position 3 maps to mItems index 2.
            LotPhoto item = mItems.get(getAdjustedPosition(position));
            // Holders are recycled, so the scale type is reset here; otherwise a CENTER_CROP left
            // by an earlier image would apply to this row's placeholder icon until the load
            // completes.
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The transition name is built from the photo's list index, such as "image0" for the
            // first photo, so each photo gets a different name.
            TransitionCompat.setTransitionName(holder.image, "image" + getAdjustedPosition(position));
            holder.image.setBackgroundColor(ContextCompat.getColor(mContext, R.color.SelsatecSellerSDK_silver_1));
            GlideApp.with(mContext)
                    .load(item.getAnyUri())
                    .error(R.drawable.ic_insert_photo)
                    .placeholder(R.drawable.ic_insert_photo)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            // Returning false lets Glide go on and show the error drawable in the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(holder.image);
            if (holder.position != null) {
                // Shows a 1-based number, so the first photo reads "1".
                holder.position.setText(String.valueOf(getAdjustedPosition(position)+1));
            }
            if (holder.delete != null) {
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time,
                        // because a drag can move the row after binding; NO_POSITION means the
                        // holder is not currently tied to an item.
                        if (mOnPhotoRemovedListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // Only the photo id is passed on; the adapter does not remove the
                            // photo itself.
                            mOnPhotoRemovedListener.onPhotoRemoved(mItems.get(getAdjustedPosition(holder.getAdapterPosition())).getId());
                        }
                    }
                });
            }
            holder.uploadingFailedView.setVisibility(item.isFailed() ? View.VISIBLE : View.GONE);
            if (holder.uploadOverlay != null) {
                // The overlay shows only while a photo has no URL and is neither uploaded nor
                // failed. The indicator uses INVISIBLE rather than GONE, so it keeps its layout
                // space. Both of these views, and the state label, are touched only when the
                // layout has an overlay.
                holder.uploadOverlay.setVisibility(item.getUrl() == null && !item.isUploaded() && !item.isFailed() ? View.VISIBLE : View.GONE);
                holder.uploadIndicator.setVisibility(item.isUploaded() || item.isFailed() ? View.INVISIBLE : View.VISIBLE);
                holder.state.setText(R.string.label_uploading);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mNewLotButtonFirst) {
            // An empty list with the add cell first gives 3 rows: the add cell and two
            // placeholders.
            if (mItems == null ||mItems.size() == 0) {
                return 3;// add button and two placeholders
            }
            return mItems.size() + 1; // 1 new lot btn
        }
        // With the add cell last, the count is the number of photos plus one, so an empty list
        // shows only the add cell.
        return mItems == null ? 1 : mItems.size() + 1; // 1 new lot btn
    }

    @Override
    public int getItemViewType(int position) {
        if (mNewLotButtonFirst) {
            if (position == 0) {
                return VIEWTYPE_ADD;
            }
            // Positions 1 and 2 become placeholders only while there are no photos.
            if (position <= 2 && mItems.size() == 0) {
                return VIEWTYPE_HOLDER;
            }
            return VIEWTYPE_IMAGE;
        }

        // With the add cell last, positions 0 to size-1 are photos and position size is the add
        // cell.
        return position < mItems.size() ? VIEWTYPE_IMAGE : VIEWTYPE_ADD;
    }

    @Override
    public Object getObject(int position) {
        // Returns null for placeholder rows here, and getItem returns null for the add cell, so
        // both kinds of row have no data object.
        return getItemViewType(position) == VIEWTYPE_HOLDER ? null : getItem(position);
    }

    public int getLastItemPosition() {
        // Returns the last photo's own stored position value, not its index in the list, and 0
        // when there are no photos.
        return mItems == null || mItems.size() == 0 ? 0 : mItems.get(mItems.size()-1).getPosition();
    }

    public LotPhoto getItem(int position) {
        if ((mNewLotButtonFirst && position == 0) || (!mNewLotButtonFirst && position == getItemCount() -1)) {// add button
            return null;
        }
        // Adapter position 1 with the add cell first reads mItems index 0.
        position = mNewLotButtonFirst ? position - 1 : position;
        return mItems.get(position);
    }

    public List<LotPhoto> getItems() {
        return mItems;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Remove-then-insert shifts the items in between. Moving 0 to 2 in [A,B,C] gives [B,C,A],
        // which matches what notifyItemMoved animates. Both positions are adjusted to mItems
        // indices.
        LotPhoto photoToMove = mItems.remove(getAdjustedPosition(fromPosition));
        mItems.add(getAdjustedPosition(toPosition), photoToMove);
        notifyItemMoved(fromPosition, toPosition);

        // The listener is called after the list has been reordered and the move notified, so it
        // sees the new order.
        if (mOnItemsMovedListener != null) {
            mOnItemsMovedListener.onItemsMoved();
        }
    }

    @Override
    public void clearItems() {
        notifyDataSetChanged();
    }

    public void setItems(List<LotPhoto> items) {
        mItems = items;
        // A null argument becomes an empty list, so the other methods can use mItems without a
        // null check.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public int getAdjustedPosition(int position) {
        return mNewLotButtonFirst ? position - 1 : position;
    }

    public void setAddPhotoButtonFirst(boolean newLotButtonFirst) {
        // Does not notify; the new layout takes effect at the next full rebind, such as the one
        // setItems triggers.
        mNewLotButtonFirst = newLotButtonFirst;
    }

    public void setOnImageRemovedListener(OnPhotoRemovedListener onPhotoRemovedListener) {
        mOnPhotoRemovedListener = onPhotoRemovedListener;
    }

    public void setOnItemsOrderChangedListener(OnItemsMovedListener onItemsMovedListener) {
        mOnItemsMovedListener = onItemsMovedListener;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public interface OnPhotoRemovedListener {
        void onPhotoRemoved(long photoId);
    }

    public interface OnItemsMovedListener {
        void onItemsMoved();
    }
}
