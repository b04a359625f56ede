/*
 * Links the animator set started in playSplashAnimation to navigation. On start it shows the
 * splash image; on end it hides the splash and cover images, shows the logo, fades it in and lets
 * SplashAlphaListener call navigateByStep with the stored step.
 */
package com.pelrevio.www.ui;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AlphaAnimation;

class SplashAnimatorListener implements android.animation.Animator.AnimatorListener
{
    final SplashActivity activity;
    final int step;

    SplashAnimatorListener(SplashActivity splashActivity, int step)
    {
        this.activity = splashActivity;
        this.step = step;
    }

    @Override public void onAnimationStart(Animator animation)
    {
        activity.splashImage.setVisibility(View.VISIBLE);
    }

    @Override public void onAnimationEnd(Animator animation)
    {
        activity.splashImage.setVisibility(View.GONE);
        activity.logoImage.setVisibility(View.VISIBLE);
        activity.coverImage.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        activity.logoImage.startAnimation(alphaAnimation);
        // The fade only begins on the next draw, so fill, duration and listener set right after
        // startAnimation still take effect.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(0);
        alphaAnimation.setAnimationListener(new SplashAlphaListener(this));
    }

    @Override public void onAnimationCancel(Animator animation)
    {

    }

    @Override public void onAnimationRepeat(Animator animation)
    {

    }
}
