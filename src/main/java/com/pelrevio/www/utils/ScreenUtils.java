package com.pelrevio.www.utils;

import android.content.Context;

import com.pelrevio.www.app.MyApp;

/**
 * 按设计稿尺寸换算到屏幕像素: getRel* 对应750x1334的设计稿，get360Rel* 对应360x640的设计稿。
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

    public static int getRelWidth(int designPx) {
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
