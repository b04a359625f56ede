// Stand-in for gxz's StickyNavLayout (com.gxz.library, GitHub-only): a vertical layout of a top
// view, a navigation bar and a ViewPager (found by the ids id_stickynavlayout_topview /
// _indicator / _viewpager). Scrolling up first slides the top view away until the navigation bar
// sticks at the top; the listener hears the scrolled share and whether the bar sticks.
package com.gxz.library;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Slides its content up by scrolling itself between 0 and the top view's measured height, so the
 * top view leaves and the navigation bar ends at the top. Two paths drive it: vertical nested
 * pre-scrolls from a list in the pager, which hide the top view while dy is positive and, for
 * negative dy, show it again only once that list cannot scroll further up; and drags that begin
 * over the top view, taken over past the touch slop. Both end in scrollTo, which clamps y, reports
 * the scrolled share on each call and reports stick only when it changes.
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    private View mTop;
    private View mNav;
    private View mViewPager;
    private int mTopViewHeight;
    private final int mTouchSlop;
    private float mLastY;
    private boolean mDragging;
    private boolean mStick;
    private onStickStateChangeListener mListener;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Hears how far the top view has slid away (0..1) and whether the navigation bar sticks. */
    public interface onStickStateChangeListener {
        void isStick(boolean isStick);

        void scrollPercent(float percent);
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        mListener = listener;
    }

    private View findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findByName("id_stickynavlayout_topview");
        mNav = findByName("id_stickynavlayout_indicator");
        mViewPager = findByName("id_stickynavlayout_viewpager");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPager != null) {
            // With the top view gone, the pager fills everything below the navigation bar.
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            int navHeight = mNav == null ? 0 : mNav.getMeasuredHeight();
            params.height = getMeasuredHeight() - navHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (mListener != null) {
            mListener.scrollPercent(mTopViewHeight == 0 ? 0f : y * 1f / mTopViewHeight);
            boolean stick = mTopViewHeight > 0 && y == mTopViewHeight;
            if (stick != mStick) {
                mStick = stick;
                mListener.isStick(stick);
            }
        }
    }

    // ---- nested scrolling from the lists inside the pager ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < mTopViewHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int before = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    // ---- dragging on the top view itself ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (Math.abs(dy) > mTouchSlop && mTop != null && mLastY + getScrollY() < mTopViewHeight) {
                    mDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollBy(0, (int) -dy);
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
