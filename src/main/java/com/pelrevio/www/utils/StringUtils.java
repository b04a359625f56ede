package com.pelrevio.www.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /** 为null、空串或只有空白字符时返回true */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /** 为null或空串时返回true */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 三个都为空白时返回true */
    public static boolean isAllBlank(String a, String b, String c) {
        return isBlank(a) && isBlank(b) && isBlank(c);
    }

    /** 值为"-1"(或没有值)时返回true */
    public static boolean isNegOne(String str) {
        return isBlank(str) || "-1".equals(str.trim());
    }

    /** 长度，中文字符算两个 */
    public static int chinaLength(String str) {
        if (str == null) return 0;
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += str.charAt(i) > 0xff ? 2 : 1;
        }
        return len;
    }

    public static int length(String str) {
        return str == null ? 0 : str.length();
    }

    /** 手机号: 1开头的11位数字 */
    public static boolean isMobile(String str) {
        return str != null && Pattern.matches("^1\\d{10}$", str);
    }

    public static boolean isNumber(String str) {
        return str != null && Pattern.matches("^\\d+$", str);
    }

    public static boolean isNumberOrChar(String str) {
        return str != null && Pattern.matches("^[0-9a-zA-Z]+$", str);
    }

    /** 2到10个汉字(可含·) */
    public static boolean isChinesName(String str) {
        return str != null && Pattern.matches("^[\\u4e00-\\u9fa5·]{2,10}$", str);
    }

    public static String MD5(String str) {
        if (str == null) str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 把emoji等非BMP字符写成\\uXXXX形式 */
    public static String emoji2Unicode(String str) {
        if (str == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** 在index处插入insert，如 ("123", ".", 1) -> "1.23" */
    public static String insertString(String str, String insert, int index) {
        if (str == null) return null;
        if (index < 0 || index > str.length()) return str;
        return new StringBuilder(str).insert(index, insert).toString();
    }

    /** 保留两位小数 */
    public static String keepTwoBits(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** 金额显示: 去掉小数末尾的0 (5.00 -> 5, 5.50 -> 5.5) */
    public static String showMoneyWithDesign(String money) {
        if (isBlank(money)) return "0";
        try {
            BigDecimal value = new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
            return value.compareTo(BigDecimal.ZERO) == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return money;
        }
    }

    /** start到end之间的文字使用sizeDp大小 */
    public static SpannableStringBuilder setSpannableStringBuilder(String text, int start, int end, int sizeDp) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (start >= 0 && end <= builder.length() && start < end) {
            builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
