/*
 * A ScrollView with one content child, used for recipe details. Scroll changes are forwarded to
 * OnScrollListener. When already at the top, a downward drag moves the content down by half the
 * finger distance. On release the content springs back, and needReflsh fires if the pull went past
 * a sixth of the view's height. Call setContentView before dragging, because the pull effect does
 * nothing without a content view.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * 菜谱详情的 ScrollView：回调滚动位置；在顶部继续下拉超过一定距离后松手回调 needReflsh（页面据此关闭）。
 */
public class MyScrollView extends ScrollView {

    /**
     * The content moves 1 px for every 2 px of finger travel, which makes the pull feel resistant.
     */
    private static final float PULL_RATIO = 2f;

    private OnScrollListener scrollListener;
    private OnReflshListener reflshListener;
    private ViewGroup contentView;
    /**
     * -1 means no drag start has been recorded; a MOVE that arrives without a prior DOWN takes its
     * own position as the start.
     */
    private float downY = -1;
    private int pullDistance;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ScrollView accepts only one child, and a view with a parent cannot be added again. So the
     * old content is removed, and the new one is detached from wherever it was.
     */
    public void setContentView(ViewGroup content) {
        removeAllViews();
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(content);
        contentView = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMyScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setReflshListener(OnReflshListener listener) {
        reflshListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) scrollListener.scrollWhere(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The DOWN can be taken by a child view and never reach here, so the first MOVE
                // records the start instead.
                if (downY < 0) downY = ev.getY();
                // The pull only applies at the very top and when the finger is below its starting
                // point; otherwise ScrollView scrolls normally.
                if (getScrollY() == 0 && ev.getY() > downY && contentView != null) {
                    pullDistance = (int) ((ev.getY() - downY) / PULL_RATIO);
                    contentView.setTranslationY(pullDistance);
                    // Consuming the move keeps ScrollView from also handling it while the content
                    // is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (contentView != null && pullDistance > 0) {
                    // The threshold is a sixth of the view height. With a height of 1200, the
                    // limit is 200; a 500 px drag gives a pullDistance of 250, which triggers.
                    boolean trigger = pullDistance > getHeight() / 6;
                    pullDistance = 0;
                    // The content always animates back to its resting position over 200 ms,
                    // whether or not the callback fires.
                    contentView.animate().translationY(0).setDuration(200).start();
                    if (trigger && reflshListener != null) reflshListener.needReflsh();
                    // The release is consumed so that ScrollView does not fling from a pull
                    // gesture.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void scrollWhere(int x, int y, int oldX, int oldY);
    }

    public interface OnReflshListener {
        void needReflsh();
    }
}
