/*
 * Declares callbacks for moving one item between two positions and for clearing all items.
 */
package com.selsatec.seller.sdk.ui.adapters.listeners;

public interface ItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);

    void onItemMoved(int fromPosition, int toPosition);

    void clearItems();
}
