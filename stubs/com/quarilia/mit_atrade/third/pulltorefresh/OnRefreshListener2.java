// Stand-in for the bundled pull-to-refresh library: the two-way refresh listener, told of a pull down and a pull up.
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface OnRefreshListener2 {
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
