package com.pelrevio.www.utils;

/**
 * 常用方法，同 CommonUtils。
 */
public class AppUtil extends CommonUtils {
}
