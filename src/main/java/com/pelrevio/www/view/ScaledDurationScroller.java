/*
 * Scales every scroll duration passed to startScroll by a settable factor, which starts at 1 so
 * the Scroller behaves as normal until it is changed.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 按比例调整滚动时长的 Scroller
 */
public class ScaledDurationScroller extends Scroller {

    private double durationFactor;

    public ScaledDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        durationFactor = 1;
    }

    public ScaledDurationScroller(Context context) {
        super(context);
        durationFactor = 1;
    }

    /**
     * Example: factor 2.5 turns a 200 ms scroll into 500; the product is truncated to int.
     */
    public void setScrollDurationFactor(double factor) {
        durationFactor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
