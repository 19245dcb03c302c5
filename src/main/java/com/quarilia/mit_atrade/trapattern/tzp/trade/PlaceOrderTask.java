/*
 * Submits an order with the given parameter map through TzpTradeApi on whatever thread runs it,
 * then posts message 10013 to the trade manager's handler with the response as obj.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单
 */
final class PlaceOrderTask implements Runnable {
	final TradeDataManager tradeHelper;
	private Map params;

	public PlaceOrderTask(TradeDataManager tradeHelper, Map params) {
		this.tradeHelper = tradeHelper;
		this.params = params;
	}

	@Override
	public final void run() {
		Message msg = tradeHelper.handler.obtainMessage(10013);
		Map ret = new HashMap();
		TzpTradeApi api = new TzpTradeApi();
		try {
			ret = api.placeOrder(params);
			msg.obj = ret;
		} catch (Exception e) {
			// On failure obj stays null, and the message is still sent below, so the receiver
			// hears back in both cases.
			e.printStackTrace();
			Logger.error("TzpTradeHelper", "下单发生异常" + e.getMessage());
		}
		msg.sendToTarget();
	}
}
