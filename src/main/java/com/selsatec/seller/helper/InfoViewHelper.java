package com.selsatec.seller.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.seller.R;
import com.selsatec.seller.utils.Utils;

/**
 * Shows an error banner with id rlError on top of the activity's decor view.
 */
public class InfoViewHelper {

    /**
     * Displays the error message using a standardized format
     *
     * @param activity Activity of displaying the message
     * @param error    Error message
     */
    public static void showErrorMessage(Activity activity, String error) {
        showErrorMessage(activity, error, R.color.shiraz);
    }

    /**
     * Displays the error message using a standardized format
     *
     * @param activity        Activity of displaying the message
     * @param error           Error message, or null to remove a shown message
     * @param backgroundColor Background color of the message
     */
    public static void showErrorMessage(final Activity activity, String error, @ColorRes int backgroundColor) {
        if (activity == null) {
            return;
        }

        // An existing banner is reused, so repeat calls change its text instead of stacking
        // banners. The background colour is only applied when a new banner is inflated.
        View rlError = activity.findViewById(R.id.rlError);
        if (error != null) {
            if (rlError == null) {
                LayoutInflater mInflater = LayoutInflater.from(activity);
                // The decor view is passed only to get margin layout params, which the casts below
                // need. It is not attached here.
                rlError = mInflater.inflate(R.layout.item_error_layout, (ViewGroup) activity.getWindow().getDecorView(), false);
                rlError.setBackgroundColor(ContextCompat.getColor(activity, backgroundColor));

                final Toolbar tb = (Toolbar) activity.findViewById(R.id.toolbar);

                if (tb == null) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rlError.getLayoutParams();
                    // With no toolbar the banner sits just below the status bar.
                    lp.setMargins(lp.leftMargin, Utils.getStatusBarHeight(activity) + 0, lp.rightMargin, lp.bottomMargin);
                    rlError.setLayoutParams(lp);


                    ((ViewGroup) activity.getWindow().getDecorView()).addView(rlError);

                } else {
                    // Place the message below the toolbar once it has been measured
                    final View finalErrorView = rlError;
                    // Posting waits until the toolbar has a measured height. For example, a status
                    // bar of 24px and a toolbar of 56px give a top margin of 80px. The banner
                    // joins the decor view at once and its margin is set when this runs.
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(finalErrorView);
                    tb.post(new Runnable() {
                        @Override
                        public void run() {
                            int bottom = tb.getMeasuredHeight();
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) finalErrorView.getLayoutParams();
                            lp.setMargins(lp.leftMargin, Utils.getStatusBarHeight(activity) + bottom, lp.rightMargin, lp.bottomMargin);
                            finalErrorView.setLayoutParams(lp);
                        }
                    });
                }
            }

            TextView error_message = (TextView) rlError.findViewById(R.id.error);
            // A null error takes the removal branch below. An empty string shows the generic error
            // text instead.
            if (TextUtils.isEmpty(error))
                error = activity.getString(R.string.error_generic);

            error_message.setText(error);

            rlError.setVisibility(View.VISIBLE);

            final View finalErrorView = rlError;
            View close = rlError.findViewById(R.id.close);
            // Close removes the banner from the view tree, so the next call inflates a fresh one.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalErrorView.getParent() != null) {
                        ((ViewGroup) finalErrorView.getParent()).removeView(finalErrorView);
                    }
                }
            });

            // On orange banners the close button is hidden. INVISIBLE keeps its space in the
            // layout.
            if (backgroundColor == R.color.cw_orange) {
                close.setVisibility(View.INVISIBLE);
            } else {
                close.setVisibility(View.VISIBLE);
            }
        } else {
            // Passing a null error removes the banner completely.
            if (rlError != null && rlError.getParent() != null) {
                ((ViewGroup) rlError.getParent()).removeView(rlError);
            }
        }
    }

    /**
     * Hides the displaying of the message
     *
     * @param activity Activity of displaying the message
     */
    public static void hideErrorMessage(@NonNull Activity activity) {
        // The banner stays in the view tree as GONE. A later showErrorMessage call finds it and
        // makes it visible again.
        View errorView = activity.findViewById(R.id.rlError);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Displays the information dialog of the message
     *
     * @param context Context of displaying the information dialog
     * @param message Message to display
     */
    @SuppressWarnings("unused")
    public static void showInfoDialog(Context context, String message) {
        // A null context shows nothing.
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .create()
                    .show();
        }
    }
}
