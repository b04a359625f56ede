/*
 * Pages forward on a main-thread Handler timer: startAutoScroll queues one delayed MSG_SCROLL, and
 * each handled message turns one page and queues the next. So while isAutoScroll is true, only one
 * message is ever pending. The constructors swap ViewPager's internal scroller for a
 * ScaledDurationScroller before any paging happens. A touch pauses the timer only when the touch
 * itself did the stopping.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；
 * 手指按下时暂停，抬起后继续。
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int DEFAULT_INTERVAL = 1500;
    private static final int MSG_SCROLL = 0;

    private long interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll;
    private boolean stopByTouch;
    private ScaledDurationScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops a message that arrives after stopAutoScroll has cleared the flag.
            if (msg.what == MSG_SCROLL && isAutoScroll) {
                scrollOnce();
                scroller.setScrollDurationFactor(1);
                // The next delay is interval plus scroller.getDuration(), so with the default 1500
                // ms the wait also covers the scroller's duration.
                sendScrollMessage(interval + scroller.getDuration());
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    /** 换上可以调节时长的 Scroller */
    private void setViewPagerScroller() {
        try {
            // Reads ViewPager's private mScroller and sInterpolator by name; the new scroller
            // reuses the same interpolator, so paging keeps its usual curve.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new ScaledDurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = new ScaledDurationScroller(getContext());
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(MSG_SCROLL);
    }

    private void sendScrollMessage(long delay) {
        // Removing first keeps at most one MSG_SCROLL queued, so repeated startAutoScroll calls do
        // not stack up and speed up paging.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or a single page nothing moves, yet handleMessage still reschedules, so
        // paging begins once the adapter has more pages.
        if (count <= 1) return;
        int next = getCurrentItem() + 1;
        // Example with 3 pages: from item 1, next is 2 and the pager slides with animation; from
        // item 2, next is 3, past the end, so it jumps to item 0 without animation.
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // stopByTouch records that this touch, not the caller, paused paging; a caller's own
        // stopAutoScroll leaves it false, so lifting a finger will not restart it.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            stopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stopByTouch) {
            stopByTouch = false;
            startAutoScroll();
        }
        // The event is always passed on, so swiping by hand still works while paging is paused.
        return super.dispatchTouchEvent(ev);
    }
}
