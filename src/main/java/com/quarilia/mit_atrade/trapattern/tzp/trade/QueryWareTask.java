/*
 * Fetches information on a single ware through TzpTradeApi and posts the response to the trade
 * manager's handler under code 10010. Credentials come from the app config's TZP pattern info when
 * the task runs, and the result is never null.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取品种信息
 */

final class QueryWareTask implements Runnable {
	final TradeDataManager tradeHelper;
	private String wareId;

	public QueryWareTask(TradeDataManager tradeHelper, String wareId) {
		this.tradeHelper = tradeHelper;
		this.wareId = wareId;
	}

	@Override
	public final void run() {
		Message msg = tradeHelper.handler.obtainMessage();
		msg.what = 10010;
		Map ret = new HashMap();
		TzpTradeApi api = new TzpTradeApi();

		Map<String, String> params = new HashMap<String, String>();
		// Looked up at run time from the app config, not from the trade manager's account as the
		// account query tasks do.
		PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(TradeType.TZP);
		params.put("TRADERID", patternInfo.getName());
		params.put("TRADEPWD", patternInfo.getAlias());
		params.put("WAREID", wareId);
		try {
			ret = api.queryWare(params);
			// Null becomes an empty map; after an exception the empty map made above is sent, so
			// obj is a map on every path.
			if (ret == null) {
				ret = new HashMap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		msg.obj = ret;
		msg.sendToTarget();
	}

}
