/*
 * Queries the account on a pool thread and posts the result to the helper's handler with what
 * 10001. Credentials are read from the app config for TradeType.JQ each time run executes, not
 * from the helper's loginInfo captured at construction.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryAccountTask implements Runnable {

	final TradeHelper helper;

	QueryAccountTask(TradeHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		Message msg = helper.handler.obtainMessage();
		msg.what = 10001;
		Map<String, String> response = new HashMap<String, String>();

		JqTradeApi tradeApi = new JqTradeApi();
		Map<String, String> requestMap = new HashMap<String, String>();
		PatternInfo info = ATradeApp.appConfig
				.getPatternInfo(TradeType.JQ);
		requestMap.put("TRADERID", info.getName());
		requestMap.put("TRADEPWD", info.getAlias());
		try {
			response = tradeApi.queryAccount(requestMap);
			// A null result is swapped for an empty map, and a thrown exception leaves the initial
			// empty map in place. Either way the handler always receives a non-null map.
			if (null == response) {
				response = new HashMap<String, String>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.obj = response;
		msg.sendToTarget();
	}
}
