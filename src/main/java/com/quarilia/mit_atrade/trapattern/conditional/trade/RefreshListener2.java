/*
 * Pull-to-refresh handler for TradeOwnFragment. Pulling down restarts both the funds query and the
 * positions detail query. Pulling up does nothing, because that fragment sets the list to allow
 * pulls from the start only.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class RefreshListener2 implements OnRefreshListener2 {

    // 外部类实例
    private final TradeOwnFragment myFragment;


    RefreshListener2(TradeOwnFragment fragment) {
        myFragment = fragment;
    }


    @Override
    public final void onPullUpToRefresh() {
    }


    // 下拉刷新：重新查询资金和明细
    @Override
    public final void onPullDownToRefresh() {
        myFragment.loadFunds();
        myFragment.loadOwnDetail();
    }
}
