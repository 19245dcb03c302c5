/*
 * Queries the account's own detail through TzpTradeApi, using the trade manager's account name and
 * alias, and posts the result under code 10009.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取我的资金信息
 */
final class QueryFundsTask implements Runnable {
	final TradeDataManager tradeHelper;

	QueryFundsTask(TradeDataManager tradeHelper) {
		this.tradeHelper = tradeHelper;
	}

	@Override
	public final void run() {
		TzpTradeApi api = new TzpTradeApi();
		Message msg = tradeHelper.handler.obtainMessage();
		msg.what = 10009;
		Map ret = new HashMap();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", tradeHelper.account.getName());
		params.put("TRADEPWD", tradeHelper.account.getAlias());
		try {
			ret = api.queryOwnDetail(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// obj is set outside the try, so after an exception the receiver gets the empty HashMap
		// made above rather than null.
		msg.obj = ret;
		msg.sendToTarget();
	}
}
