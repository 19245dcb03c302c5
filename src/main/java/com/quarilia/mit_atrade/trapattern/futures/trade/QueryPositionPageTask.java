/*
 * Fetches one page of positions, 20 rows per page, and posts it with what 10006.
 * PullRefreshListener2 reaches it through TradeHelper.loadPositionPage when the list is pulled up.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

final class QueryPositionPageTask implements Runnable {

	final TradeHelper helper;
	private int page;

	public QueryPositionPageTask(TradeHelper helper, int page) {
		this.helper = helper;
		this.page = page;
	}

	@Override
	public final void run() {
		JqTradeApi tradeApi = new JqTradeApi();
		Message message = helper.handler.obtainMessage();
		message.what = 10006;
		// Posted as is when the query throws. A null return is not replaced here, unlike in the
		// account and ware info tasks.
		Map<String, String> response = new HashMap<String, String>();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("TRADERID", helper.loginInfo.getName());
		requestMap.put("TRADEPWD", helper.loginInfo.getAlias());
		requestMap.put("ROWS", "20");
		requestMap.put("PAGE", page + "");
		try {
			response = tradeApi.queryPositions(requestMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		message.obj = response;
		message.sendToTarget();
	}
}
