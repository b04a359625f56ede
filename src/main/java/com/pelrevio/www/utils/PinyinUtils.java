/*
 * Converts text to upper-case Latin letters with spaces removed, using the ICU "Han-Latin;
 * Latin-ASCII" transliterator from Android Q on. The transliterator is created once and cached in
 * a static field. Before Q, or if the transliterator throws, the text is only upper-cased, so Han
 * characters come back unchanged. Blank input gives "".
 */
package com.pelrevio.www.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音(大写，无声调、无空格)，用于按首字母分组
 */
public class PinyinUtils {
    private static Transliterator transliterator;

    public static String toPinyin(String text) {
        if (StringUtils.isBlank(text)) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                return transliterator.transliterate(text).replace(" ", "").toUpperCase();
            } catch (Exception e) {
                Logger.e("PinyinUtils", "transliterate: " + e);
            }
        }
        return text.toUpperCase();
    }
}
