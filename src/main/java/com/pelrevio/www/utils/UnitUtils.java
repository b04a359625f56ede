/*
 * Formats a count for display, switching to units of 10000 with the 万 suffix.
 */
package com.pelrevio.www.utils;

import java.math.BigDecimal;

/**
 * 数量显示: 满一万显示为“x.x万”
 */
public class UnitUtils {

    public static String getUnitCount(String count) {
        if (StringUtils.isBlank(count)) return "0";
        try {
            BigDecimal value = new BigDecimal(count.trim());
            if (value.compareTo(new BigDecimal(10000)) >= 0) {
                // Truncates to one decimal: 12345 gives 1.2万 and 20000 gives 2万. Smaller values
                // show with trailing zeros stripped, and unparseable ones show as given.
                return value.divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "万";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return count;
        }
    }
}
