/*
 * Queries funds with the helper's stored credentials on a pool thread and posts the resulting map
 * with what 10011.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryFundsTask implements Runnable {

	final TradeHelper helper;

	QueryFundsTask(TradeHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		JqTradeApi tradeApi = new JqTradeApi();
		Message message = helper.handler.obtainMessage();
		message.what = 10011;
		// Starts as an empty map, so a thrown exception still posts a map rather than nothing.
		Map<String, String> response = new HashMap<String, String>();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("TRADERID", helper.loginInfo.getName());
		requestMap.put("TRADEPWD", helper.loginInfo.getAlias());
		try {
			response = tradeApi.queryFunds(requestMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		message.obj = response;
		message.sendToTarget();
	}
}
