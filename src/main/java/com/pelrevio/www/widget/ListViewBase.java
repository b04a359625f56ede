/*
 * Watches every touch passing through the list and remembers whether the finger moved mainly up or
 * mainly down from where it went down. On release, if the context is a BasicActivity and the first
 * visible row is past position 0, it reports each direction seen through the activity's
 * postUserMessage, along with the page's id, title and code. Each direction is reported at most
 * once for the life of this view.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.ui.BasicActivity;

/**
 * 记录上下滑动手势的 ListView：列表滑动离开顶部后松手，上滑、下滑各上报一次用户行为。
 */
public class ListViewBase extends ListView {

    private float downX, downY;
    /**
     * The scrolled flags record any direction seen so far; the logged flags stop a direction from
     * being reported twice.
     */
    private boolean scrolledUp, scrolledDown, scrollUpLogged, scrollDownLogged;

    public ListViewBase(Context context) {
        super(context);
    }

    public ListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled in dispatchTouchEvent so the gesture is seen even when a row consumes it; the
        // event always continues to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX, dy = ev.getRawY() - downY;
                // Counts only moves over 5px that are more vertical than horizontal; a negative dy
                // means the finger moved up.
                if (Math.abs(dy) > 5 && Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0) scrolledUp = true;
                    else scrolledDown = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // getFirstVisiblePosition() > 0 means the list has scrolled off its first row.
                if (getContext() instanceof BasicActivity && getFirstVisiblePosition() > 0) {
                    BasicActivity a = (BasicActivity) getContext();
                    if (scrolledUp && !scrollUpLogged) {
                        scrollUpLogged = true;
                        a.postUserMessage(a.isAtOnce(UserBehaviorBeanGlobal.UserBehavior_scrollUp), a.isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_scrollUp),
                                a.pageId, a.pageTitle, UserBehaviorBeanGlobal.UserBehavior_scrollUp, a.app.userBehavior.scrollUp, "NA", a.pageCode);
                    }
                    if (scrolledDown && !scrollDownLogged) {
                        scrollDownLogged = true;
                        a.postUserMessage(a.isAtOnce(UserBehaviorBeanGlobal.UserBehavior_scrollDown), a.isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_scrollDown),
                                a.pageId, a.pageTitle, UserBehaviorBeanGlobal.UserBehavior_scrollDown, a.app.userBehavior.scrollDown, "NA", a.pageCode);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
