/*
 * Runnable behind XgTradeHelper.queryHoldings that sends the helper's account id and password to
 * NfxgApi.a1007 and posts the reply as what 10004.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class QueryHoldingsTask implements Runnable
{
	final XgTradeHelper trader;

	QueryHoldingsTask(XgTradeHelper trader)
	{
		this.trader = trader;
	}

	public final void run()
	{
		NfxgApi api = new NfxgApi();

		Message msg = trader.handler.obtainMessage();
		msg.what = 10004;

		Map result = new HashMap();
		Map params = new HashMap();
		params.put("TRADERID", trader.account.getName());
		params.put("TRADEPWD", trader.account.getAlias());

		try
		{
			result = api.a1007(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// After an exception the empty map built up front is sent; a null reply from a1007 is
		// passed on as it is.
		msg.obj = result;
		msg.sendToTarget();
	}
}
