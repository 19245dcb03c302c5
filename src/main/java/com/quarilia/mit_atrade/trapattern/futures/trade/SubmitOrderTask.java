/*
 * Submits an order built by the caller and posts the API result with what 10003. Nothing is added
 * to params here, so the caller supplies every field sent.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.Map;

final class SubmitOrderTask implements Runnable {
	final TradeHelper helper;
	private Map<String, String> params;

	public SubmitOrderTask(TradeHelper helper, Map<String, String> params) {
		this.helper = helper;
		this.params = params;
	}

	@Override
	public final void run() {
		Message message = helper.handler
				.obtainMessage(10003);
		JqTradeApi tradeApi = new JqTradeApi();
		try {
			message.obj = tradeApi.submitOrder(params);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("TradeHelper", "下单发生异常" + e.getMessage());
		}
		message.sendToTarget();
	}

}
