// Stand-in for the bundled pull-to-refresh library: the pull mode under the name Mode (constants of PullMode).
package com.quarilia.mit_atrade.third.pulltorefresh;

public final class Mode {
    public static final PullMode DISABLED = PullMode.DISABLED, PULL_FROM_START = PullMode.PULL_FROM_START,
            PULL_FROM_END = PullMode.PULL_FROM_END, BOTH = PullMode.BOTH;

    private Mode() {
    }
}
