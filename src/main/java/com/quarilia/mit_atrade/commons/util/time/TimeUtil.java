/*
 * Shortens quote times for display; null, short or non-digit strings such as "1230" come back
 * unchanged.
 */
package com.quarilia.mit_atrade.commons.util.time;

/**
 * 行情时间格式化
 */
public final class TimeUtil {

    /** 数字时间串(yyyyMMddHHmmss 或 HHmmss)取末6位显示为 HH:mm:ss；其他原样返回 */
    public static String format(String time) {
        if (time == null || !time.matches("\\d{6,}")) return time;
        // Example: "093015" gives "09:30:15".
        String t = time.substring(time.length() - 6);
        return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4);
    }
}
