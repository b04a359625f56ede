/*
 * A LinearLayoutManager whose constructors forward unchanged to the superclass, differing only in
 * refusing vertical scrolling.
 */
package com.pelrevio.www.adapter.layoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public NoScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NoScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With false here the RecyclerView ignores vertical drags and flings; a horizontal orientation
     * still scrolls as the superclass decides.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
