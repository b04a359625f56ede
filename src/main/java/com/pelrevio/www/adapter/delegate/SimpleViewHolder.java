/*
 * Wraps an item view in a concrete RecyclerView.ViewHolder, since the library class cannot be
 * instantiated directly.
 */
package com.pelrevio.www.adapter.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 只持有条目视图的 ViewHolder。
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
