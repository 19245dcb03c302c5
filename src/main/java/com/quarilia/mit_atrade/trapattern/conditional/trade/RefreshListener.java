package com.quarilia.mit_atrade.trapattern.conditional.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.u;

final class RefreshListener implements u {
    final ConditionOrderFragment context;

    RefreshListener(ConditionOrderFragment context) {
        this.context = context;
    }

    /**
     * Pull-to-refresh reloads both the main data and the detail.
     */
    @Override
    public void a() {
        context.loadPosition();
        context.loadOrderList();
    }

    @Override
    public void b() {

    }
}
