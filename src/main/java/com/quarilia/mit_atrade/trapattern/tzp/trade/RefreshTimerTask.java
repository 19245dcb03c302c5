package com.quarilia.mit_atrade.trapattern.tzp.trade;

import java.util.TimerTask;

/**
 * Timer task that, on each tick on the Timer's thread, runs tradeData.runKeyedTask for the
 * fragment's current ware id.
 */
final class RefreshTimerTask extends TimerTask {
    final TradeOrderFragment owner;

    RefreshTimerTask(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        // Ticks before any ware id is set do nothing.
        if (owner.currentWareId != null) {
            owner.tradeData.runKeyedTask(owner.currentWareId);
        }
    }
}
