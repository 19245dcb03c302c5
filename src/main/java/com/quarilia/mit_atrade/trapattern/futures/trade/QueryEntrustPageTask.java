/*
 * Fetches one page of entrust records, 20 rows per page, using the helper's stored login. The
 * result is posted with what 10009.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryEntrustPageTask implements Runnable {

	final TradeHelper helper;
	private int page;

	public QueryEntrustPageTask(TradeHelper helper, int page) {
		this.helper = helper;
		this.page = page;
	}

	@Override
	public final void run() {
		JqTradeApi tradeApi = new JqTradeApi();
		Message message = helper.handler
				.obtainMessage(10009);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("TRADERID", helper.loginInfo.getName());
		requestMap.put("TRADEPWD", helper.loginInfo.getAlias());
		requestMap.put("ROWS", "20");
		requestMap.put("PAGE", page + "");
		try {
			// Whatever queryEntrusts returns is posted as is. When it throws, obj stays unset but
			// the message is still sent, so the handler always hears back.
			message.obj = tradeApi.queryEntrusts(requestMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		message.sendToTarget();
	}
}
