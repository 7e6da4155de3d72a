/*
 * Declares one hook for back presses, returning a boolean to its caller.
 */
package com.selsatec.seller.sdk.ui.fragments;

public interface BackPressedListener {
    boolean performOnBackPressed();
}
