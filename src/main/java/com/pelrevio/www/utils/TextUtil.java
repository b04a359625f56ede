package com.pelrevio.www.utils;

/**
 * 文字工具，同 StringUtils。
 */
public class TextUtil extends StringUtils {
}
