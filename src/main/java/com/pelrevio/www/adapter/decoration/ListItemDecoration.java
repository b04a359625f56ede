/*
 * Reserves height pixels below every list item and paints a divider there. The divider starts
 * leftInset pixels in from the list's left padding and ends at its right padding.
 */
package com.pelrevio.www.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目下方的分割线，左边可缩进。
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftInset;
    private final int height;
    private final Paint paint = new Paint();

    /**
     * @param leftInset 分割线左边缩进（像素）
     * @param height    分割线高度（像素）
     * @param color     分割线颜色
     */
    public ListItemDecoration(Context context, int leftInset, int height, int color) {
        this.leftInset = leftInset;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item also gets the gap, so a divider follows it too.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A height of zero or less draws nothing.
        if (height <= 0) return;
        // Left and right are the same for every child, so all dividers line up regardless of each
        // item's own width.
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Fills the gap reserved below each visible child.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
        }
    }
}
