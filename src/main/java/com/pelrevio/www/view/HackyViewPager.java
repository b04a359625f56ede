/*
 * A ViewPager whose touch interception survives the IllegalArgumentException that multi-pointer
 * gestures can raise inside ViewPager; all other behaviour is inherited unchanged.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放可缩放图片的 ViewPager：多指缩放时 ViewPager 拦截触摸会抛 IllegalArgumentException（pointerIndex
 * out of range），这里吞掉该异常，不拦截这次事件。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take this event, so the child view keeps
            // the gesture and the pager does not page.
            return false;
        }
    }
}
