/*
 * Makes the whole layout blink by fading it between full and 30% opacity. startAni builds and
 * starts a new endlessly reversing alpha animation each time it is called. clearAni removes that
 * animation, and the view then draws at full opacity again.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 引导页最后一页上的提示：startAni 开始一闪一闪的动画，clearAni 停止。
 */
public class GuideTimeView extends LinearLayout {

    public GuideTimeView(Context context) {
        super(context);
    }

    public GuideTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAni() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
        // Each pass takes 800 ms, and REVERSE plays every other pass backwards. One full
        // dim-and-brighten cycle is therefore 1600 ms, and INFINITE repeats it until clearAni is
        // called.
        animation.setDuration(800);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    public void clearAni() {
        clearAnimation();
    }
}
