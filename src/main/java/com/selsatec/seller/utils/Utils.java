package com.selsatec.seller.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import com.selsatec.seller.R;
import com.selsatec.seller.sdk.ui.utils.UIUtils;

import java.util.List;

public class Utils {

    public static boolean isEmptyList(@Nullable List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyArray(@Nullable Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Time left until endMillis on the server clock, e.g. "02:03:04"; empty once it has passed.
     */
    @NonNull
    public static String getRemainingLotTime(@NonNull Context context, long endMillis) {
        return UIUtils.formatRemainingTime(context, endMillis);
    }

    public static int dpToPx(@NonNull Context context, int dp) {
        return UIUtils.dpToPx(context, dp);
    }

    public static int getStatusBarHeight(@NonNull Activity activity) {
        return UIUtils.getStatusBarHeight(activity);
    }

    /**
     * Gives the search field of the toolbar's SearchView the white text of the toolbar, with a
     * translucent white hint.
     */
    public static void setSearchViewTextColors(@NonNull Activity activity, @NonNull SearchView searchView) {
        EditText searchText = (EditText) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        int white = ContextCompat.getColor(activity, R.color.white);
        searchText.setTextColor(white);
        searchText.setHintTextColor(ColorUtils.setAlphaComponent(white, 0x99));
    }
}
