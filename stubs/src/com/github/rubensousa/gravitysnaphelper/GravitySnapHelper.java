// Stand-in for rubensousa's GravitySnapHelper 1.x (the served 2.x is AndroidX only): a
// LinearSnapHelper that snaps the item nearest the start edge (Gravity.TOP / START) or the end
// edge (Gravity.BOTTOM / END) of the RecyclerView to that edge instead of to the centre.
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {

    private final boolean snapToStart;

    public GravitySnapHelper(int gravity) {
        // Gravity.LEFT and Gravity.RIGHT are accepted here as start and end; the library accepts
        // only TOP, BOTTOM, START and END and throws on anything else.
        if (gravity != Gravity.TOP && gravity != Gravity.START && gravity != Gravity.BOTTOM
                && gravity != Gravity.END && gravity != Gravity.LEFT && gravity != Gravity.RIGHT) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        snapToStart = gravity == Gravity.TOP || gravity == Gravity.START || gravity == Gravity.LEFT;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        OrientationHelper helper = helper(layoutManager);
        int distance = snapToStart
                ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = helper(layoutManager);
        int position = snapToStart ? lm.findFirstVisibleItemPosition() : lm.findLastVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View child = lm.findViewByPosition(position);
        boolean atListEnd = snapToStart
                ? lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1
                : lm.findFirstCompletelyVisibleItemPosition() == 0;
        if (child == null || atListEnd) {
            return null;
        }
        // Snap to this item when more than half of it shows, else to its neighbour.
        int visible = snapToStart ? helper.getDecoratedEnd(child) - helper.getStartAfterPadding()
                : helper.getEndAfterPadding() - helper.getDecoratedStart(child);
        if (visible >= helper.getDecoratedMeasurement(child) / 2 && visible > 0) {
            return child;
        }
        return lm.findViewByPosition(snapToStart ? position + 1 : position - 1);
    }
}
