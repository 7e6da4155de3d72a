/*
 * Binds the activity_lot_details layout and holds direct references to its views, so no
 * findViewById lookup is needed. The layout includes two sub-layouts whose bindings are
 * messageLayout and emptyBid. The layout declares no variables, so executeBindings only clears the
 * dirty flags and forwards execution to the two child bindings. Instances come from the static
 * inflate and bind factories. bind checks the root view's tag before the constructor maps the
 * views.
 */
package com.selsatec.seller.sdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.widgets.AutoScrollViewPager;
import com.selsatec.seller.sdk.ui.widgets.RoundedImageView;
import com.selsatec.seller.sdk.ui.widgets.TextView;
import com.selsatec.seller.sdk.ui.widgets.TextViewBold;
import com.selsatec.seller.sdk.ui.widgets.TextViewLight;
import com.selsatec.seller.sdk.ui.widgets.TextViewSemiBold;

public class ActivityLotDetailsBinding extends ViewDataBinding {
    /**
     * Describes include tags for 32 binding slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(32);
    /**
     * Maps view ids to their slots in the bindings array. Slots 5 to 31 are views found by id,
     * slots 0 to 2 are views tagged by the binding layout, and slots 3 and 4 are the included
     * bindings.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextViewLight auction;
    public final RoundedImageView auctioneerLogo;
    public final TextView auctioneerName;
    public final TextView auctioneerSendMessage;
    public final LinearLayout blockAuctioneer;
    public final LinearLayout blockBidhistory;
    public final LinearLayout blockEstimatedRevenue;
    public final LinearLayout blockMinimumSellingPrice;
    public final LinearLayout blockShippingcosts;
    public final LinearLayout containerBidhistory;
    public final LinearLayout containerShipping;
    public final TextView description;
    public final ViewLotBidBinding emptyBid;
    public final TextViewLight estimatedRevenue;
    public final AppBarLayout header;
    public final CollapsingToolbarLayout headerCollapsing;
    public final FrameLayout headerStatus;
    public final TextViewSemiBold headerStatusLeft;
    public final TextViewSemiBold headerStatusRight;
    public final CoordinatorLayout mainContent;
    public final ViewLotMessageHeaderBinding messageLayout;
    public final TextViewLight minimumSellingPrice;
    public final TextView pagerCount;
    public final AutoScrollViewPager pagerLotimages;
    public final ImageView pagerLotimagesBg;
    public final TextViewLight pickupOnlyText;
    public final TextView reserveprice;
    public final LinearLayout scrollContainer;
    public final NestedScrollView scrollview;
    public final TextView subtitle;
    public final TextViewBold title;
    public final Toolbar toolbar;
    /**
     * Bit 1 means messageLayout changed, bit 2 means emptyBid changed, and bit 4 means everything
     * is invalid.
     */
    private long mDirtyFlags;

    static {
        // The include inside slot 1 (headerCollapsing) becomes the binding in slot 3, and the
        // include inside slot 2 (containerBidhistory) becomes the one in slot 4.
        sIncludes.setIncludes(1, new String[]{"view_lot_message_header"}, new int[]{3}, new int[]{R.layout.view_lot_message_header});
        sIncludes.setIncludes(2, new String[]{"view_lot_bid"}, new int[]{4}, new int[]{com.selsatec.seller.R.layout.view_lot_bid});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(com.selsatec.seller.R.id.toolbar, 6);
        sViewsWithIds.put(R.id.pager_lotimages_bg, 7);
        sViewsWithIds.put(R.id.pager_lotimages, 8);
        sViewsWithIds.put(R.id.pager_count, 9);
        sViewsWithIds.put(R.id.header_status, 10);
        sViewsWithIds.put(R.id.header_status_left, 11);
        sViewsWithIds.put(R.id.header_status_right, 12);
        sViewsWithIds.put(com.selsatec.seller.R.id.reserveprice, 13);
        sViewsWithIds.put(R.id.scrollview, 14);
        sViewsWithIds.put(R.id.scroll_container, 15);
        sViewsWithIds.put(R.id.block_bidhistory, 16);
        sViewsWithIds.put(R.id.block_auctioneer, 17);
        sViewsWithIds.put(com.selsatec.seller.R.id.auctioneer_logo, 18);
        sViewsWithIds.put(com.selsatec.seller.R.id.auctioneer_name, 19);
        sViewsWithIds.put(R.id.auctioneer_send_message, 20);
        sViewsWithIds.put(com.selsatec.seller.R.id.title, 21);
        sViewsWithIds.put(R.id.auction, 22);
        sViewsWithIds.put(R.id.subtitle, 23);
        sViewsWithIds.put(com.selsatec.seller.R.id.description, 24);
        sViewsWithIds.put(R.id.block_estimated_revenue, 25);
        sViewsWithIds.put(R.id.estimated_revenue, 26);
        sViewsWithIds.put(R.id.block_minimum_selling_price, 27);
        sViewsWithIds.put(R.id.minimum_selling_price, 28);
        sViewsWithIds.put(R.id.block_shippingcosts, 29);
        sViewsWithIds.put(com.selsatec.seller.R.id.container_shipping, 30);
        sViewsWithIds.put(R.id.pickup_only_text, 31);
    }

