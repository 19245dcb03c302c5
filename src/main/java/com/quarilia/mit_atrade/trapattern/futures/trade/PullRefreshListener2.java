package com.quarilia.mit_atrade.trapattern.futures.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener;

/**
 * Loads the next page of the revoke list on pull-up. Pull-down does nothing.
 */
final class PullRefreshListener2 implements OnRefreshListener {
    final RevokeFragment fragment;

    PullRefreshListener2(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
    }

    @Override
    public final void onPullUpToRefresh() {
        fragment.initialPage = 1;
        // pageNo is compared against totalCount, so more pages are loaded only while pageNo is
        // below it. Once it is not, message 20001 goes to the UI handler instead.
        if (fragment.pageNo < fragment.totalCount) {
            fragment.pageNo++;
            fragment.revokeTask
                    .loadPositionPage(fragment.pageNo);
        } else {
            fragment.uiHandler
                    .obtainMessage(20001)
                    .sendToTarget();
        }
    }
}
