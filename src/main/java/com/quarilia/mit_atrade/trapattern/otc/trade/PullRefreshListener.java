package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class PullRefreshListener implements OnRefreshListener2 {

    final OtcOwnFragment fragment;

    PullRefreshListener(final OtcOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {

        // A pull-down refresh starts again at page 1 and replaces the list instead of appending to
        // it.
        fragment.loadingMore = false;
        fragment.pageIndex = 1;
        fragment.loadOwnDetail();
    }

    @Override
    public final void onPullUpToRefresh() {

        // Pulling up asks for the next page with loadingMore set. pageIndex goes up even when a
        // load is already running, in which case that page is never requested.
        fragment.loadingMore = true;
        fragment.pageIndex += 1;
        fragment.loadOwnDetail();
    }
}
