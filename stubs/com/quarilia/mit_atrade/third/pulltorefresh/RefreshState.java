// Stand-in for the bundled pull-to-refresh library: the states of a pull.
package com.quarilia.mit_atrade.third.pulltorefresh;

public enum RefreshState {
    RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
