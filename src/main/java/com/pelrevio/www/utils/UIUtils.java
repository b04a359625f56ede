package com.pelrevio.www.utils;

/**
 * 界面尺寸换算，同 CommonUtils。
 */
public class UIUtils extends CommonUtils {
}
