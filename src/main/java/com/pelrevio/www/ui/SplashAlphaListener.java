/*
 * Forwards the end of the logo fade-in to navigateByStep, using the activity and step held by the
 * SplashAnimatorListener that created it.
 */
package com.pelrevio.www.ui;

import android.view.animation.Animation;

class SplashAlphaListener implements Animation.AnimationListener
{
    final SplashAnimatorListener animatorListener;

    SplashAlphaListener(SplashAnimatorListener animatorListener)
    {
        this.animatorListener=animatorListener;
    }

    @Override public void onAnimationStart(Animation animation)
    {

    }

    @Override public void onAnimationEnd(Animation animation)
    {
        animatorListener.activity.navigateByStep(animatorListener.step);
    }

    @Override public void onAnimationRepeat(Animation animation)
    {

    }
}
