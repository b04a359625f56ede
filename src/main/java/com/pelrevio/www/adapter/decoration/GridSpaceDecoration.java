/*
 * Spaces grid items evenly. Each item's left and right offsets are worked out from its column, so
 * the outer edges and the gaps between columns all come to space pixels.
 */
package com.pelrevio.www.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格的等间距：每列左右间距相同，行与行之间留 space。
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public GridSpaceDecoration(Context context, int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position and get no offsets.
        if (position < 0) return;
        int column = position % spanCount;
        // With space 12 and 3 columns, column 0 gets left 12 and right 4, column 1 gets 8 and 8,
        // and column 2 gets 4 and 12, so each gap sums to 12.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets a top offset; later rows take their gap from the bottom offset
        // of the row above.
        if (position < spanCount) outRect.top = space;
        outRect.bottom = space;
    }
}
