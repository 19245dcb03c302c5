/*
 * Thin wrapper over android.util.Log that turns any message into text with String.valueOf. Debug,
 * verbose and info output is dropped only when ATradeApp.debugMode equals Boolean.FALSE; warn and
 * error always print.
 */
package com.quarilia.mit_atrade.commons.base.log;

import android.util.Log;

import com.quarilia.mit_atrade.ATradeApp;

/**
 * 日志工具类(调试模式关闭时只输出 warn/error)
 */
public final class Logger {

    public static String getTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    private static boolean debugOn() {
        // A null debugMode counts as on.
        return !Boolean.FALSE.equals(ATradeApp.debugMode);
    }

    public static void debug(String tag, Object msg) {
        if (debugOn()) Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        if (debugOn()) Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        if (debugOn()) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
