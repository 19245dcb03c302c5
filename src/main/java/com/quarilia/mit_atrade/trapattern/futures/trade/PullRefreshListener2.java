/*
 * Supplies the pull-to-refresh callbacks for the revoke list. Pull-down does nothing, and pull-up
 * loads the next position page through the fragment's TradeHelper.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class PullRefreshListener2 implements OnRefreshListener2 {
    final RevokeFragment fragment;

    PullRefreshListener2(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
    }

    @Override
    public final void onPullUpToRefresh() {
        fragment.startPage = 1;
        // With page 2 and recordCount 3, a pull loads page 3. The next pull finds 3 not below 3
        // and posts 20001 to the fragment's handler instead.
        if (fragment.page < fragment.recordCount) {
            fragment.page++;
            fragment.tradeHelper
                    .loadPositionPage(fragment.page);
        } else {
            fragment.handler
                    .obtainMessage(20001)
                    .sendToTarget();
        }
    }
}
