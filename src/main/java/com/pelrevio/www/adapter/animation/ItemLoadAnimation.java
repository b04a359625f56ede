/*
 * Returns three animators for the list adapter library to play on an appearing item view. Both
 * scales grow from 0.8 to 1 while alpha rises from 0 to 1, so the item fades in as it reaches full
 * size.
 */
package com.pelrevio.www.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.chad.library.adapter.base.animation.BaseAnimation;

/**
 * 条目出现时的动画：从略小放大到原大并淡入。
 */
public class ItemLoadAnimation implements BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        };
    }
}
