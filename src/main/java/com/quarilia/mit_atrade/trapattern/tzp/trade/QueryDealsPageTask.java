/*
 * Fetches one page of deals for the trade manager's account and posts the raw response to its
 * handler as message 10012, which DealDetailHandler merges into the deal list.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页查询成交信息
 */
final class QueryDealsPageTask implements Runnable {
	private int page;
	final TradeDataManager tradeHelper;

	public QueryDealsPageTask(TradeDataManager tradeHelper, int page) {
		this.tradeHelper = tradeHelper;
		this.page = page;
	}

	@Override
	public final void run() {
		TzpTradeApi api = new TzpTradeApi();
		Message msg = tradeHelper.handler.obtainMessage(10012);
		Map ret = new HashMap();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", tradeHelper.account.getName());
		params.put("TRADEPWD", tradeHelper.account.getAlias());
		// 20 rows per page; DealDetailHandler's 60-row window and its 20-row trims depend on this
		// size.
		params.put("ROWS", "20");
		params.put("PAGE", page + "");
		try {
			ret = api.queryDeals(params);
			msg.obj = ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the query threw, obj is null and the handler merges nothing, only ending the
		// refresh.
		msg.sendToTarget();
	}
}
