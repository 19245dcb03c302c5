/*
 * Runnable behind XgTradeHelper.queryOrders that sends the helper's TRADERID and TRADEPWD to
 * NfxgApi.a1037 and posts the reply to its handler as what 10007.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class QueryOrdersTask implements Runnable
{
	final XgTradeHelper trader;

	QueryOrdersTask(XgTradeHelper trader)
	{
		this.trader = trader;
	}

	public final void run()
	{
		NfxgApi api = new NfxgApi();

		Message msg = trader.handler.obtainMessage();
		msg.what = 10007;

		Map result = new HashMap();
		Map params = new HashMap();
		params.put("TRADERID", trader.account.getName());
		params.put("TRADEPWD", trader.account.getAlias());

		try {

			result = api.a1037(params);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// If a1037 throws, the empty map created before the call is what gets posted.
		msg.obj = result;
		msg.sendToTarget();
	}
}
