package com.pelrevio.www.utils;

import android.util.Log;

import com.pelrevio.www.app.MyApp;

/**
 * 日志输出，只在调试模式(MyApp.isDebugMode)下打印。
 */
public class Logger {
    private static final String TAG = "PelreVio";

    public static void i(String tag, String msg) {
        if (MyApp.isDebugMode) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (MyApp.isDebugMode) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }
}
