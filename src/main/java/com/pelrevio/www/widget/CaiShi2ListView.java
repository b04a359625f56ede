/*
 * XListView subclass that takes touch gestures away from its children: it records where the finger
 * went down, intercepts once the finger moves more than 10 pixels along either axis, and
 * intercepts whenever a second pointer goes down or up. Every other case is decided by XListView's
 * own interception.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CaiShi2ListView extends XListView {

    public CaiShi2ListView(Context context) {
        super(context);
    }

    public CaiShi2ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaiShi2ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Start point of the current gesture; it stays -1 until the first ACTION_DOWN, so an earlier
     * MOVE is measured from -1.
     */
    float lastTouchX = -1;
    float lastTouchY = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            // Any extra pointer going down or up is intercepted at once.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                return true;
            case MotionEvent.ACTION_MOVE:
                // 任一方向移动超过10，则拦截触摸事件
                final float xDiff = Math.abs(lastTouchX - ev.getX());
                final float yDiff = Math.abs(lastTouchY - ev.getY());
                // Example: down at (50, 50), move to (62, 53) gives xDiff 12, so the gesture is
                // intercepted.
                if (xDiff > (10) || yDiff > (10)) {
                    return true;
                }
                break;

        }
        // DOWN and small moves fall through here, so the parent logic still sees the start of
        // every gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
