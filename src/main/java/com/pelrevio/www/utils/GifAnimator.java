/*
 * Builds a looping frame animation from drawable ids, sets it on the ImageView and starts it right
 * away in the constructor.
 */
package com.pelrevio.www.utils;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * 用一组图片在ImageView上循环播放帧动画
 */
public class GifAnimator {
    private final AnimationDrawable animation = new AnimationDrawable();

    /**
     * @param frames 每帧的drawable id
     * @param fps    每秒帧数
     */
    public GifAnimator(ImageView imageView, int[] frames, int fps) {
        // Each frame lasts 1000/fps ms in integer division, and fps below 1 counts as 1; for
        // example, fps 12 gives 83 ms per frame.
        int duration = 1000 / Math.max(1, fps);
        for (int frame : frames) {
            animation.addFrame(ContextCompat.getDrawable(imageView.getContext(), frame), duration);
        }
        animation.setOneShot(false);
        imageView.setImageDrawable(animation);
        animation.start();
    }
}
