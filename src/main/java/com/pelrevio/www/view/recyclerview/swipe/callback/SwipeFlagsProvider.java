package com.pelrevio.www.view.recyclerview.swipe.callback;

import android.support.v7.widget.RecyclerView;

/**
 * Supplies the drag and swipe direction flags for an item of a RecyclerView.
 */
public interface SwipeFlagsProvider {
    /**
     * Flags are asked per holder, so different rows can allow different directions.
     */
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
