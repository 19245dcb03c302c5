/*
 * Timer task that, on each run, refreshes the activity's quote and then starts the subscription
 * for the current ware id.
 */
package com.quarilia.mit_atrade.market.activity;

import com.quarilia.mit_atrade.ATradeApp;

import java.util.TimerTask;

/**
 * 定时刷新分时、K线与五档明细
 */
final class RefreshTask extends TimerTask {
	final AtyTimesharingKLine activity;

	RefreshTask(AtyTimesharingKLine activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs on the Timer's thread, not on the UI thread.
		activity.refreshQuote();
		activity.quoteRequester.startSubscribe(ATradeApp.appConfig.getWareId());
	}
}
