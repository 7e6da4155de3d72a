/*
 * Feeds a Spinner that shows an order's current status and, when that status allows a change, lets
 * the seller pick a new one. setCurrentOrderStatus supplies the status, and position 0 always maps
 * to that status. When the status allows a change, the later positions map to the fixed list of
 * seller-assignable statuses. getView draws the collapsed spinner, and getDropDownView draws the
 * open list, where position 0 becomes an empty view. SpinnerInteractionListener passes selections
 * on only after a touch, so selections made while the screen is being laid out are ignored.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.mobile.sdk.db.tables.Order;
import com.selsatec.mobile.sdk.db.tables.Order.OrderStatus;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.adapters.helpers.OrderStatusViewHelper;

public class OrderStatusSpinnerAdapter extends BaseAdapter {

    /**
     * OrderStatus which can be manually assigned by seller.
     */
    private final OrderStatus[] mAvailableStatuses = new Order.OrderStatus[]{
            Order.OrderStatus.PICKED_UP,
            OrderStatus.SHIPPED
    };

    private final Context mAppContext;
    private final LayoutInflater mInflater;

    /**
     * Current status of the order. While it is null the adapter reports no items and isEmpty
     * returns true.
     */
    private OrderStatus mOrderStatus;

    public OrderStatusSpinnerAdapter(@NonNull Context context) {
        this.mInflater = LayoutInflater.from(context);
        mAppContext = context.getApplicationContext();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        // Three outcomes: no status gives 0 rows; a status that allows a change gives 1 + 2 = 3
        // rows (the current status, then PICKED_UP and SHIPPED); any other status gives 1 row
        // showing only itself.
        if (mOrderStatus == null) {
            return 0;
        } else if (mOrderStatus.isChangeAllowed()) {
            return mAvailableStatuses.length + 1; // + extra dummy item
        } else {
            return 1;
        }
    }

    @Override
    public OrderStatus getItem(int position) {
        // Position 0 is the current status, and position n (n ≥ 1) is mAvailableStatuses[n - 1],
        // so position 2 is SHIPPED.
        return position == 0 ?
                mOrderStatus :
                mAvailableStatuses[position - 1];
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the enum constant's hashCode, which is why hasStableIds reports false.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cw_seller_holder_order_status_selected, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderStatus orderStatus = getItem(position);

        // A status that allows a change shows the generic "set shipment status" prompt instead of
        // its own name.
        viewHolder.getTxtStatus().setText(orderStatus.isChangeAllowed() ?
                R.string.cw_seller_set_shipment_status :
                OrderStatusViewHelper.getTextResourceId(orderStatus));

        int textColor;

        // The prompt and DISPUTED use the shiraz color, and every other status uses christi. The
        // arrow is tinted the same color and is shown only when a change is allowed.
        if (OrderStatus.DISPUTED.equals(orderStatus) || orderStatus.isChangeAllowed()) {
            textColor = mAppContext.getResources().getColor(R.color.SelsatecSellerSDK_shiraz);
        } else {
            textColor = mAppContext.getResources().getColor(R.color.SelsatecSellerSDK_christi);
        }

        viewHolder.getTxtStatus().setTextColor(textColor);

        viewHolder.getImageArrow().setColorFilter(textColor);
        viewHolder.getImageArrow().setVisibility(orderStatus.isChangeAllowed() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The current-status row returns a bare View with no tag, so it shows up empty in the
        // drop-down.
        if (position == 0) {
            return new View(mAppContext);
        }

        final ViewHolder viewHolder;

        // The tag check makes a recycled bare View from position 0 get replaced by a freshly
        // inflated row instead of failing the ViewHolder cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.cw_seller_holder_order_status, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderStatus orderStatus = getItem(position);

        viewHolder.getTxtStatus().setText(OrderStatusViewHelper.getTextResourceId(orderStatus));

        int textColor = OrderStatus.DISPUTED.equals(orderStatus) ?
                mAppContext.getResources().getColor(R.color.SelsatecSellerSDK_shiraz) :
                mAppContext.getResources().getColor(R.color.SelsatecSellerSDK_christi);

        viewHolder.getTxtStatus().setTextColor(textColor);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mOrderStatus == null;
    }

    /**
     * Replacing the status changes both getCount and what position 0 shows.
     */
    public void setCurrentOrderStatus(@NonNull OrderStatus orderStatus) {
        this.mOrderStatus = orderStatus;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView mTxtStatus;
        private ImageView mImageArrow;

        public ViewHolder(@NonNull View itemView) {
            mTxtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            mImageArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
        }

        public TextView getTxtStatus() {
            return mTxtStatus;
        }

        public ImageView getImageArrow() {
            return mImageArrow;
        }
    }

    /**
     * Use this to differentiate between user interaction (OrderStatus selection/change)
     * and initial layout (Spinner populate on screen load).
     */
    public static abstract class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean mUserSelected = false;

        /**
         * Sets the flag and returns false, so the touch still reaches the Spinner. The listener
         * must be attached both as the touch listener and as the item-selected listener.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mUserSelected = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Selections that are not preceded by a touch, such as the initial or programmatic
            // selection, are dropped. The flag is cleared after one forwarded selection.
            if (mUserSelected) {
                onItemSelected(position);
                mUserSelected = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // DO NOTHING
        }

        public abstract void onItemSelected(int position);
    }
}
