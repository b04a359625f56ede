/*
 * Acts as a vertical nested-scrolling parent: a header (positionView) sits above a content area
 * (contentView), and both move by scrolling the whole layout. Child scrolls pass through
 * onNestedPreScroll, which moves the layout while the header is partly shown or while the child is
 * at its top. scrollTo caps every move at headerHeight. When a gesture stops, onStopNestedScroll
 * snaps to 0, to topHeight or to a far negative offset and reports the head or bottom state
 * through ScrollCallback; reset and toBottom do the same on request.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.utils.CommonUtils;

public class FJDNestLayout extends LinearLayout implements NestedScrollingParent {

	private OverScroller scroller;

    /**
     * Sum of dy over the current nested gesture, cleared in onStopNestedScroll.
     */
    private int scrollDelta = 0;
	/**
	 * Measured height of positionView, taken in onSizeChanged; it is the upper bound for scrollY
	 * in scrollTo and fling.
	 */
	private int headerHeight;
	private View contentView;
	private View positionView;
	private ScrollCallback scrollCallback;
	/**
	 * Snap target in pixels, 134 dp by default (402 px at density 3); the snap bands lie 100 px
	 * either side of it.
	 */
	private int topHeight;

	public FJDNestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new OverScroller(context);
		ViewConfiguration.get(context).getScaledTouchSlop();
		ViewConfiguration.get(context)
				.getScaledMaximumFlingVelocity();
		ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity();


		topHeight = CommonUtils.dip2px(134);


	}

	@Override
	public int getNestedScrollAxes() {
		Log.e("FJDNestLayout", "getNestedScrollAxes");
		return 0;
	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
		Log.e("FJDNestLayout", "onNestedScrollAccepted");
	}

	@Override
	public void onStopNestedScroll(View target) {
		Log.e("FJDNestLayout", "onStopNestedScroll");
		int currentScrollY = getScrollY();
		// With topHeight 402, a scrollY strictly between -302 and 302 snaps back to 0. The three
		// bands are disjoint, so using the value read before reset is still correct.
		if( currentScrollY < this.topHeight - 100 && currentScrollY > -this.topHeight + 100){
			reset();
		}

		// A scrollY between 302 and 502 snaps to topHeight, which scrollTo lowers to headerHeight
		// if that is smaller.
		if( currentScrollY > (this.topHeight - 100) && currentScrollY < (this.topHeight + 100)){

			//重新调整到顶部
			scrollTo(0, this.topHeight);

			if(scrollCallback != null){
				scrollCallback.scrollToHead(true);
				scrollCallback.scrollToBottom(false);
			}

		}


		// A scrollY below -302 snaps down by screenHeight minus topHeight, e.g. to -1518 on a 1920
		// px screen. A value of exactly ±302 matches no band and stays put.
		if(currentScrollY < -this.topHeight + 100 ){
			//重新调整到底部
			scrollTo(0, -(MyApp.getSingleInstance().screenHeight - this.topHeight));

			if(scrollCallback != null){
				scrollCallback.scrollToHead(false);
				scrollCallback.scrollToBottom(true);
			}
		}
        scrollDelta = 0;
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		
		Log.e("FJDNestLayout", "onNestedScroll");
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		Log.e("FJDNestLayout", "onNestedPreScroll");
		// On an up swipe (dy > 0) while the header is not fully hidden, or a down swipe at rest or
		// with the header partly hidden while the child is at its top, the layout takes the whole
		// dy.
		boolean hiddenTop = dy > 0 && getScrollY() < headerHeight;
		boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
		if (hiddenTop || showTop) {
			scrollBy(0, dy);
			consumed[1] = dy;
		}else{
			// In any other case, a child at its top still moves the layout by dy but reports
			// nothing consumed, so the child receives the same dy as well.
			if(!ViewCompat.canScrollVertically(target, -1)){
				scrollBy(0, dy);
			}
		}

        scrollDelta += dy;
	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		Log.e("FJDNestLayout", "onStartNestedScroll");
		// Accepts every nested scroll, whatever its axes.
		return true;
	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		// Reports the fling as consumed by this parent.
		return true;
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		// Lets the child fling first.
		return false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// positionView comes from onFinishInflate, so it must exist among the inflated children.
		headerHeight = positionView.getMeasuredHeight();
	}

	@Override
	public void computeScroll() {
		// Advances a run started by fling, one step per invalidate.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			invalidate();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		positionView = findViewById(R.id.getPositionView);
		contentView = findViewById(R.id.rl_content);
		findViewById(R.id.tv_arrow_up);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View llTitle = getChildAt(0);
		// UNSPECIFIED lets the first child take its natural height.
		int fixedHeadViewHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		llTitle.measure(widthMeasureSpec, fixedHeadViewHeightMeasureSpec);
		// 内容区高度为本控件高度减去48dp
		ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
		// This is set after super.onMeasure has already measured the children, so the height
		// applies on the next measure pass. For example, 1920 minus 144 px at density 3 gives
		// 1776.
		layoutParams.height = getMeasuredHeight() - CommonUtils.dip2px(48);

		int height = positionView.getMeasuredHeight() +  contentView.getMeasuredHeight();
		// The layout's own height is header plus content, not the height the parent offered.
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	public void fling(int velocityY) {
		// Flings from the current position, keeping scrollY between 0 and headerHeight.
		scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headerHeight);
		invalidate();
	}
	
	@Override
	public void scrollTo(int x, int y) {
		// Only the top is capped; negative values pass, which is how the bottom snap pulls the
		// layout down. A target equal to the current scrollY skips the call.
		if (y > headerHeight) {
			y = headerHeight;
		}
		if(y != getScrollY()){
			super.scrollTo(x, y);
		}
		
	}

	public int getTopHeight() {
		return topHeight;
	}

	public void setTopHeight(int topHeight) {
		this.topHeight = topHeight;
	}

	public ScrollCallback getmCallBack() {
		return scrollCallback;
	}

	public void setmCallBack(ScrollCallback mCallBack) {
		this.scrollCallback = mCallBack;
	}

	public interface ScrollCallback{
		void scrollToHead(boolean scrollToHead);
		void scrollToBottom(boolean scrollToBottom);
	}

	//重置
	public void reset(){
		// Returns to rest and clears both callback flags.
		scrollTo(0, 0);
		if(scrollCallback != null){
			scrollCallback.scrollToHead(false);
			scrollCallback.scrollToBottom(false);
		}
	}

	//回到底部
	public void toBottom(){
		// Uses the same offset and callbacks as the bottom snap in onStopNestedScroll.
		scrollTo(0, -(MyApp.getSingleInstance().screenHeight - this.topHeight));

		if(scrollCallback != null){
			scrollCallback.scrollToHead(false);
			scrollCallback.scrollToBottom(true);
		}
	}
}
