/*
 * Tracks the last touched SwipeMenuLayout. On each new touch down, it smoothly closes that layout
 * if it is still open and the new touch is on a different item. It never consumes events itself;
 * interception stays with RecyclerView.
 */
package com.pelrevio.www.view.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 放侧滑条目（{@link SwipeMenuLayout}）的 RecyclerView：按下别的条目时收起已展开的菜单。
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuLayout openedLayout;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View child = findChildViewUnder(e.getX(), e.getY());
            if (openedLayout != null && openedLayout != child && openedLayout.getScrollX() != 0) {
                openedLayout.smoothCloseMenu();
            }
            // Only a direct child that is itself a SwipeMenuLayout is tracked; a touch anywhere
            // else clears the tracked layout.
            openedLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        }
        return super.onInterceptTouchEvent(e);
    }
}
