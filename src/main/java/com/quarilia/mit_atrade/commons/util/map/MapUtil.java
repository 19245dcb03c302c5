/*
 * Null-safe map checks that build on each other: hasValue adds a non-empty toString to hasKey, and
 * hasText adds non-whitespace to hasValue.
 */
package com.quarilia.mit_atrade.commons.util.map;

import java.util.Map;

/**
 * Map工具类
 */
public final class MapUtil {

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /** 包含该键(值可为空) */
    public static boolean hasKey(Map map, String key) {
        return map != null && map.containsKey(key);
    }

    /** 包含该键且值非空 */
    public static boolean hasValue(Map map, String key) {
        return hasKey(map, key) && map.get(key) != null && map.get(key).toString().length() > 0;
    }

    /** 包含该键且值不是空白文本 */
    public static boolean hasText(Map map, String key) {
        // Example: a value of " " passes hasValue but fails hasText.
        return hasValue(map, key) && map.get(key).toString().trim().length() > 0;
    }
}
