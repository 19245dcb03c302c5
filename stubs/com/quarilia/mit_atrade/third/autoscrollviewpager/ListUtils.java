// Stand-in for the bundled auto-scroll view pager library: list helpers (obfuscated c).
package com.quarilia.mit_atrade.third.autoscrollviewpager;

import java.util.List;

public final class c {
    private c() {
    }

    /** Size of the list, 0 for null. */
    public static int a(List list) {
        return list == null ? 0 : list.size();
    }
}
