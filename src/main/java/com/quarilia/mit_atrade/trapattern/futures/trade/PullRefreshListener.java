package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

/**
 * Pull-to-refresh callbacks; both reuse requestData, which ignores the pull while a query is
 * running, so the page changes only when the pull is not ignored.
 */
final class PullRefreshListener implements OnRefreshListener2 {
    final QueryResultFragment fragment;

    PullRefreshListener(QueryResultFragment queryResultFragment) {
        this.fragment = queryResultFragment;
    }

    // Pull down: reload from the first page
    @Override
    public final void onPullDownToRefresh() {
        if (this.fragment.queryTask.getStatus() != AsyncTask.Status.RUNNING) {
            this.fragment.page = 1;
        }
        this.fragment.requestData();
    }

    // Pull up: load the next page
    @Override
    public final void onPullUpToRefresh() {
        // Incremented before the request; QueryTask steps it back if that page comes back empty.
        // A pull that requestData ignores leaves the page as it is.
        if (this.fragment.queryTask.getStatus() != AsyncTask.Status.RUNNING) {
            this.fragment.page++;
        }
        this.fragment.requestData();
    }
}
