// Stand-in for the bundled pull-to-refresh library: refresh (pull down) and load more (pull up).
package com.quarilia.mit_atrade.third.pulltorefresh;

public interface OnPullRefreshListener {
    void onRefresh();

    void onLoadMore();
}
