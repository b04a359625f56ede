/*
 * Compares a double amount with a price string as decimals, treating a blank price as zero.
 */
package com.pelrevio.www.utils;

import java.math.BigDecimal;

/**
 * 金额比较
 */
public class PriceUtils {

    /** amount 与 price 比较: 小于返回负数，相等0，大于正数；price 为空按0 */
    public static int compare(double amount, String price) {
        // A price that is not a decimal number after trimming makes BigDecimal throw
        // NumberFormatException.
        BigDecimal p = StringUtils.isBlank(price) ? BigDecimal.ZERO : new BigDecimal(price.trim());
        // Going through String.valueOf avoids binary-fraction noise, and compareTo ignores scale,
        // so 0.1 equals "0.10".
        return new BigDecimal(String.valueOf(amount)).compareTo(p);
    }
}
