/*
 * Runnable behind XgTradeHelper.queryAccount that calls NfxgApi.a1009 with the NFXG account's
 * TRADERID and TRADEPWD and posts the reply as what 10001.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class QueryAccountTask2 implements Runnable
{
	final XgTradeHelper trader;

	QueryAccountTask2(XgTradeHelper XGTradeHelper)
	{
		trader = XGTradeHelper;
	}

	public final void run()
	{
		Message msg = trader.handler.obtainMessage();
		msg.what = 10001;

		Map result = new HashMap();
		NfxgApi api = new NfxgApi();
		Map params = new HashMap();

		// Reads the account from the app config at run time rather than using trader.account.
		PatternInfo account = ATradeApp.appConfig.getPatternInfo(TradeType.NFXG);
		params.put("TRADERID", account.getName());
		params.put("TRADEPWD", account.getAlias());

		try
		{
			result = api.a1009(params);
			// A null reply and an exception both leave an empty map, so obj is always a non-null
			// Map.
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
