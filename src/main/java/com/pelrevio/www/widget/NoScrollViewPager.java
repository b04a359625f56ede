/*
 * ViewPager whose swiping can be switched off with setNoScroll. While it is locked, neither touch
 * hook lets ViewPager act on a gesture, but pages can still change through setCurrentItem, which
 * by default jumps without animation.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否禁止滑动
	 */
	private boolean scrollLocked = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Not intercepting leaves touches with the page's children, so they stay interactive while
		// paging is locked.
		return scrollLocked ? false : super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		default:
			return scrollLocked ? false : super.onTouchEvent(event);
		}

	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	/**
	 * 设置是否禁止滑动
	 */
	public void setNoScroll(boolean scrollLocked) {

		this.scrollLocked = scrollLocked;

	}

	/**
	 * 默认设置是否支持平滑滚动的方法---使得默认情况下不支持
	 */
	@Override
	public void setCurrentItem(int arg0) {
		super.setCurrentItem(arg0, false);
	}

}
