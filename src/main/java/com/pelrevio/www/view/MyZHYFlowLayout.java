/*
 * Measures and places children in wrapping rows. onMeasure counts the rows into line and sizes the
 * view from the widest row and the summed row heights. onLayout places the children through the
 * shared static layoutRows. Both passes skip GONE children and cast each child's params to
 * MarginLayoutParams, which the generateLayoutParams overrides supply. getLine reflects the latest
 * measure pass.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排，放不下换行。getLine 返回当前的行数。
 */
public class MyZHYFlowLayout extends ViewGroup {

    private int line;

    public MyZHYFlowLayout(Context context) {
        super(context);
    }

    public MyZHYFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyZHYFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 行数 */
    public int getLine() {
        return line;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0, lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first visible child always opens row 1. A later child starts a new row only when
            // the width is bounded and it would overflow a non-empty row. For example, maxWidth
            // 300 with three children 120 wide gives rows [240] and [120], so lines = 2. In
            // UNSPECIFIED mode every child stays on one row.
            if (lines == 0 || (widthMode != MeasureSpec.UNSPECIFIED && lineWidth + cw > maxWidth && lineWidth > 0)) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = cw;
                lineHeight = ch;
                lines++;
            } else {
                lineWidth += cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // Closes the last row, which the loop never flushes. With no visible children, width,
        // height and line all stay 0.
        width = Math.max(width, lineWidth);
        height += lineHeight;
        line = lines;
        // Width is the exact spec size when the mode is EXACTLY, otherwise the widest row plus
        // horizontal padding. Height goes through resolveSize, so an EXACTLY spec wins and an
        // AT_MOST spec caps it.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(this);
    }

    /** 把 group 的子控件（布局参数带外边距）从左到右排，放不下换行；FlowRadioGroup 也用 */
    public static void layoutRows(ViewGroup group) {
        int maxRight = group.getWidth() - group.getPaddingRight();
        int x = group.getPaddingLeft(), y = group.getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps when the child would pass the right padding edge and the row already holds
            // something. A child wider than the whole row is placed alone on its own row. Each
            // row's height is its tallest child, margins included.
            if (x + cw > maxRight && x > group.getPaddingLeft()) {
                x = group.getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins sit inside the cell: the child starts leftMargin and topMargin in, while x
            // advances by the full margin-inclusive width, e.g. a 100 px child with 8 px side
            // margins moves x by 116.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * Returning false for other params makes addView convert them through generateLayoutParams(p),
     * so the MarginLayoutParams casts in both passes hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
