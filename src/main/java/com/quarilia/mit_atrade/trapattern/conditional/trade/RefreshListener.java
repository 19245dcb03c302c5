/*
 * Pull-to-refresh callback for ConditionOrderFragment. Pulling down reloads both the position and
 * the order list, while pulling up does nothing.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.OnRefreshListener2;

final class RefreshListener implements OnRefreshListener2 {
    final ConditionOrderFragment context;

    RefreshListener(ConditionOrderFragment context) {
        this.context = context;
    }

    @Override
    public void onPullDownToRefresh() {
        context.loadPosition();
        context.loadOrderList();
    }

    @Override
    public void onPullUpToRefresh() {

    }
}
