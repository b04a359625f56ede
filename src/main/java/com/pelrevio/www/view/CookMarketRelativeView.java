/*
 * Vertical container whose top 50 dp can slide out of view before the list below it scrolls,
 * passing the gesture back and forth between itself and the list. Its own scroll offset stays
 * between 0 (top area shown) and 50 dp (hidden); onTouchEvent moves it while dragging and snaps it
 * to one end on release through the OverScroller and computeScroll. onInterceptTouchEvent takes
 * vertical moves while atTop is true. dispatchTouchEvent and onTouchEvent switch atTop and re-send
 * a synthetic ACTION_DOWN when the gesture should change owner, and redispatched lets a short
 * release after such a handover be consumed.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;

public class CookMarketRelativeView extends LinearLayout {

    /**
     * Y of the last event seen by onInterceptTouchEvent or onTouchEvent, the base for per-move
     * deltas and the release check.
     */
    private float touchY;
    /**
     * Last X and Y seen by dispatchTouchEvent, used to tell horizontal from vertical moves.
     */
    private float moveX;
    private float moveY;
    private OverScroller scroller;
    private int touchSlop;
    private boolean dragging;
    private boolean redispatched;// 事件是否重新分发
    ListView listView;
    // header的高度,单位:px
    private int mHeaderViewHeight = CommonUtils.dip2px(-50);
    private float downY;

    public CookMarketRelativeView(Context context) {
        super(context);
        initScroller(context);
    }

    public CookMarketRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public CookMarketRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);
    }

    // 是否在最顶上
    boolean atTop = true;

    private void initScroller(Context context) {
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public void computeScroll() {
        // Returns true while the snap runs; each frame scrolls to the current Y and schedules the
        // next.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                moveX = ev.getX();
                moveY = y;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                atTop = true;
                // If the finger moved no more than touchSlop since the last tracked Y after a
                // handover, the release is consumed here and never reaches the children.
                float diffY = y - touchY;
                if (redispatched && Math.abs(diffY) <= touchSlop) {
                    redispatched = false;
                    return true;
                }
                redispatched = false;
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                diffY = y - moveY;
                float diffX = ev.getX() - moveX;
                // 判断横向滑动还是竖向
                moveX = ev.getX();
                moveY = y;
                // A mostly horizontal step such as dx 8, dy 3 clears atTop, so interception stops
                // and the children get the gesture.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    atTop = false;
                    return super.dispatchTouchEvent(ev);
                }
                View view = listView.getChildAt(listView.getFirstVisiblePosition());
                // List at its top, finger moving down, top area hidden (offset exactly 50 dp):
                // cancel the children's gesture, then restart it as ACTION_DOWN; with atTop now
                // true the next moves are intercepted and pull the area back in.
                if (view != null && view.getTop() == 0 && diffY > 0 && !atTop && getScrollY() == CommonUtils.dip2px(50)) {
                    atTop = true;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent newEvent = MotionEvent.obtain(ev);
                    dispatchTouchEvent(ev);
                    newEvent.setAction(MotionEvent.ACTION_DOWN);
                    redispatched = true;
                    return dispatchTouchEvent(newEvent);
                }
                // Mirror case: finger moving up while the top area is fully shown (offset 0), so
                // the container takes the drag and hides it.
                if (view != null && view.getTop() == 0 && diffY < 0 && !atTop && getScrollY() == CommonUtils.dip2px(0)) {
                    atTop = true;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent newEvent = MotionEvent.obtain(ev);
                    dispatchTouchEvent(ev);
                    newEvent.setAction(MotionEvent.ACTION_DOWN);
                    redispatched = true;
                    return dispatchTouchEvent(newEvent);
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.list_market_shop);
        LinearLayout titleView = (LinearLayout) findViewById(R.id.ll_title);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float diffY = y - touchY;
                // Any vertical change starts a drag, and interception then depends only on atTop.
                if (Math.abs(diffY) > 0) {
                    dragging = true;
                    // 当在最顶部时才拦截事件
                    return atTop;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 重新设置控件的大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                touchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float diffY = y - touchY;
                touchY = y;
                // When interception already set dragging, the slop check is skipped and scrolling
                // starts on the first move.
                if (!dragging && Math.abs(diffY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollBy(0, (int) -diffY);
                    if (getScrollY() >= 0 && getScrollY() <= CommonUtils.dip2px(50)) {
                        int scrollY = getScrollY();
                        redispatched = false;
                    }
                    // Pulled past the top: clamp to 0, clear atTop and re-send as ACTION_DOWN; a
                    // down event resets the container's touch targets and is not intercepted while
                    // atTop is false, so the list gets the rest of the gesture.
                    if (getScrollY() < 0 && diffY > 0) {
                        atTop = false;
                        scrollTo(0, 0);
                        // 事件重新分发
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        redispatched = true;
                    }
                    // 解决在最底端滑动问题
                    else if (getScrollY() > CommonUtils.dip2px(50) && diffY < 0) {
                        atTop = false;
                        // Same handover at the other end: the offset is held at 50 dp and the list
                        // takes the upward drag.
                        scrollTo(0, CommonUtils.dip2px(50));

                        // 事件重新分发
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        redispatched = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Snaps to the nearer end over 200 ms: at 30 dp it moves by 50 - 30 = 20 dp to 50
                // dp; at 10 dp it moves by -10 dp back to 0.
                if (getScrollY() < CommonUtils.dip2px(25)) {
                    scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 200);
                } else
                    scroller.startScroll(0, getScrollY(), 0, CommonUtils.dip2px(50) - getScrollY(), 200);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Stops any snap so the offset stays where the drag left it.
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                break;
        }
        return super.onTouchEvent(event);
    }


}
