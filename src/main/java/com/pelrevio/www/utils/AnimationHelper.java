/*
 * Builds ready-made view animations for callers to start: alpha fades, a full turn about the
 * view's centre, scale-ins and scale-outs, a grow-and-shrink pulse, and a move that carries a
 * temporary view from one view to another. Most overloads only fill in defaults (400 ms, no
 * listener) and delegate to one fully parameterised builder for each kind of animation. Only
 * TAnimationAToB and rotateAnimation start an animation themselves; the rest return it unstarted.
 */
package com.pelrevio.www.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import app.callback.ConfirmListener;

/**
 * 通用动画帮助类
 */
public class AnimationHelper
{
    /**
     * 获得一个通用的完全透明动画
     */
    public static AlphaAnimation getHiddenAlphaAnimation()
    {
        return getHiddenAlphaAnimation(400, null);
    }
    /**
     * 获得一个通用的完全透明动画
     */
    public static AlphaAnimation getHiddenAlphaAnimation(AnimationListener listener)
    {
        return getHiddenAlphaAnimation(400, listener);
    }
    /**
     * 获得一个通用的完全透明动画
     */
    public static AlphaAnimation getHiddenAlphaAnimation(long duration)
    {
        return getHiddenAlphaAnimation(duration, null);
    }
    /**
     * 获得一个通用的完全透明动画
     */
    public static AlphaAnimation getHiddenAlphaAnimation(long duration, AnimationListener listener)
    {
        // Fades from fully opaque (1) to fully transparent (0); no fill-after is set, so the view
        // shows again once the animation ends unless the caller hides it, for example from the
        // listener.
        return getAlphaAnimation(1f, 0, duration, listener);
    }

    /**
     * 获得一个通用的view完全显示动画
     */
    public static AlphaAnimation getShowAlphaAnimation()
    {
        return getAlphaAnimation(0, 1, 400, null);
    }
    /**
     * 获得一个通用的view完全显示动画
     */
    public static AlphaAnimation getShowAlphaAnimation(AnimationListener listener)
    {
        return getAlphaAnimation(0, 1, 400, listener);
    }
    /**
     * 获得一个通用的view完全显示动画
     */
    public static AlphaAnimation getShowAlphaAnimation(long duration)
    {
        return getAlphaAnimation(0, 1, duration, null);
    }
    /**
     * 获得一个通用的view完全显示动画
     */
    public static AlphaAnimation getShowAlphaAnimation(long duration, AnimationListener listener)
    {
        return getAlphaAnimation(0, 1, duration, listener);
    }

    /**
     * 获得一个通用的透明度变化动画
     */
    public static AlphaAnimation getAlphaAnimation(float fromAlpha, float toAlpha)
    {
        return getAlphaAnimation(fromAlpha, toAlpha, 400, null);
    }
    /**
     * 获得一个通用的透明度变化动画
     */
    public static AlphaAnimation getAlphaAnimation(float fromAlpha, float toAlpha, AnimationListener listener)
    {
        return getAlphaAnimation(fromAlpha, toAlpha, 400, listener);
    }
    /**
     * 获得一个通用的透明度变化动画
     */
    public static AlphaAnimation getAlphaAnimation(float fromAlpha, float toAlpha, long duration)
    {
        return getAlphaAnimation(fromAlpha, toAlpha, duration, null);
    }
    /**
     * 获得一个通用的透明度变化动画
     */
    public static AlphaAnimation getAlphaAnimation(float fromAlpha, float toAlpha, long duration, AnimationListener listener)
    {
        // Every alpha overload ends here, and the listener is attached only when it is non-null.
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        if (listener != null)
        {
            alphaAnimation.setAnimationListener(listener);
        }
        return alphaAnimation;
    }
    /**
     * Read only by TAnimationAToB for its 500 ms move; the alpha and rotate defaults use the
     * literal 400 instead.
     */
    private static int defaultDuration = 500;