    public ActivityLotDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of local field ids, 0 and 1, which onFieldChange uses to watch the
        // two included bindings.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1;
        // Walks the view tree once and fills an array of 32 slots, placing each view or child
        // binding at the index set in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.auction = (TextViewLight) bindings[22];
        this.auctioneerLogo = (RoundedImageView) bindings[18];
        this.auctioneerName = (TextView) bindings[19];
        this.auctioneerSendMessage = (TextView) bindings[20];
        this.blockAuctioneer = (LinearLayout) bindings[17];
        this.blockBidhistory = (LinearLayout) bindings[16];
        this.blockEstimatedRevenue = (LinearLayout) bindings[25];
        this.blockMinimumSellingPrice = (LinearLayout) bindings[27];
        this.blockShippingcosts = (LinearLayout) bindings[29];
        this.containerBidhistory = (LinearLayout) bindings[2];
        // Clears the binding-generated tag now that the view is mapped; the same happens for the
        // other tagged views.
        this.containerBidhistory.setTag(null);
        this.containerShipping = (LinearLayout) bindings[30];
        this.description = (TextView) bindings[24];
        this.emptyBid = (ViewLotBidBinding) bindings[4];
        // Registers the child binding so its pending work runs with this one's.
        setContainedBinding(this.emptyBid);
        this.estimatedRevenue = (TextViewLight) bindings[26];
        this.header = (AppBarLayout) bindings[5];
        this.headerCollapsing = (CollapsingToolbarLayout) bindings[1];
        this.headerCollapsing.setTag(null);
        this.headerStatus = (FrameLayout) bindings[10];
        this.headerStatusLeft = (TextViewSemiBold) bindings[11];
        this.headerStatusRight = (TextViewSemiBold) bindings[12];
        this.mainContent = (CoordinatorLayout) bindings[0];
        this.mainContent.setTag(null);
        this.messageLayout = (ViewLotMessageHeaderBinding) bindings[3];
        setContainedBinding(this.messageLayout);
        this.minimumSellingPrice = (TextViewLight) bindings[28];
        this.pagerCount = (TextView) bindings[9];
        this.pagerLotimages = (AutoScrollViewPager) bindings[8];
        this.pagerLotimagesBg = (ImageView) bindings[7];
        this.pickupOnlyText = (TextViewLight) bindings[31];
        this.reserveprice = (TextView) bindings[13];
        this.scrollContainer = (LinearLayout) bindings[15];
        this.scrollview = (NestedScrollView) bindings[14];
        this.subtitle = (TextView) bindings[23];
        this.title = (TextViewBold) bindings[21];
        this.toolbar = (Toolbar) bindings[6];
        // Tags the root with this binding, so DataBindingUtil can find it from the view later.
        setRootTag(root);
        // Marks all bindings dirty, so the first frame runs executeBindings.
        invalidateAll();
    }

    /**
     * Sets only the invalidate-all bit, then dirties both children before scheduling a rebind, so
     * the next pass refreshes all three.
     */
    public void invalidateAll() {
        // Flags are read and written under this lock because change callbacks may arrive on other
        // threads.
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.messageLayout.invalidateAll();
        this.emptyBid.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding or either child has unexecuted work.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.messageLayout.hasPendingBindings() || this.emptyBid.hasPendingBindings();
    }

    /**
     * No layout variables exist, so every id is rejected with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * localFieldId 0 is messageLayout and 1 is emptyBid, matching the order of the constructor's
     * count of 2.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMessageLayout((ViewLotMessageHeaderBinding) object, fieldId);
            case 1:
                return onChangeEmptyBid((ViewLotBidBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 (BR._all) marks the include dirty. Returning true asks the base class to
     * schedule a rebind.
     */
    private boolean onChangeMessageLayout(ViewLotMessageHeaderBinding MessageLayout, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeEmptyBid(ViewLotBidBinding EmptyBid, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // emptyBid changes set bit 2, kept apart from messageLayout's bit 1.
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes and resets the flags atomically, so a change arriving during execution sets fresh bits
     * for the next pass. Both children are then executed.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.messageLayout);
        executeBindingsOn(this.emptyBid);
    }

    @NonNull
    public static ActivityLotDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLotDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks this binding class from the layout id. A null root, or
        // attachToRoot false, leaves the view unattached.
        return (ActivityLotDetailsBinding) DataBindingUtil.inflate(inflater, com.selsatec.seller.R.layout.activity_lot_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLotDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLotDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so root layout params from the XML are not applied, then
        // validates the view through bind.
        return bind(inflater.inflate(com.selsatec.seller.R.layout.activity_lot_details, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLotDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLotDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of activity_lot_details carries this tag. Any other view, such as one from a
        // different layout or already stripped of its tag, ends in the exception below.
        if ("layout/activity_lot_details_0".equals(view.getTag())) {
            return new ActivityLotDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
