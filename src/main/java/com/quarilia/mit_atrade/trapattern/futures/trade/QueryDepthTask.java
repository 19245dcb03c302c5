/*
 * Loads the depth quote of one ware through MarketAction and posts it with what 10005. Unlike the
 * other tasks, it sends only WAREID and no credentials.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.market.MarketAction;

import java.util.HashMap;
import java.util.Map;

final class QueryDepthTask implements Runnable {

	final TradeHelper helper;
	private String wareId;

	public QueryDepthTask(TradeHelper helper, String wareId) {
		this.helper = helper;
		this.wareId = wareId;
	}

	@Override
	public final void run() {
		Message msg = helper.handler.obtainMessage();
		msg.what = 10005;

		MarketAction action = new MarketAction();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("WAREID", wareId);
		try {
			Map<String, ?> resultMap = action.queryTrades(requestMap);
			msg.obj = resultMap;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("TradeHelper", "获取品种五档行情发生异常" + e.getMessage());
		}
		msg.sendToTarget();
	}
}
