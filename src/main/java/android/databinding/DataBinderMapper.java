// Stands for the per-app DataBinderMapper that the data binding compiler generates; DataBindingUtil (library 1.3.1) loads it by this name.
package android.databinding;

import android.view.View;

import com.selsatec.seller.sdk.BR;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.databinding.ActivityLotDetailsBinding;
import com.selsatec.seller.sdk.databinding.ListLotDetailsShippingItemBinding;
import com.selsatec.seller.sdk.databinding.ViewLotBidBinding;
import com.selsatec.seller.sdk.databinding.ViewLotMessageHeaderBinding;

class DataBinderMapper {
    /**
     * The manifest's minSdkVersion. ViewDataBinding reads it to keep the binding under the
     * R.id.dataBinding view tag (14 and up).
     */
    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_lot_details:
                return ActivityLotDetailsBinding.bind(view, bindingComponent);
            case R.layout.list_lot_details_shipping_item:
                return ListLotDetailsShippingItemBinding.bind(view, bindingComponent);
            case R.layout.view_lot_bid:
                return ViewLotBidBinding.bind(view, bindingComponent);
            case R.layout.view_lot_message_header:
                return ViewLotMessageHeaderBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Only layouts with a merge root bind several views; none of these has one.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_lot_details_0":
                return R.layout.activity_lot_details;
            case "layout/list_lot_details_shipping_item_0":
                return R.layout.list_lot_details_shipping_item;
            case "layout/view_lot_bid_0":
                return R.layout.view_lot_bid;
            case "layout/view_lot_message_header_0":
                return R.layout.view_lot_message_header;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return id == BR._all ? "_all" : null;
    }
}
