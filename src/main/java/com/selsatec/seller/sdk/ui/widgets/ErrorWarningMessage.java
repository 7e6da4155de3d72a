/*
 * Shows a colored message banner over an activity's decor view and can remove it again. Both
 * public show methods delegate to one private method, passing a color and a flag for the close
 * cross: errors get a closable banner in the shiraz color, warnings an orange one without the
 * cross. The banner is looked up by its layout id, so once it is attached, later calls restyle and
 * retext that one view instead of adding another. hideErrorWarningMessage detaches it by the same
 * id.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.utils.UIUtils;

public class ErrorWarningMessage {

    public static void showErrorMessage(@NonNull final Activity activity, @Nullable final String errorMessage) {
        showErrorMessage(activity, errorMessage, R.color.SelsatecSellerSDK_shiraz, true);
    }

    public static void showWarningMessage(@NonNull final Activity activity, @Nullable final String warningMessage) {
        showErrorMessage(activity, warningMessage, R.color.SelsatecSellerSDK_orange, false);
    }

    private static void showErrorMessage(@NonNull final Activity activity,
                                         @Nullable final String errorMessage,
                                         @ColorRes final int backgroundColor,
                                         final boolean showCross) {

        // Reusing an attached banner means a second call only updates text, color and cross; a new
        // banner is inflated only when none is found.
        View errorView = activity.findViewById(R.id.errorLayout);
        if (errorView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // The decor view is passed only so layout params are created; attachment is false so
            // the top margin can be set before addView.
            errorView = layoutInflater.inflate(R.layout.widget_error, (ViewGroup) activity.getWindow().getDecorView(), false);

            Toolbar tb = (Toolbar) activity.findViewById(R.id.toolbar);
            // Without a toolbar the banner sits just below the status bar; the + 0 stands where
            // the other branch adds the toolbar height.
            if (tb == null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) errorView.getLayoutParams();
                lp.setMargins(lp.leftMargin, UIUtils.getStatusBarHeight(activity) + 0, lp.rightMargin, lp.bottomMargin);
                errorView.setLayoutParams(lp);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(errorView);
            } else {
                View finalErrorView = errorView;
                // Posted so the toolbar has been measured before its height is read. The banner is
                // attached only when this runs, so a show call made before then still finds no
                // errorLayout and inflates a second banner.
                tb.post(new Runnable() {
                    @Override
                    public void run() {
                        int bottom = tb.getMeasuredHeight();
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) finalErrorView.getLayoutParams();
                        lp.setMargins(lp.leftMargin, UIUtils.getStatusBarHeight(activity) + bottom, lp.rightMargin, lp.bottomMargin);
                        finalErrorView.setLayoutParams(lp);
                        ((ViewGroup) activity.getWindow().getDecorView()).addView(finalErrorView);
                    }
                });
            }
        }

        errorView.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));
        TextView message = (TextView) errorView.findViewById(R.id.error_textView);
        // A null or empty message falls back to the generic error string.
        message.setText(TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.error_generic) : errorMessage);

        View closeCross = errorView.findViewById(R.id.close_cross);

        if (showCross) {
            closeCross.setVisibility(View.VISIBLE);
            View finalErrorView1 = errorView;
            closeCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parent check makes a tap on a banner that was already removed do
                    // nothing.
                    if (finalErrorView1.getParent() != null) {
                        ((ViewGroup) finalErrorView1.getParent()).removeView(finalErrorView1);
                    }
                }
            });
        } else {
            closeCross.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when no banner is attached, so it can be called whether or not one is showing.
     */
    public static void hideErrorWarningMessage(@NonNull final Activity activity) {
        View errorView = activity.findViewById(R.id.errorLayout);
        if (errorView != null && errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
    }
}
