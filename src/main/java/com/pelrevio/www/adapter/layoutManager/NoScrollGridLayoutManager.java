/*
 * A GridLayoutManager whose three constructors pass their arguments straight to the superclass;
 * the one change is that it reports it cannot scroll vertically.
 */
package com.pelrevio.www.adapter.layoutManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class NoScrollGridLayoutManager extends GridLayoutManager {
    public NoScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Returning false keeps the RecyclerView from scrolling its grid vertically on drags or
     * flings; horizontal scrolling still follows the superclass.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
