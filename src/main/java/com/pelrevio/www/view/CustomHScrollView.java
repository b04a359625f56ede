/*
 * Horizontal scroll view that takes touch events from its children only when the gesture is mainly
 * sideways, and reports each scroll position change to an optional listener. Fading edges are
 * turned off in each constructor.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHScrollView extends HorizontalScrollView {

    //手势识别
    private GestureDetector gestureDetector = new GestureDetector(new HorizontalScrollGestureListener());
    private ScrollChangeListener scrollListener;

    public CustomHScrollView(Context context) {
        super(context);
        this.setFadingEdgeLength(0);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFadingEdgeLength(0);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        // super runs first and the detector sees every event, so both keep their gesture state;
        // interception needs both to agree, and a down event gives false from the detector.
        return gestureDetector.onTouchEvent(ev) && intercept;
    }

    class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * A step with distanceX 12 and distanceY 5 counts as horizontal; a tie such as 5 and 5
         * does not.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //X轴拦截
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, changes are handled only by the superclass.
        if(scrollListener!=null){
            scrollListener.customScrollChange(l,t,oldl,oldt);
        }
    }

    public void setScrollListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollChangeListener{
        void customScrollChange(int l, int t, int oldl, int oldt);
    }
}
