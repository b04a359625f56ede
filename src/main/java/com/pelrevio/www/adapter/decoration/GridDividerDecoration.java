/*
 * Draws grid dividers. Every item is offset by the line width on its right and bottom, and onDraw
 * paints that gap with the configured colour.
 */
package com.pelrevio.www.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格的分割线：每格右边和下边画一条线。
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final int width;
    private final int margin;
    private final Paint paint = new Paint();

    /**
     * @param width  线宽（像素）
     * @param color  线的颜色
     * @param margin 线两端空出的长度（像素）
     */
    public GridDividerDecoration(int width, int color, int margin) {
        this.width = width;
        this.margin = margin;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell gets both offsets, including those in the last column and row, so the grid
        // also ends with a line on its right and bottom.
        outRect.set(0, 0, width, width);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Draws the vertical line in the right gap, shortened by margin at its top and bottom.
            c.drawRect(child.getRight(), child.getTop() + margin, child.getRight() + width, child.getBottom() - margin, paint);
            // Draws the horizontal line in the bottom gap. It extends by width to reach under the
            // vertical line, and is shortened by margin at each end.
            c.drawRect(child.getLeft() + margin, child.getBottom(), child.getRight() + width - margin, child.getBottom() + width, paint);
        }
    }
}
