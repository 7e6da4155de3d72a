/*
 * Builds the options bundle for starting an activity with a shared-element scene transition.
 * getActivityInfoBundle returns null below API 22. Otherwise it starts with the status and
 * navigation bar backgrounds, when the window has those views, adds each passed view that has a
 * non-empty transition name, and converts the pairs into an options bundle. The public pair
 * helpers look a view up and pair it with its transition name, or return null when the view is
 * absent.
 */
package com.selsatec.seller.sdk.ui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SharedElementTransitionHelper {

    public static Bundle getActivityInfoBundle(Activity activity, View... sharedElements) {
        // A null bundle passed to startActivity starts the activity with no scene transition.
        if (Build.VERSION.SDK_INT < 22) {
            return null;
        } else {
            List<Pair<View, String>> items = getBaseTransitionPairs(activity);
            // The varargs array is null only when a caller passes null explicitly; views that are
            // null or have no name are skipped, since a shared element is matched by that name.
            if (sharedElements != null) {
                for (View v : sharedElements) {
                    if (v != null && v.getTransitionName() != null && !v.getTransitionName().isEmpty()) {
                        items.add(new Pair<>(v, v.getTransitionName()));
                    }
                }
            }

            // A generic array cannot be created, so a raw Pair array is passed and toArray sizes
            // it to the list.
            return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, items.toArray(new Pair[0])).toBundle();
        }
    }

    private static List<Pair<View, String>> getBaseTransitionPairs(Activity act) {
        List<Pair<View, String>> items = new ArrayList<>();
        // findViewById returns null when the window has no bar background view, and those bars are
        // left out.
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
        // The navigation and status bar background ids exist from API 21, hence the target
        // annotations.
        return getViewTransitionPair(act, act.findViewById(android.R.id.navigationBarBackground));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String> getStatusBarTransitionPair(@NonNull Activity act) {
        return getViewTransitionPair(act, act.findViewById(android.R.id.statusBarBackground));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String> getViewTransitionPair(@NonNull Activity act, int id) {
        return getViewTransitionPair(act, act.findViewById(id));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String> getViewTransitionPair(@NonNull Context ctx, View v) {
        // The name is taken as is, so the pair can hold a null name; only getActivityInfoBundle
        // filters unnamed views.
        return v != null ? new Pair<>(v, v.getTransitionName()) : null;
    }
}
