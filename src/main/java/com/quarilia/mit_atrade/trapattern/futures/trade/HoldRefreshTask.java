package com.quarilia.mit_atrade.trapattern.futures.trade;

import java.util.TimerTask;

/**
 * Periodic reload of the holdings list on the order page; cancelled when the page is hidden or the
 * list is sorted.
 */
final class HoldRefreshTask extends TimerTask {
    final TradeHelper helper;

    HoldRefreshTask(TradeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // Runs on the Timer's background thread, not the UI thread.
        helper.loadHoldings();
    }
}
