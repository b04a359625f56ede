/*
 * Reports an item moved from one position to another, or dismissed.
 */
package com.pelrevio.www.view.recyclerview.swipe.callback;

public interface ItemMoveCallback {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
