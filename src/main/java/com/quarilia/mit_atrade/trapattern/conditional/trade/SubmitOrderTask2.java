/*
 * Runnable behind XgTradeHelper.submitOrder that passes the order map as given to NfxgApi.a1035
 * and posts the reply as what 10006.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class SubmitOrderTask2 implements Runnable
{
	final XgTradeHelper trader;
	private Map order;

	public SubmitOrderTask2(XgTradeHelper tradeHelper, Map order)
	{
		trader = tradeHelper;
		this.order = order;
	}

	public final void run()
	{
		Message msg = trader.handler.obtainMessage(10006);

		Map result = new HashMap();
		NfxgApi api = new NfxgApi();
		try
		{
			result = api.a1035(this.order);
			// Set only when the call returns; on an exception the error is logged and the message
			// goes out with obj null.
			msg.obj = result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error("XGTradeHelper", "下单发生异常" + e.getMessage());
		}

		msg.sendToTarget();
	}
}
