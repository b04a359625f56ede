/*
 * Receives the view holder and action state when a RecyclerView selection changes.
 */
package com.pelrevio.www.view.recyclerview.swipe.callback;

import android.support.v7.widget.RecyclerView;

public interface SelectionChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
