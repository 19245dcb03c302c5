/*
 * Static helpers that read, write and delete single string and boolean values in one private
 * SharedPreferences file, whose name is held in sharedPrefsName. Every method looks that name up
 * at call time, so reassigning it sends later calls to a different file. Writes use commit, which
 * stores synchronously, and the put methods return its success flag.
 */
package com.quarilia.mit_atrade.commons.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具类
 */
public final class SharedPrefsUtils {

    /** SharedPreferences文件名 */
    public static String sharedPrefsName = "ExampleAndroidCommon";

    /**
     * 返回SharedPreferences里保存的字符串值
     */
    public static String getSharedPrefsString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return sharedPreferences.getString(key, null);
    }

    /**
     * 将字符串值保存在SharedPreferences里(判断是否包含值，用 {@link SharedPrefsUtils#hasSharedPrefsString})
     */
    public static boolean putSharedPrefsString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString(key, value);
        // commit blocks until the value is stored and returns false if the write failed. A null
        // value removes the key, as putString defines.
        return sharedPreferencesEditor.commit();
    }

    /**
     * 将布尔值保存在SharedPreferences里
     */
    public static boolean putSharedPrefsBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(key, value);
        return sharedPreferencesEditor.commit();
    }

    /**
     * 返回SharedPreferences里的布尔值
     */
    public static boolean getSharedPrefsBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        // An absent key reads as false, so a stored false and a missing key look the same.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * 判断是否包含非空的String类型值
     */
    public static boolean hasSharedPrefsString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        // True only for a stored, non-empty string. Absent, null and "" all give false, while
        // whitespace-only text counts as present.
        if (sharedPreferences.getString(key, null) != null
                && !"".equals(sharedPreferences.getString(key, null))) {
            return true;
        }
        return false;
    }

    /**
     * 删除指定key的值
     */
    public static void removeSharedPref(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.remove(key);
        // The commit result is discarded, so callers cannot tell whether the removal failed.
        editor.commit();
    }
}
