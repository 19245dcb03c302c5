/*
 * Static facade over SharedPrefsUtils that stores every value as a string; getBoolean gets a
 * boolean by parsing the stored text.
 */
package com.quarilia.mit_atrade.commons.util.prefs;

import android.content.Context;

/**
 * 偏好设置存取(全部经 SharedPrefsUtils 读写同一个文件，值均以字符串保存)
 */
public final class PreferenceUtil {

    /** 是否有非空值 */
    public static boolean contains(Context context, String key) {
        return SharedPrefsUtils.hasSharedPrefsString(context, key);
    }

    public static String getString(Context context, String key) {
        return SharedPrefsUtils.getSharedPrefsString(context, key);
    }

    /** 保存的 "true" 为真，其他(含未保存)为假 */
    public static Boolean getBoolean(Context context, String key) {
        // Boolean.valueOf ignores case, so "TRUE" is also true, and a missing value gives false.
        return Boolean.valueOf(getString(context, key));
    }

    public static boolean putString(Context context, String key, String value) {
        // Returns whatever SharedPrefsUtils reports for the write.
        return SharedPrefsUtils.putSharedPrefsString(context, key, value);
    }

    public static void remove(Context context, String key) {
        SharedPrefsUtils.removeSharedPref(context, key);
    }
}
