/*
 * Runs a cancel request through TzpTradeApi with the given parameter map on whatever thread runs
 * it, and posts the response to the trade manager's handler as message 10011.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

final class CancelOrderTask implements Runnable {
	final TradeDataManager tradeHelper;
	private Map params;

	public CancelOrderTask(TradeDataManager tradeHelper, Map params) {
		this.tradeHelper = tradeHelper;
		this.params = params;
	}

	@Override
	public final void run() {
		// The message is taken before the call, so it can be sent whether or not the request
		// succeeds.
		Message msg = tradeHelper.handler.obtainMessage(10011);
		Map ret = new HashMap();
		TzpTradeApi api = new TzpTradeApi();
		try {
			ret = api.cancelOrder(params);
			msg.obj = ret;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("TzpTradeHelper", "下单发生异常" + e.getMessage());
		}
		// Sent on both paths; when the call threw, obj is still null and the receiver gets no
		// response map.
		msg.sendToTarget();
	}

}
