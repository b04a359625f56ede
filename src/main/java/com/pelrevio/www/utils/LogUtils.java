package com.pelrevio.www.utils;

/**
 * 日志输出，同 Logger。
 */
public class LogUtils extends Logger {
}
