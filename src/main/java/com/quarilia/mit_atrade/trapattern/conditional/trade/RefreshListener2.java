package com.quarilia.mit_atrade.trapattern.conditional.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.u;

final class RefreshListener2 implements u {

    // 外部类实例
    private final TradeOwnFragment myFragment;


    RefreshListener2(TradeOwnFragment fragment) {
        myFragment = fragment;
    }


    @Override
    public final void b() {
    }


    // 下拉刷新：重新查询资金和明细
    @Override
    public final void a() {
        myFragment.loadFunds();
        myFragment.loadOwnDetail();
    }
}
