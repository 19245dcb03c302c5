// Stand-in for the bundled pull-to-refresh library: the pull mode (also reachable as Mode and PullToRefreshBase.Mode).
package com.quarilia.mit_atrade.third.pulltorefresh;

public enum PullMode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

    final boolean allowsStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    final boolean allowsEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
