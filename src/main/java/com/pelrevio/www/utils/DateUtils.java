/*
 * Date helpers: they split a duration into days, hours, minutes and seconds, format the current
 * time, and parse a timestamp with milliseconds.
 */
package com.pelrevio.www.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间
 */
public class DateUtils {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /** 毫秒数换算为 {天, 时, 分, 秒} */
    public static long[] getTimes(long millis) {
        // Negative input counts as zero and leftover milliseconds are dropped; for example,
        // 90061000 ms gives {1, 1, 1, 1}.
        long seconds = Math.max(0, millis) / 1000;
        return new long[]{seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
    }

    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /** 解析 "yyyy-MM-dd HH:mm:ss SSS" 为毫秒数，失败返回0 */
    public static long getLongTime(String time) {
        try {
            // The text must carry the milliseconds after a space to match the pattern; only
            // ParseException is caught, so null input still throws.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
