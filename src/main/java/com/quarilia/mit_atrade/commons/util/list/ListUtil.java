/*
 * Null-safe emptiness check for lists, where null counts as empty.
 */
package com.quarilia.mit_atrade.commons.util.list;

import java.util.List;

/**
 * 列表工具类
 */
public final class ListUtil {

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
