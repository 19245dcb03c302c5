/*
 * Connects the store list's pull-down gesture to a reload through the fragment's loadOwnDetail;
 * pulling up does nothing.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class PullRefreshListener implements OnRefreshListener2 {

    final TradeStoreFragment fragment;

    PullRefreshListener(TradeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullDownToRefresh() {
        // 调用 库存详情查询 接口
        fragment.loadOwnDetail();
    }

    @Override
    public final void onPullUpToRefresh() {
    }

}
