package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class PullRefreshListener implements OnRefreshListener2 {

    final OtcOwnFragment fragment;

    PullRefreshListener(final OtcOwnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {

        // A pull-down refresh starts again at page 1 and replaces the list instead of appending to
        // it. A pull that loadOwnDetail drops while a load runs changes nothing.
        if (fragment.ownDetailTask.getStatus() != AsyncTask.Status.RUNNING) {
            fragment.loadingMore = false;
            fragment.pageIndex = 1;
        }
        fragment.loadOwnDetail();
    }

    @Override
    public final void onPullUpToRefresh() {

        // Pulling up asks for the next page with loadingMore set. While a load is already running
        // the pull is dropped, so pageIndex stays.
        if (fragment.ownDetailTask.getStatus() != AsyncTask.Status.RUNNING) {
            fragment.loadingMore = true;
            fragment.pageIndex += 1;
        }
        fragment.loadOwnDetail();
    }
}
