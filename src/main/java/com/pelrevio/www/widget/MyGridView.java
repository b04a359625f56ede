/*
 * Grid view that watches each touch gesture on its way through dispatchTouchEvent and may report a
 * scroll-up or scroll-down user-behaviour event to the hosting BasicActivity, while GridView still
 * handles every touch. ACTION_DOWN saves the start point. Each move at least 5 px away from it
 * becomes the latest drag (lastX/lastY to currentX/currentY), and a drag that is mostly vertical
 * sets scrolledUp or scrolledDown. On ACTION_UP, those flags, the drag length and the Logged flags
 * decide whether to post. onMeasure lets the grid take its full content height.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.GridView;

import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;

public class MyGridView extends GridView {
    /**
     * Host used on ACTION_UP; events are posted only while it holds a BasicActivity.
     */
    Context activityContext ;
    protected float downX = 0 ;
    protected float downY = 0 ;
    protected float moveRawX = 0 ;
    protected float moveRawY = 0 ;
    protected float lastX ,lastY ;//点击之前标记
    protected float currentX , currentY ;//点击之后标记
    public boolean scrolledUp = false; //向上滚
    public boolean scrolledDown = false;
    public boolean scrollUpLogged = false;//只记录向上滚
    public boolean scrollDownLogged = false;//只记录向下滚

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveRawX = ev.getRawX();
                moveRawY = ev.getRawY();
                if(Math.abs(moveRawX - downX) < 5 && Math.abs(moveRawY - downY) < 5){
                    //位移太小，不记录
                }else{
                    // Example: down at (100, 500) and move to (103, 440) gives dx 3 but dy 60, so
                    // the drag is recorded with lastY 500 and currentY 440.
                    lastX = downX ;
                    currentX = moveRawX ;
                    lastY = downY ;
                    currentY = moveRawY ;
                    Log.e("aaaaaaccc" , lastX +"::"+currentX +"::" +lastY+"::" +currentY);
                }

                // After a move too small to record, the fields still hold the last recorded drag,
                // so its direction is tested again. Before any drag they are all zero, so nothing
                // is set.
                if (lastY - currentY != 0 || lastX - currentX != 0) {//有滑动位移
                    if (Math.abs(lastY - currentY) > Math.abs(lastX - currentX)) {//如果Y轴位移比X轴大，进行垂直方向初始化
                        // Screen Y grows downward, so a finger moving up gives lastY - currentY >
                        // 0. In the example, 500 - 440 = 60 sets scrolledUp.
                        if (lastY - currentY > 0) {//竖直向上滑动
                            scrolledUp = true;
                        } else {//竖直向下滑动
                            scrolledDown = true;
                        }
                    }
                    else if (Math.abs(lastY - currentY) < Math.abs(lastX - currentX)) {//如果Y轴位移比X轴小，进行水平方向初始化
                        // Mostly horizontal drags reach only empty branches and set no flag.
                        if (lastX - currentX > 0) {//水平向左滑动

                        } else if (lastX - currentX == 0) {//根本没有滑动
                        } else {//水平向右滑动

                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if(activityContext != null && activityContext instanceof BasicActivity){
                    // The Logged flags are never reset here, so each direction is posted once per
                    // view, and only when the latest drag covered over 40 dp vertically.
                    if (scrolledUp && !scrollUpLogged && lastY - currentY > CommonUtils.dip2px(40.0F)) {
                        scrollUpLogged = true;
                        ((BasicActivity)activityContext).postUserMessage(((BasicActivity)activityContext).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_scrollUp),((BasicActivity)activityContext).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_scrollUp), ((BasicActivity)activityContext).pageId, ((BasicActivity)activityContext).pageTitle, UserBehaviorBeanGlobal.UserBehavior_scrollUp, ((BasicActivity)activityContext).app.userBehavior.scrollUp,"NA", ((BasicActivity)activityContext).pageCode);
                    }
                    if (scrolledDown && !scrollDownLogged && currentY - lastY > CommonUtils.dip2px(40.0F)) {
                        scrollDownLogged = true;
                        ((BasicActivity)activityContext).postUserMessage(((BasicActivity)activityContext).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_scrollDown), ((BasicActivity)activityContext).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_scrollDown), ((BasicActivity)activityContext).pageId, ((BasicActivity)activityContext).pageTitle, UserBehaviorBeanGlobal.UserBehavior_scrollDown, ((BasicActivity)activityContext).app.userBehavior.scrollDown,"NA", ((BasicActivity)activityContext).pageCode);
                    }
                }
                break;
        }
        // Tracking never consumes events; every action still goes through GridView's normal
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec becomes AT_MOST with a huge size, so GridView measures every row and
        // reports its full content height, which lets it sit inside a scrolling parent. The size
        // is shifted right by 2 because MeasureSpec keeps the mode in the top two bits.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST)
        );
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
