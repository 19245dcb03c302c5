package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

/**
 * Pull listener for the paged history lists: onPullDownToRefresh() reloads from page 1,
 * onPullUpToRefresh() fetches the next page.
 */
final class ResultsRefreshListener implements OnRefreshListener2{
    
    final QueryResultsFragment fragment;
    
    ResultsRefreshListener(QueryResultsFragment fragment) {
        super();
        
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        // A pull that loadData3 ignores while a query runs leaves the page as it is.
        if (fragment.queryTask.getStatus() != AsyncTask.Status.RUNNING) {
            fragment.page = 1;
        }
        fragment.loadData3();
    }

    @Override
    public final void onPullUpToRefresh() {
        // The page is bumped before the request; QueryResultsTask steps it back if the page comes
        // back empty.
        if (fragment.queryTask.getStatus() != AsyncTask.Status.RUNNING) {
            fragment.page += 1;
        }
        fragment.loadData3();
    }

}
