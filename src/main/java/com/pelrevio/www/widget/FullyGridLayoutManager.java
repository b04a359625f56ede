/*
 * Grid layout manager that reports no vertical scrolling and enables auto-measure, so the
 * RecyclerView sizes itself to all rows while the outer container does the scrolling.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在滚动容器里的网格：不自己滚动，高度随全部内容（自动测量）。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
