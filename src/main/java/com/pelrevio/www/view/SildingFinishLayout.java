/*
 * Lets the user swipe the whole screen to the right to close it. A child registered with
 * setTouchView reports its touches here, and horizontal drags scroll this layout's parent. On
 * release, a Scroller either carries the parent off to the right or brings it back to its start.
 * computeScroll steps that animation on each redraw and calls onSildingFinish when a closing
 * animation ends. The listener must be set before the first drag, because drag progress is sent to
 * it directly.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.pelrevio.www.utils.Logger;

public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    private ViewGroup contentView;
    private SlidingFinishListener finishListener;

    private int downX;
    private int downY;

    private int touchSlop;

    private View touchView;
    private int lastX;
    private Scroller scroller;
    private int layoutWidth;
    /**
     * Set on release; tells computeScroll whether the finished animation should close the page.
     */
    private boolean shouldFinish;

    private boolean dragging;

    public interface SlidingFinishListener {
        void onSildingFinish();
        void progress(double percent);
    }

    public View getTouchView() {
        return touchView;
    }

    public void setOnSildingFinishListener(
            SlidingFinishListener slidingFinishListener) {
        finishListener = slidingFinishListener;
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            // Captures the parent and the width only when the bounds change; the scroll code needs
            // both before the first touch.
            contentView = (ViewGroup) getParent();
            layoutWidth = getWidth();
        }
    }

    boolean isListTouchView() {
        return touchView instanceof AbsListView;
    }

    boolean isScrollTouchView() {
        return touchView instanceof ScrollView;
    }

    /**
     * 将内容视图滚回原位
     */
    void resetContentScroll() {
        int scrollX = contentView.getScrollX();
        // Animates from the current offset back to 0 at one millisecond per pixel, so an offset of
        // -120 returns in 120 ms.
        scroller.startScroll(contentView.getScrollX(), 0, -scrollX, 0,
                Math.abs(scrollX));
        postInvalidate();
    }

    /**
     * 父类重载，用于完成滑动
     */
    @Override
    public void computeScroll() {
        Logger.i(String.format("scroll_x%d",scroller.getCurrX()));
        // The listener fires on the step where the scroller reaches its end, and only after a
        // closing animation.
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished()
                    && finishListener != null && shouldFinish) {
                finishListener.onSildingFinish();
            }
        }
    }

    /**
     * 处理触摸实现滑动
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int absDeltaX = 0;
                int touchX = (int) event.getRawX();
                // Positive when the finger moves left; moving right by 30 px gives -30, and
                // scrollBy(-30) shifts the content to the right.
                int deltaX = lastX - touchX;

                lastX = touchX;
                absDeltaX = Math.abs(lastX - downX);

                // A drag begins once the finger is more than the slop away horizontally while
                // staying within it vertically; dragging then stays true until release.
                if (absDeltaX > touchSlop
                        && Math.abs((int) event.getRawY() - downY) < touchSlop) {
                    dragging = true;
                    if (isListTouchView()){
                        // Sends a copy of the move as a cancel, with the pointer index in the
                        // action's index bits, so the list drops its own pending press or scroll.
                        MotionEvent event1=MotionEvent.obtain(event);
                        event1.setAction(event.getActionIndex()<<8|MotionEvent.ACTION_CANCEL);
                        v.onTouchEvent( event1);
                    }
                }

                // Only drags to the right of the down point move the content. Progress is the
                // fraction of the width covered; for example, 270 px on a 1080 px layout gives
                // 0.25.
                if ((touchX - downX) >= 0 && dragging) {
                    contentView.scrollBy(deltaX, 0);
                    finishListener.progress( (double)(touchX-downX)/(double)layoutWidth);
                    if (isScrollTouchView() || isListTouchView()) {
                        // Consumes the move, so the list or scroll view does not also scroll
                        // during the drag.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // 如果滑动大于宽度1/6，关闭页面
                if (contentView.getScrollX() <= -layoutWidth / 6) {
                    // On a 1080 px layout, the threshold is a scroll offset of -180 or less.
                    shouldFinish = true;
                    scrollRight();
                } else {
                    // 如果少于宽度1/6，页面滚回原位
                    shouldFinish = false;
                    resetContentScroll();
                }
                break;
            default:
                break;

        }
        // 对列表和滚动视图控制
        if (isScrollTouchView() || isListTouchView()) {
            // Lists and scroll views get every other event, so they keep scrolling and clicking as
            // usual; for any other view the event is consumed.
            return v.onTouchEvent(event);
        }

        return true;
    }
    /**
     * 滑动内容视图直到结束
     */
    public void scrollRight() {
        // Distance still left to travel. With width 1080 and offset -300, delta is 780, and the
        // animation runs for 780 ms to -1079, one pixel short of the full width.
        final int delta = (layoutWidth + contentView.getScrollX());
        scroller.startScroll(contentView.getScrollX(), 0, -delta + 1, 0,
                Math.abs(delta));
        postInvalidate();
    }

    public void setTouchView(View touchView) {
        this.touchView = touchView;
        // The view must be non-null; from here on, all of its touches come to onTouch.
        touchView.setOnTouchListener(this);
    }


}
