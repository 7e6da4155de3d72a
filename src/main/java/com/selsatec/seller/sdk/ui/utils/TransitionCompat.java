/*
 * Sets a view's shared-element transition name through ViewCompat, which handles API levels
 * without transition support; a null name clears it.
 */
package com.selsatec.seller.sdk.ui.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class TransitionCompat {

    public static void setTransitionName(@NonNull View view, @Nullable String transitionName) {
        ViewCompat.setTransitionName(view, transitionName);
    }
}
