/*
 * Looks up details for one ware id and posts them with what 10002 to the helper's handler. Like
 * the account task, it reads the JQ credentials from the app config at run time instead of using
 * the helper's loginInfo.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 查品种任务
 */
final class QueryWareInfoTask implements Runnable {

	final TradeHelper helper;
	private String wareId;

	public QueryWareInfoTask(TradeHelper helper, String wareId) {
		this.helper = helper;
		this.wareId = wareId;
	}

	@Override
	public final void run() {
		Message msg = helper.handler.obtainMessage();
		msg.what = 10002;
		Map<String, String> response = new HashMap<String, String>();

		JqTradeApi tradeApi = new JqTradeApi();
		Map<String, String> requestMap = new HashMap<String, String>();
		PatternInfo info = ATradeApp.appConfig
				.getPatternInfo(TradeType.JQ);
		requestMap.put("TRADERID", info.getName());
		requestMap.put("TRADEPWD", info.getAlias());
		requestMap.put("WAREID", wareId);

		try {
			response = tradeApi.queryWareInfo(requestMap);
			// A null result or an exception both end with an empty map being posted, so the
			// handler can read keys without a null check.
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
