/*
 * Horizontal swipe container that reveals its menus by scrolling itself instead of moving its
 * children. The content is laid out at 0..width, the left menu just off the left edge and the
 * right menu just off the right edge. A positive scrollX reveals the right menu and a negative one
 * reveals the left menu, each clamped to that menu's width. Horizontal drags past the touch slop
 * are intercepted, and the parent is told not to take them. On release, a Scroller settles fully
 * open or closed over 250 ms, advanced by computeScroll.
 */
package com.pelrevio.www.view.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.pelrevio.www.R;

/**
 * 侧滑条目：中间是内容（swipe_content），左右是菜单（swipe_left / swipe_right）。
 * 横向拖动露出菜单，松手时超过一半则展开，否则收起。
 */
public class SwipeMenuLayout extends FrameLayout {

    private final Scroller scroller;
    private final int touchSlop;
    private View leftMenu;
    private View rightMenu;
    private View content;
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are found by id once inflation finishes; any missing one is null and is skipped
        // in layout and in the width checks.
        leftMenu = findViewById(R.id.swipe_left);
        rightMenu = findViewById(R.id.swipe_right);
        content = findViewById(R.id.swipe_content);
    }

    /**
     * A menu counts only when it is a SwipeMenuView with at least one item; otherwise its width is
     * 0, which blocks dragging toward that side.
     */
    private int leftWidth() {
        return leftMenu != null && leftMenu instanceof SwipeMenuView && ((SwipeMenuView) leftMenu).getChildCount() > 0 ? leftMenu.getMeasuredWidth() : 0;
    }

    private int rightWidth() {
        return rightMenu != null && rightMenu instanceof SwipeMenuView && ((SwipeMenuView) rightMenu).getChildCount() > 0 ? rightMenu.getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        // The content uses its measured height, or the full height when that is 0.
        if (content != null) content.layout(0, 0, w, content.getMeasuredHeight() > 0 ? content.getMeasuredHeight() : h);
        if (leftMenu != null) leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, h);
        if (rightMenu != null) rightMenu.layout(w, 0, w + rightMenu.getMeasuredWidth(), h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
                // The move must be more horizontal than vertical, so vertical list scrolling still
                // reaches the RecyclerView.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    // Once the gesture is a horizontal swipe, the RecyclerView may no longer
                    // intercept the rest of it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Claiming DOWN keeps the gesture here when no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // lastX - x turns a leftward finger move into a positive delta, which raises
                // scrollX and reveals the right menu.
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                // Example: right menu 200 px, scrollX 180, finger moves 50 px left: 230 is clamped
                // to 200.
                int x = Math.max(-leftWidth(), Math.min(rightWidth(), getScrollX() + dx));
                scrollTo(x, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int sx = getScrollX();
                // Example: right width 200, release at 120: past half (100), so it opens to 200; a
                // release at 80 closes to 0.
                if (sx > 0 && sx > rightWidth() / 2) {
                    smoothScrollTo(rightWidth());
                } else if (sx < 0 && -sx > leftWidth() / 2) {
                    smoothScrollTo(-leftWidth());
                } else {
                    smoothScrollTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        // Starts from the current scroll, so a release mid-animation continues smoothly toward the
        // new target.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    /** 收起菜单 */
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps frames coming until the Scroller reports it has finished.
            postInvalidate();
        }
    }
}
