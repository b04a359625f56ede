/*
 * Touch listener that lets a view be dragged around the screen and still be clicked. setView
 * attaches it to a view. On each move, onTouch shifts the view by the finger's raw-coordinate
 * change, clamped to the display size. On release it calls performClick when the finger stayed
 * within the touch slop of where it went down. cleanAll clears the click listener and drops the
 * view reference.
 */
package cn.lorrolor.utils.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拖动效果辅助类
 */
public class XNMoveTool implements View.OnTouchListener {
    private final DisplayMetrics dm;
    private int lastX, lastY;
    private int downX, downY;
    /**
     * System distance in pixels below which a gesture counts as a tap rather than a drag.
     */
    private final int touchSlop;
    private View view;

    public XNMoveTool(Context context) {
        dm = context.getResources().getDisplayMetrics();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Requires setView to have been called first; otherwise view is null and this throws
     * NullPointerException.
     */
    public void cleanAll() {
        view.setOnClickListener(null);
        view = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downX = lastX;
                downY = lastY;
                break;

            case MotionEvent.ACTION_UP:
                // For example, with a slop of 8, a touch down at (100,200) and up at (105,196)
                // stays within 8 on both axes, so it counts as a click.
                if (Math.abs((int) event.getRawX() - downX) <= touchSlop
                        && Math.abs((int) event.getRawY() - downY) <= touchSlop) {
                    v.performClick();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                // All four edges move by the change since the last event and are then clamped
                // while the size is kept. For example, a left of -12 becomes 0, and right becomes
                // the view's width.
                int left = v.getLeft() + dx;
                int top = v.getTop() + dy;
                int right = v.getRight() + dx;
                int bottom = v.getBottom() + dy;

                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }

                if (right > width) {
                    right = width;
                    left = right - v.getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }

                if (bottom > height) {
                    bottom = height;
                    top = bottom - v.getHeight();
                }
                // layout places the view directly, and a later layout pass of its parent can move
                // it back.
                v.layout(left, top, right, bottom);
                // lastX and lastY advance only on moves, so the next change is measured from this
                // event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                v.postInvalidate();
                break;


        }
        // Consuming every event keeps the move and up events coming here. Clicks therefore happen
        // only through the performClick call above.
        return true;
    }

    public XNMoveTool setView(View v) {
        this.view = v;
        v.setOnTouchListener(this);
        return this;
    }
}
