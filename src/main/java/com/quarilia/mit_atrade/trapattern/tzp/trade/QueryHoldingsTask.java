/*
 * Queries the current holdings for the trade manager's account through TzpTradeApi and posts the
 * response under code 10006.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

// 查询当前持仓订单
final class QueryHoldingsTask implements Runnable {
	final TradeDataManager tradeHelper;

	public QueryHoldingsTask(TradeDataManager tradeHelper) {
		this.tradeHelper = tradeHelper;
	}

	@Override
	public final void run() {
		TzpTradeApi api = new TzpTradeApi();
		Message msg = tradeHelper.handler.obtainMessage();
		msg.what = 10006;
		Map ret = new HashMap();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", tradeHelper.account.getName());
		params.put("TRADEPWD", tradeHelper.account.getAlias());
		try {
			ret = api.queryHoldings(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned after the try, so an exception leaves obj as the empty map; a null returned by
		// the API is passed on as null.
		msg.obj = ret;
		msg.sendToTarget();
	}
}
