/*
 * Fetches the order queue for one ware through TzpTradeApi and posts it to the trade manager's
 * handler under code 10003. It takes the trader name and alias from the app config's TZP pattern
 * info, not from the manager's account.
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
 * 获取委托队列
 */
final class QueryWareOrdersTask implements Runnable {
	final TradeDataManager tradeHelper;
	private String wareId;

	public QueryWareOrdersTask(TradeDataManager tradeHelper, String wareId) {
		this.tradeHelper = tradeHelper;
		this.wareId = wareId;
	}

	@Override
	public final void run() {
		Message msg = tradeHelper.handler.obtainMessage();
		msg.what = 10003;
		Map ret = new HashMap();
		TzpTradeApi api = new TzpTradeApi();

		Map<String, String> params = new HashMap<String, String>();
		// Read when the task runs, so it reflects the config at that moment rather than when the
		// task was built.
		PatternInfo patternInfo = ATradeApp.appConfig.getPatternInfo(TradeType.TZP);
		params.put("TRADERID", patternInfo.getName());
		params.put("TRADEPWD", patternInfo.getAlias());
		params.put("WAREID", wareId);
		try {
			ret = api.queryWareOrders(params);
			// A null response is replaced by an empty map, so the receiver gets a map whether the
			// call returned null or threw.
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