    /**
     * 获得一个通用的旋转动画
     *
     * @param fromDegrees 开始时旋转角度
     * @param toDegrees 结束时旋转角度
     * @param pivotXType 旋转时以自身x坐标
     * @param pivotXValue 旋转时以自身x坐标系数
     * @param pivotYType 旋转时以自身y坐标
     * @param pivotYValue 旋转时以自身y坐标系数
     * @param duration 旋转完成需要的时间
     */
    public static RotateAnimation getRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue,
            long duration, AnimationListener listener)
    {
        // With RELATIVE_TO_SELF pivot types the pivot values are fractions of the view's own size,
        // so 0.5f and 0.5f mark its centre; duration is in milliseconds.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        rotateAnimation.setDuration(duration);
        if (listener != null)
        {
            rotateAnimation.setAnimationListener(listener);
        }
        return rotateAnimation;
    }

    public static RotateAnimation getRotateAnimationByCenter(long duration)
    {
        return getRotateAnimationByCenter(duration, null);
    }

    public static RotateAnimation getRotateAnimationByCenter(long duration, AnimationListener listener)
    {
        // One full turn from 0 to 359 degrees, pivoting on half the view's width and half its
        // height.
        return getRotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, duration, listener);
    }

    public static RotateAnimation getRotateAnimationByCenter()
    {
        return getRotateAnimationByCenter(400, null);
    }

    public static RotateAnimation getRotateAnimationByCenter(AnimationListener listener)
    {
        return getRotateAnimationByCenter(400, listener);
    }

    /**
     * 通用缩放动画（交互效果：越来越小）
     */
    public static ScaleAnimation getLessenScaleAnimation(long duration)
    {
        return getLessenScaleAnimation(duration, null);
    }
    /**
     * 通用缩放动画（交互效果：越来越小）
     */
    public static ScaleAnimation getLessenScaleAnimation(long duration, AnimationListener listener)
    {
        // The six-argument constructor takes the pivot in absolute pixels, so the view shrinks
        // from full size (1) to nothing (0) towards the point 1 px, 1 px near its top-left corner.
        ScaleAnimation sa = new ScaleAnimation(1, 0, 1, 0, 1f, 1f);
        sa.setDuration(duration);
        sa.setAnimationListener(listener);
        return sa;
    }

    /**
     * 通用缩放动画（交互效果：越来越大）
     */
    public static ScaleAnimation getAmplificationAnimation(long duration)
    {
        return getAmplificationAnimation(duration, null);
    }
    /**
     * 通用缩放动画（交互效果：越来越大）
     */
    public static ScaleAnimation getAmplificationAnimation(long duration, AnimationListener listener)
    {
        // Grows from nothing to full size from the same absolute 1-pixel pivot near the top-left
        // corner.
        ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1, 1f, 1f);
        sa.setDuration(duration);
        sa.setAnimationListener(listener);
        return sa;
    }

    /**
     * Adds c to the window's root view, moves it from a's window position to b's, then removes it.
     * The listener gets the TranslateAnimation through clickOk before the animation starts and
     * gets clickCancel after c has been removed.
     */
    public static void TAnimationAToB(View a, View b, View c,
                                      final ConfirmListener<String, TranslateAnimation> listener) {
        //window的根view
        final ViewGroup rootView = (ViewGroup) a.getRootView();
        // Wrap-content FrameLayout parameters put c at the root's origin, so deltas taken from
        // window coordinates place it over a and then over b.
        rootView.addView(c, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        int[] locationA = new int[2];
        int[] locationB = new int[2];
        a.getLocationInWindow(locationA);
        b.getLocationInWindow(locationB);
        // The deltas are the top-left corners in window coordinates. For example, a at (100, 200)
        // and b at (300, 50) move c from (100, 200) to (300, 50) in 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(locationA[0], locationB[0], locationA[1], locationB[1]);
        translateAnimation.setDuration(defaultDuration);
        listener.clickOk("", translateAnimation);
        final android.view.View finalC = c;
        finalC.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Undoes the addView above, so the root view is left as it was once the move
                // finishes.
                rootView.removeView(finalC);
                if (listener != null)
                    listener.clickCancel("");
            }
        });
    }

    /**
     * 获取缩放大-小动画
     */
    public static ScaleAnimation getScaleBigSmall(long duration,final View  v){
        ScaleAnimation mScaleAnimation = new ScaleAnimation(
                1.0f,1.2f,1.0f,1.2f
                , Animation.RELATIVE_TO_SELF,0.5f
                , Animation.RELATIVE_TO_SELF,0.5f);
        mScaleAnimation.setDuration(duration);
        // One repeat in REVERSE mode grows the view to 1.2 and brings it back to 1.0, so the whole
        // pulse takes twice the duration: 300 ms gives 600 ms.
        mScaleAnimation.setRepeatCount(1);
        mScaleAnimation.setRepeatMode(Animation.REVERSE);
        mScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        mScaleAnimation .setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the finished animation from v, which is the view the caller passes in.
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return mScaleAnimation;
    }

    /**
     * 将view缩小到一半并保持结束状态
     */
    public static void rotateAnimation(View v){
        // Scales the view about its centre from full size to half size.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(1000);
        // The overshoot interpolator carries the scale past 0.5 before it settles, and fillAfter
        // keeps the view at half size after the 1000 ms run instead of snapping back.
        mScaleAnimation.setInterpolator(new OvershootInterpolator());
        mScaleAnimation.setFillAfter(true);
        v.startAnimation(mScaleAnimation);
    }
}
