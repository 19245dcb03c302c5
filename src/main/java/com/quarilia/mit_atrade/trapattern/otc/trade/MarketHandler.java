/*
 * Handler that passes every message, unchanged and together with its screen, to
 * OtcAtyTransMarketCP.access$2800 on the thread of the Looper it was created on.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;

/**
 * 下单界面处理器
 */
final class MarketHandler extends android.os.Handler {
	final OtcAtyTransMarketCP activity;

	MarketHandler(OtcAtyTransMarketCP activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		OtcAtyTransMarketCP.access$2800(activity, paramMessage);
	}
}
