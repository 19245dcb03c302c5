// Stand-in for the bundled auto-scroll view pager library: list helpers.
package com.quarilia.mit_atrade.third.autoscrollviewpager;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /** Size of the list, 0 for null. */
    public static int getSize(List list) {
        return list == null ? 0 : list.size();
    }
}
