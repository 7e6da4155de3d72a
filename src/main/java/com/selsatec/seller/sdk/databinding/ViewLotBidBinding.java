/*
 * Data-binding class for a bid row exposing three text views for name, time and price, with
 * nothing to bind. The static factories all lead to the constructor, which checks nothing itself;
 * bind guards it by comparing the root's tag. Construction maps views into slots, hands the root
 * to this binding and marks everything dirty, and the instance lock guards mDirtyFlags throughout.
 */
package com.selsatec.seller.sdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

/**
 * Binding for view_lot_bid. It declares no variables, so setVariable always returns false and
 * executeBindings only clears the dirty flags.
 */
public class ViewLotBidBinding extends ViewDataBinding {
    /**
     * No included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView bidName;
    public final TextView bidPrice;
    public final TextView bidTime;
    /**
     * Moves from -1 in the constructor to 1 on invalidateAll and to 0 after executeBindings.
     */
    private long mDirtyFlags;

    static {
        // Slot 0 is the tagged root; the views looked up by id fill slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bid_name, 1);
        sViewsWithIds.put(R.id.bid_time, 2);
        sViewsWithIds.put(R.id.bid_price, 3);
    }

    public ViewLotBidBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 4 slots: the root and the three views mapped by id.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.bidName = (TextView) bindings[1];
        // Fields are read by slot, not by declaration order: bid_time is slot 2 and bid_price slot
        // 3.
        this.bidPrice = (TextView) bindings[3];
        this.bidTime = (TextView) bindings[2];
        // Removes the layout marker from the root's plain tag; setRootTag attaches this binding
        // instead.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule executeBindings.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ViewLotBidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLotBidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Builds the binding through DataBindingUtil from the layout's tag.
        return (ViewLotBidBinding) DataBindingUtil.inflate(inflater, R.layout.view_lot_bid, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewLotBidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLotBidBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Parentless inflate followed by the same tag check as bind.
        return bind(inflater.inflate(R.layout.view_lot_bid, null, false), bindingComponent);
    }

    @NonNull
    public static ViewLotBidBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewLotBidBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's marker tag is accepted; anything else throws below.
        if ("layout/view_lot_bid_0".equals(view.getTag())) {
            return new ViewLotBidBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
