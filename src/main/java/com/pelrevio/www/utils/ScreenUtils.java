/*
 * Scales sizes from design drafts to the current screen: each getRel method multiplies a design
 * value by the real screen width or height, divides by the draft size and rounds to the nearest
 * pixel. The no-argument size getters read the application's display metrics.
 */
package com.pelrevio.www.utils;

import android.content.Context;

import com.pelrevio.www.app.MyApp;

/**
 * 按设计稿尺寸换算到屏幕像素: getRel* 对应750x1334的设计稿，get360Rel* 对应360x640的设计稿。
 * 屏幕宽高与状态栏高度
 */
public class ScreenUtils {
    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;

    public static int getScreenWidth() {
        return MyApp.getSingleInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MyApp.getSingleInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Looks up the system status bar dimension by name and returns 0 when the platform doesn't
     * define it.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getRelWidth(int designPx) {
        // Example: 100 design px on a 1080 px wide screen gives 100*1080/750 = 144.0, plus 0.5,
        // truncated to 144.
        return (int) (designPx * getScreenWidth() / DESIGN_WIDTH + 0.5f);
    }

    public static int getRelHeight(int designPx) {
        return (int) (designPx * getScreenHeight() / DESIGN_HEIGHT + 0.5f);
    }

    public static int get360RelWidth(int designPx) {
        return (int) (designPx * getScreenWidth() / 360f + 0.5f);
    }

    public static int get360RelHeight(int designPx) {
        return (int) (designPx * getScreenHeight() / 640f + 0.5f);
    }
}
