/*
 * Runnable behind XgTradeHelper.queryQuote that sends the NFXG account's credentials and one
 * WAREID to NfxgApi.a1010 and posts the reply as what 10002.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class QueryQuoteTask implements Runnable
{
	final XgTradeHelper trader;
	private String wareId;

	public QueryQuoteTask(XgTradeHelper xgTradeHelper, String wareId)
	{
		trader = xgTradeHelper;
		this.wareId = wareId;
	}

	public final void run()
	{
		Message msg = trader.handler.obtainMessage();

		msg.what = 10002;

		Map result = new HashMap();
		NfxgApi api = new NfxgApi();
		Map params = new HashMap();

		// The account comes from the app config at run time, not from trader.account.
		PatternInfo account = ATradeApp.appConfig.getPatternInfo(TradeType.NFXG);
		params.put("TRADERID", account.getName());
		params.put("TRADEPWD", account.getAlias());
		params.put("WAREID", wareId);

		try
		{
			result = api.a1010(params);
			// Null replies and exceptions both end with an empty map, so the handler always gets a
			// Map in obj.
			if (result == null) result = new HashMap();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		msg.obj = result;
		msg.sendToTarget();
	}
}
