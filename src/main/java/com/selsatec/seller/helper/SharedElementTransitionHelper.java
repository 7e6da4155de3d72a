/*
 * Builds the options bundle for an activity scene transition that shares the status and navigation
 * bar backgrounds plus any given views, each matched by its transition name. getActivityInfoBundle
 * gathers the pairs through getBaseTransitionPairs and the lookup methods, then converts them with
 * ActivityOptionsCompat. Below API 22 it returns null, which a caller can pass as plain start
 * options.
 */
package com.selsatec.seller.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SharedElementTransitionHelper {

    /**
     * Views that are null or lack a non-empty transition name are skipped, because the pair needs
     * that name to match a view in the next activity. For example, with both bar backgrounds
     * present and two named views, four pairs are passed.
     */
    public static Bundle getActivityInfoBundle(Activity act, View... sharedElements) {
        Bundle bundle;
        if (Build.VERSION.SDK_INT < 22) {
            bundle = null;
        } else {
            List<Pair<View, String>> items = getBaseTransitionPairs(act);
            if (sharedElements != null) {
                for (View sharedElement : sharedElements) {
                    if (sharedElement != null && sharedElement.getTransitionName() != null && !sharedElement.getTransitionName().isEmpty()) {
                        items.add(new Pair<>(sharedElement, sharedElement.getTransitionName()));
                    }
                }
            }
            // The zero-length array only fixes the element type; toArray allocates an array of the
            // right size.
            ActivityOptionsCompat activityCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(act, items.toArray(new Pair[0]));
            bundle = activityCompat.toBundle();
        }
        return bundle;
    }

    /**
     * The bar background views exist only when the window draws them, so each lookup may return
     * null and is then left out.
     */
    private static List<Pair<View, String>> getBaseTransitionPairs(Activity act) {
        List<Pair<View, String>> items = new ArrayList<>();
        if (getNavigationBarTransitionPair(act) != null) {
            items.add(getNavigationBarTransitionPair(act));
        }
        if (getStatusBarTransitionPair(act) != null) {
            items.add(getStatusBarTransitionPair(act));
        }
        return items;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String> getNavigationBarTransitionPair(@NonNull Activity act) {
        return getViewTransitionPair(act, act.findViewById(android.R.id.navigationBarBackground));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String> getStatusBarTransitionPair(@NonNull Activity act) {
        return getViewTransitionPair(act, act.findViewById(android.R.id.statusBarBackground));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String> getViewTransitionPair(@NonNull Activity act, @IdRes int viewId) {
        return getViewTransitionPair(act, act.findViewById(viewId));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String> getViewTransitionPair(@NonNull Context ctx, View v) {
        // Pairs the view with its transition name, which may itself be null. A null view yields
        // null instead of a pair.
        return v != null ? new Pair<>(v, v.getTransitionName()) : null;
    }
}
