/*
 * Runnable behind XgTradeHelper.queryFiveLevel that asks MarketAction.queryTrades about the given
 * WAREID and posts the reply to the helper's handler as what 10005.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.market.MarketAction;

import java.util.HashMap;
import java.util.Map;

final class FiveLevelQuoteTask implements Runnable
{
	final XgTradeHelper trader;
	private String wareId;

	public FiveLevelQuoteTask(XgTradeHelper trader, String wareId)
	{
		this.trader = trader;
		this.wareId = wareId;
	}

	public final void run()
	{
		Message msg = trader.handler.obtainMessage();
		msg.what = 10005;

		Map result = new HashMap();
		MarketAction api = new MarketAction();
		Map params = new HashMap();
		params.put("WAREID", wareId);

		try
		{
			result = api.queryTrades(params);
			// obj is set only when the call returns; after an exception the message still goes
			// out, with obj null.
			msg.obj = result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("XGTradeHelper", "获取品种五档行情发生异常" + e.getMessage());
		}
		msg.sendToTarget();
	}
}
