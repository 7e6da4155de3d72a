package com.selsatec.seller.listener;

/**
 * Lets the implementer override the behaviour of the back button.
 */
public interface BackPressedListener {
    /**
     * The boolean result lets the caller decide whether default back handling still runs.
     */
    boolean performOnBackPressed();
}
