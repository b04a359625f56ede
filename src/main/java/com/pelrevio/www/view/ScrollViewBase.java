/*
 * A ScrollView that classifies drags as vertical or horizontal and, when the finger lifts, reports
 * upward and downward scrolls as user-behaviour events through the hosting BasicActivity.
 * dispatchTouchEvent records the down point, updates the pre/cur pairs on moves past a 5-pixel
 * threshold and sets the gesture flags. On ACTION_UP it posts at most one event per direction.
 * Every event still goes on to normal ScrollView dispatch.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;

/**
 * 记录上下滑动手势，并上报用户行为
 */
public class ScrollViewBase extends ScrollView {

	/**
	 * Raw screen coordinates: downX/downY come from ACTION_DOWN, and preX..curY from the last move
	 * past the threshold.
	 */
	protected float downX = 0, downY = 0,rawX = 0, rawY = 0, preX, preY, curX, curY;
    /**
     * Nothing here clears these flags, so each direction is reported at most once for the life of
     * this view instance.
     */
    public boolean scrollUpGesture = false, scrollDownGesture = false,scrollUpLogged=false,scrollDownLogged=false;
	Context context;

	public ScrollViewBase(Context context) {
		super(context);
		this.context = context;
	}

	public ScrollViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	// 监听点击和拖动事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
			break;
			case MotionEvent.ACTION_MOVE:
				rawX = ev.getRawX();
				rawY = ev.getRawY();
				// Example: down at (100,200) and a move to (102,203) gives deltas under 5 on both
				// axes, so pre/cur keep the values from an earlier qualifying move.
				if (!((Math.abs(rawX - downX) < 5) && Math.abs(rawY - downY) < 5)) {
					preX = downX;
					curX = rawX;
					preY = downY;
					curY = rawY;
					Log.e("aaaaaaccc",preX + "::" + curX + "::" + preY + "::" + curY);
				}
				// On a view that has not yet had a qualifying move, all four values are still
				// zero, so the event is passed on unclassified.
				if (preY - curY == 0 && preX - curX == 0) {
					return super.dispatchTouchEvent(ev);
				}
				//判断是上下还是左右滑动
				if (Math.abs(preY - curY) > Math.abs(preX - curX)) {//上下滑动
                    if(preY - curY > 0){
                        scrollUpGesture = true; //上滑
                    }else{
                        scrollDownGesture = true; //下滑
                    }
				} else if (Math.abs(preY - curY) < Math.abs(preX - curX)) { //左右滑动，不做处理
                    if ((preX - curX) > 0){
                    } else if ((preX - curX) == 0){

                    } else {
                    }
				}
			break;
			case MotionEvent.ACTION_UP:
				if( context != null && context instanceof BasicActivity ){

					// Besides the gesture flag, the content must be scrolled more than 40dp from
					// the top at release.
					if (scrollUpGesture && !scrollUpLogged && getScrollY() > CommonUtils.dip2px(40.0F)) {
						scrollUpLogged = true;
						((BasicActivity)context).postUserMessage(((BasicActivity)context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_scrollUp), ((BasicActivity)context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_scrollUp), ((BasicActivity)context).pageId, ((BasicActivity)context).pageTitle, UserBehaviorBeanGlobal.UserBehavior_scrollUp, ((BasicActivity)context).app.userBehavior.scrollUp, "NA", ((BasicActivity)context).pageCode);
					}

					if (scrollDownGesture && !scrollDownLogged && getScrollY() > CommonUtils.dip2px(40.0F)) {
						scrollDownLogged = true;
						((BasicActivity)context).postUserMessage(((BasicActivity)context).isAtOnce(UserBehaviorBeanGlobal.UserBehavior_scrollUp), ((BasicActivity)context).isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_scrollDown), ((BasicActivity)context).pageId, ((BasicActivity)context).pageTitle, UserBehaviorBeanGlobal.UserBehavior_scrollDown, ((BasicActivity)context).app.userBehavior.scrollDown, "NA", ((BasicActivity)context).pageCode);
					}

				}
			break;
		}

		return super.dispatchTouchEvent(ev);

	}

}
