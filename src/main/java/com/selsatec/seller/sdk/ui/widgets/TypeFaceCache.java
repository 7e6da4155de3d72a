/*
 * Loads each of four typefaces from the app's font assets on its first request and keeps it in a
 * static field, so all the widgets reuse one instance per weight. Each getter is synchronized on
 * the class, so concurrent first calls load a file only once.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

public class TypeFaceCache {

    private static Typeface sProximaNovaLightType;
    private static Typeface sProximaNovaRegularType;
    private static Typeface sProximaNovaBoldType;
    private static Typeface sProximaNovaSemiBoldType;

    /**
     * Only the context's assets are read, and only on the first call; later calls return the
     * cached typeface whatever context they pass.
     */
    public static synchronized Typeface getProximaNovaLightType(@NonNull final Context context) {
        if (sProximaNovaLightType == null) {
            sProximaNovaLightType = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Light.otf");
        }
        return sProximaNovaLightType;
    }

    public static synchronized Typeface getProximaNovaRegularType(@NonNull final Context context) {
        if (sProximaNovaRegularType == null) {
            sProximaNovaRegularType = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Regular.otf");
        }
        return sProximaNovaRegularType;
    }

    public static synchronized Typeface getProximaNovaBoldType(@NonNull final Context context) {
        if (sProximaNovaBoldType == null) {
            sProximaNovaBoldType = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Bold.otf");
        }
        return sProximaNovaBoldType;
    }

    public static synchronized Typeface getProximaNovaSemiBoldType(@NonNull final Context context) {
        if (sProximaNovaSemiBoldType == null) {
            sProximaNovaSemiBoldType = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Semibold.otf");
        }
        return sProximaNovaSemiBoldType;
    }

}
