package com.pelrevio.www.utils;

/**
 * 日志输出，同 Logger。
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void i(String msg) {
        Logger.i(msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
