/*
 * On each frame rewrites the given view's layout height and requests a layout, so the row shrinks
 * as the animation time advances.
 */
package com.pelrevio.www.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Shrinks a cleared market of FoodFrag160520 from its measured height to nothing. */
class CollapseAnimation extends Animation {

    final FoodFrag160520 fragment;
    final View view;
    final int height;

    CollapseAnimation(FoodFrag160520 fragment, View view, int height) {
        this.fragment = fragment;
        this.view = view;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Height falls linearly with interpolated time: with height 200, time 0.25 gives 200 - 50
        // = 150, and time 1 gives 0.
        params.height = height - (int) (height * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
