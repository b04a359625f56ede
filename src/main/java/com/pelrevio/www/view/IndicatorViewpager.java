/*
 * A ViewPager that draws a row of page dots centred near its bottom edge, over its pages.
 * dispatchDraw paints the dots after the children, so they sit on top of the pages. onPageScrolled
 * invalidates on every scroll step, so the highlighted dot follows the current item. The default
 * dots are white ovals, and setPointDrawable swaps in drawable resources.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 底部居中画有页码圆点的 ViewPager：当前页用选中圆点，其余用未选中圆点（setPointDrawable 可换）。
 */
public class IndicatorViewpager extends ViewPager {

    private Drawable selectedPoint;
    private Drawable normalPoint;
    private final int pointSize;
    private final int pointSpace;
    private final int bottomMargin;

    public IndicatorViewpager(Context context) {
        // Delegates so that the final size fields and the default dots are set in exactly one
        // place.
        this(context, null);
    }

    public IndicatorViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointSize = dp(6);
        pointSpace = dp(6);
        bottomMargin = dp(10);
        selectedPoint = oval(Color.WHITE);
        // The unselected dot is white at roughly half opacity, because the 0x80 alpha byte is
        // about 50%.
        normalPoint = oval(Color.parseColor("#80ffffff"));
        setWillNotDraw(false);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static Drawable oval(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    /** 设置选中、未选中圆点的图 */
    public void setPointDrawable(int selectedRes, int normalRes) {
        // Either drawable may come back null; dispatchDraw then skips the dots at those positions
        // instead of failing.
        selectedPoint = ContextCompat.getDrawable(getContext(), selectedRes);
        normalPoint = ContextCompat.getDrawable(getContext(), normalRes);
        invalidate();
    }

    /** 设置图片适配器并回到第一页 */
    public void setIvAdapter(PagerAdapter adapter) {
        setAdapter(adapter);
        // Resets to page 0 so that the first dot is highlighted for the new adapter.
        setCurrentItem(0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter, an empty adapter or a single page, no dots are drawn.
        if (count <= 1) return;
        // Width of the dot row. For example, at density 2 (6 dp = 12 px) with 3 pages: 3×12 + 2×12
        // = 60 px.
        int total = count * pointSize + (count - 1) * pointSpace;
        // The canvas is already shifted by the pager's horizontal scroll, so adding getScrollX
        // keeps the row fixed on screen while the pages slide. Continuing the example with a width
        // of 720, the row starts 330 px from the visible left edge.
        int left = getScrollX() + (getWidth() - total) / 2;
        // Places the dots 10 dp above the bottom edge.
        int top = getHeight() - bottomMargin - pointSize;
        int current = getCurrentItem();
        for (int i = 0; i < count; i++) {
            Drawable d = i == current ? selectedPoint : normalPoint;
            if (d == null) continue;
            int l = left + i * (pointSize + pointSpace);
            d.setBounds(l, top, l + pointSize, top + pointSize);
            d.draw(canvas);
        }
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Redraws during a swipe as well, so the highlight moves to the new current item as soon
        // as it changes.
        invalidate();
    }
}
