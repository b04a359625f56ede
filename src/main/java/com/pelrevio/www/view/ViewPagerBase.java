/*
 * A ViewPager that watches every touch in dispatchTouchEvent and marks a swipe as leftward or
 * rightward when horizontal movement dominates. On finger lift, if the host context is a
 * BasicActivity and getScrollX() exceeds 40 dp, it reports a left or right slide through
 * postUserMessage. Each direction is reported at most once per instance. Every event is then
 * handed to ViewPager unchanged, so this tracking never consumes touches.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;

/**
 * 上报左右滑动用户行为的ViewPager
 */
public class ViewPagerBase extends ViewPager {
    /**
     * The constructor's context. Reports are sent only when it is a BasicActivity.
     */
    Context activityContext;
    /**
     * start and last hold the down point and the most recent move point that lay 5 px or more from
     * it. They persist across gestures.
     */
    protected float startX;
    protected float startY;
    protected float lastX;
    protected float lastY;


    protected float downX = 0;
    protected float downY = 0;
    protected float moveX = 0;
    protected float moveY = 0;
    /**
     * 是否向左滑动，用于滑动行为统计
     */
    public boolean slidingLeft = false;
    /**
     * 向左滑动是否已经上报
     */
    public boolean leftSlideReported = false;
    /**
     * 是否向右滑动，用于滑动行为统计
     */
    public boolean slidingRight = false;
    /**
     * 向右滑动是否已经上报
     */
    public boolean rightSlideReported = false;


    public ViewPagerBase(Context context) {
        super(context);
        setContext(context);
    }

    public ViewPagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        activityContext = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Uses getAction, not getActionMasked, so multi-touch actions that carry a pointer index
        // fall through without matching any case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the measurement does not depend on the
                // pager's own scroll.
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                // Moves under 5 px on both axes leave start and last unchanged. Because they are
                // not reset on ACTION_DOWN, they may still hold the previous gesture's points.
                if(Math.abs(moveX - downX) < 5 && Math.abs(moveY - downY) < 5){
                    // 与按下点几乎重合
                } else {
                    startX = downX;
                    lastX = moveX;
                    startY = downY;
                    lastY = moveY;
                    Log.e("aaaaaaccc",startX + "::"+ lastX +"::"+ startY +"::"+ lastY);
                }
                // Zero displacement on both axes gives no direction, as before the first move that
                // passes the threshold.
                if (startY - lastY == 0 && startX - lastX == 0)
                    break;
                // Vertical-dominant moves are ignored. Equal magnitudes, such as a 30 px by 30 px
                // diagonal, set neither flag.
                if (Math.abs(startY - lastY) > Math.abs(startX - lastX)) {
                    // 向上滑动或向下滑动
                    if (startY - lastY > 0) {

                    } else {

                    }
                } else if (Math.abs(startY - lastY) < Math.abs(startX - lastX)) {
                    // 向左滑动或向右滑动
                    if (startX - lastX > 0) {
                        slidingLeft = true;
                    } else {
                        slidingRight = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // instanceof is false for null, so the null check adds no extra case.
                if (activityContext != null && activityContext instanceof BasicActivity) {
                    // getScrollX is the pager's total horizontal scroll, not this gesture's
                    // distance. On a 3x screen, 40 dp is 120 px, and any page after the first
                    // already exceeds that.
                    if (slidingLeft && !leftSlideReported && getScrollX() > CommonUtils.dip2px(40))//ScrollX需超过40dp
                    {
                        // The reported flag is set before posting, so later swipes in that
                        // direction are never reported by this instance.
                        leftSlideReported = true;
                        //上报用户行为
                        ((BasicActivity) activityContext).postUserMessage(((BasicActivity) activityContext).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_slideToLeft),
                                ((BasicActivity) activityContext).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_slideToLeft),
                                ((BasicActivity) activityContext).pageId, ((BasicActivity) activityContext).pageTitle,
                                UserBehaviorBeanGlobal.UserBehavior_slideToLeft, ((BasicActivity) activityContext).app.userBehavior.slideToLeft, "", ((BasicActivity) activityContext).pageCode);
                    }

                    if (slidingRight && !rightSlideReported && getScrollX() > CommonUtils.dip2px(40))//ScrollX需超过40dp
                    {
                        rightSlideReported = true;
                        //上报用户行为
                        ((BasicActivity) activityContext).postUserMessage(((BasicActivity) activityContext).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_slideToRight),
                                ((BasicActivity) activityContext).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_slideToRight),
                                ((BasicActivity) activityContext).pageId, ((BasicActivity) activityContext).pageTitle,
                                UserBehaviorBeanGlobal.UserBehavior_slideToRight, ((BasicActivity) activityContext).app.userBehavior.slideToRight, "", ((BasicActivity) activityContext).pageCode);
                    }
                }
                break;
        }
        // Always delegates after tracking, so paging behavior is unchanged by the reporting logic.
        return super.dispatchTouchEvent(ev);

    }
}
