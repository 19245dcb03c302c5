/*
 * Null-safe string checks: isEmpty is true for null or length 0, and isBlank is also true for
 * whitespace-only text such as "  ".
 */
package com.quarilia.mit_atrade.commons.util.text;

/**
 * 字符串工具类
 */
public final class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
