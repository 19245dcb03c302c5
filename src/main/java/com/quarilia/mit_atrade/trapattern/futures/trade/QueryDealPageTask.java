/*
 * Fetches one page of deal records, 20 rows per page, using the helper's stored login. The result
 * is posted to the helper's handler with what 10010.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryDealPageTask implements Runnable {

	final TradeHelper helper;
	private int page;

	public QueryDealPageTask(TradeHelper helper, int page) {
		this.helper = helper;
		this.page = page;
	}

	@Override
	public final void run() {
		JqTradeApi tradeApi = new JqTradeApi();
		Message message = helper.handler
				.obtainMessage(10010);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("TRADERID", helper.loginInfo.getName());
		requestMap.put("TRADEPWD", helper.loginInfo.getAlias());
		requestMap.put("ROWS", "20");
		// The page number is sent as text, so page 3 goes out as "3".
		requestMap.put("PAGE", page + "");
		try {
			message.obj = tradeApi.queryDeals(requestMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		message.sendToTarget();
	}
}
