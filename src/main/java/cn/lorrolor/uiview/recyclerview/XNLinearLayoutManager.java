/*
 * Lays the chat list out as a plain LinearLayoutManager, but a layout pass that throws
 * IndexOutOfBoundsException, because the adapter's data and the list's view of it disagree, is
 * logged and dropped.
 */
package cn.lorrolor.uiview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Layout manager of the chat list. Messages arrive from other threads' callbacks and the list
 * can be changed between a notify and the next layout; such a layout pass is dropped instead of
 * crashing the window, and the next notify lays the list out again.
 */
public class XNLinearLayoutManager extends LinearLayoutManager {

    public XNLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Catches only IndexOutOfBoundsException; any other exception from the layout still reaches
     * the caller.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("XNLinearLayoutManager", "inconsistent chat list layout", e);
        }
    }

    /**
     * Returning false stops RecyclerView from running the extra pre-layout pass used for
     * predictive item animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
