/*
 * Data-binding class for a shipping row that exposes two text views and has nothing to bind. Every
 * static inflate and bind overload ends in the constructor, either through DataBindingUtil or
 * after bind checks the root's layout tag. The constructor fills the view fields from slots,
 * attaches itself to the root and schedules one rebind. mDirtyFlags is the only changing state and
 * is read and written under the instance lock.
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
 * Binding for list_lot_details_shipping_item. It declares no variables, so setVariable always returns false and
 * executeBindings only clears the dirty flags.
 */
public class ListLotDetailsShippingItemBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView country;
    public final TextView price;
    /**
     * -1 while constructing, 1 after invalidateAll, 0 once executeBindings has run.
     */
    private long mDirtyFlags;

    static {
        // Slot 0 is the tagged root; the views looked up by id fill slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.country, 1);
        sViewsWithIds.put(R.id.price, 2);
    }

    public ListLotDetailsShippingItemBinding(DataBindingComponent bindingComponent, View root) {
        // 0 is the number of observed local fields; there are none.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // 3 slots: the root plus the two views listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.country = (TextView) bindings[1];
        this.price = (TextView) bindings[2];
        // Clears the layout marker tag that bind checked; setRootTag then links the root to this
        // binding.
        root.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so executeBindings runs once.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings clears the flag.
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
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
    public static ListLotDetailsShippingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListLotDetailsShippingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding from the layout's tag; the cast holds for this layout
        // only.
        return (ListLotDetailsShippingItemBinding) DataBindingUtil.inflate(inflater, R.layout.list_lot_details_shipping_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ListLotDetailsShippingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListLotDetailsShippingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.list_lot_details_shipping_item, null, false), bindingComponent);
    }

    @NonNull
    public static ListLotDetailsShippingItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListLotDetailsShippingItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/list_lot_details_shipping_item_0".equals(view.getTag())) {
            return new ListLotDetailsShippingItemBinding(bindingComponent, view);
        }
        // Any other tag, null included, throws.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
