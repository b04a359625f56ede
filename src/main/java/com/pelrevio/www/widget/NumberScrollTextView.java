/*
 * A text view that animates a number between two stored values and rewrites its text on every
 * animation frame.
 */
package com.pelrevio.www.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 数字滚动的文字：start 后在 duration 毫秒内从起始数字滚到结束数字（两位小数）。
 */
public class NumberScrollTextView extends TextView {

    private float from;
    private float end;
    /**
     * Measured in milliseconds. from and end both start at 0, so calling start before
     * setFromAndEndNumber animates from 0 to 0.
     */
    private long duration = 1000;

    public NumberScrollTextView(Context context) {
        super(context);
    }

    public NumberScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFromAndEndNumber(float from, float end) {
        this.from = from;
        this.end = end;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void start() {
        // Each call builds a fresh animator from the values stored at that moment.
        ValueAnimator animator = ValueAnimator.ofFloat(from, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Shows two decimals with a point separator. For example, animating from 0 to
                // 12.5, the midpoint frame shows 6.25.
                setText(String.format(Locale.CHINA, "%.2f", (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
