/*
 * Shows an error banner laid over an activity's window, reusing the banner already attached under
 * its id, and shows a plain message dialog. showErrorMessage inflates the banner when none is
 * found, tints it, and adds it to the decor view with a top margin that clears the status bar and,
 * when the activity has a toolbar, the toolbar too; it then sets the text and the close button. A
 * null message removes the banner from its parent, while hideErrorMessage only marks it gone, so a
 * later show finds and reuses the same view.
 */
package com.selsatec.seller.sdk.legacy.helper;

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

import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.utils.UIUtils;

public class InfoViewHelper {

    /**
     * Uses the SDK's default banner color, which keeps the close button visible.
     */
    public static void showErrorMessage(final Activity activity,
                                        final String errorMsg) {
        showErrorMessage(activity, errorMsg, R.color.SelsatecSellerSDK_shiraz);
    }

    public static void showErrorMessage(final Activity activity,
                                        final String errorMsg, @ColorRes int id) {
        // A null activity makes the call do nothing; a null message removes any banner, and an
        // empty one shows the generic error text.
        if (activity != null) {
            View errorView = activity.findViewById(R.id.rlError);

            if (errorMsg != null) {
                if (errorView == null) {
                    LayoutInflater mInflater = LayoutInflater.from(activity);
                    errorView = mInflater
                            .inflate(
                                    R.layout.view_error_layout,
                                    (ViewGroup) activity.getWindow()
                                            .getDecorView(), false);
                    // The color is set only when the banner is first created, so a reused banner
                    // keeps its first color even if a different id is passed.
                    errorView.setBackgroundColor(ContextCompat.getColor(activity, id));
                    final Toolbar tb = (Toolbar) activity.findViewById(R.id.toolbar);
                    if (tb == null) {
                        // With no toolbar the top margin is the status bar height alone, for
                        // example 24 px; the cast relies on the params generated from the decor
                        // view as inflate root.
                        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) errorView.getLayoutParams();
                        lp.setMargins(lp.leftMargin,
                                UIUtils.getStatusBarHeight(activity)
                                        + 0, lp.rightMargin,
                                lp.bottomMargin);
                        errorView.setLayoutParams(lp);
                        ((ViewGroup) activity.getWindow().getDecorView())
                                .addView(errorView);
                    } else {
                        final View finalErrorView = errorView;
                        // Attached now so a later lookup finds it. The margins are posted so the
                        // toolbar has been measured first; before layout its measured height can be 0.
                        ((ViewGroup) activity.getWindow().getDecorView())
                                .addView(finalErrorView);
                        // Runs after the toolbar is laid out; with a 24 px status bar and a 56 px
                        // toolbar the top margin becomes 80 px.
                        tb.post(new Runnable() {

                            @Override
                            public void run() {

                                int bottom = tb.getMeasuredHeight();

                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) finalErrorView
                                        .getLayoutParams();
                                lp.setMargins(lp.leftMargin,
                                        UIUtils.getStatusBarHeight(activity) + bottom,
                                        lp.rightMargin,
                                        lp.bottomMargin);
                                finalErrorView.setLayoutParams(lp);

                            }
                        });

                    }
                }
                // Applied to both new and reused banners.
                TextView message = (TextView) errorView
                        .findViewById(R.id.error);
                message.setText(TextUtils.isEmpty(errorMsg) ? activity
                        .getString(R.string.error_generic) : errorMsg);
                errorView.setVisibility(View.VISIBLE);
                View close = errorView.findViewById(R.id.close);

                final View closeErrorView = errorView;
                // Close detaches the banner rather than hiding it, so the next call inflates a new
                // one with the color passed then.
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (closeErrorView.getParent() != null) {
                            ((ViewGroup) closeErrorView.getParent())
                                    .removeView(closeErrorView);
                        }
                    }
                });
                // The orange variant hides the close button but keeps its space, since INVISIBLE
                // still takes part in layout.
                if (id == R.color.SelsatecSellerSDK_cw_orange) {
                    close.setVisibility(View.INVISIBLE);
                } else {
                    close.setVisibility(View.VISIBLE);
                }
            } else if (errorView != null) {
                if (errorView.getParent() != null) {
                    ((ViewGroup) errorView.getParent()).removeView(errorView);
                }
            }
        }
    }

    /**
     * Only hides the banner; it stays attached and the next showErrorMessage makes it visible
     * again with new text.
     */
    public static void hideErrorMessage(@NonNull Activity activity) {
        View errorView = activity.findViewById(R.id.rlError);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * A null context is ignored; the dialog has a message only and no buttons.
     */
    public static void showInfoDialog(Context context, String message) {
        if (context != null) {
            new AlertDialog.Builder(context).setMessage(message).create().show();
        }
    }
}
