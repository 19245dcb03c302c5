// Stand-in for the bundled pull-to-refresh library: told of each pull state change and the pull's direction.
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface PullStateListener {
    void onPullStateChanged(RefreshState state, PullMode mode);
}
