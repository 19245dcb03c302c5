/*
 * Asks MarketAction.queryTrades for the ware whose id it was given and posts the result to the
 * trade manager's handler under code 10005.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.market.MarketAction;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询品种五档行情
 */
final class QueryDepthTask implements Runnable {
	final TradeDataManager tradeHelper;
	private String wareId;

	public QueryDepthTask(TradeDataManager tradeHelper, String wareId) {
		this.tradeHelper = tradeHelper;
		this.wareId = wareId;
	}

	@Override
	public final void run() {
		// The code is set on the message after obtaining it; this is the same as passing it to
		// obtainMessage.
		Message msg = tradeHelper.handler.obtainMessage();
		msg.what = 10005;
		Map ret = new HashMap();
		MarketAction action = new MarketAction();
		Map<String, String> params = new HashMap<String, String>();
		params.put("WAREID", wareId);
		try {
			ret = action.queryTrades(params);
			msg.obj = ret;
		} catch (Exception e) {
			// On error the exception is logged, obj stays null, and the message is still sent
			// below.
			e.printStackTrace();
			Logger.error("TzpTradeHelper", "获取品种五档行情发生异常" + e.getMessage());
		}

		msg.sendToTarget();
	}
}
