/*
 * Runnable run on XgTradeHelper's pool that joins a set of serial numbers into one comma-separated
 * SERIALNO value, sends it with the helper account's TRADERID and TRADEPWD and the given TOKEN to
 * NfxgApi.a1036, and posts the reply to the helper's handler as what 10011.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class BatchCancelTask implements Runnable
{
	final XgTradeHelper trader;
	private Set<String> serialNos;

	private String token;

	public BatchCancelTask(XgTradeHelper tradeHelper, Set<String> serialNos, String token)
	{
		trader = tradeHelper;
		this.serialNos = serialNos;
		this.token = token;
	}

	public final void run()
	{
		Message msg = trader.handler.obtainMessage(10011);
		
		Map result = new HashMap();
		NfxgApi api = new NfxgApi();
		Map params = new HashMap();
		
		params.put("TRADERID", trader.account.getName());
		params.put("TRADEPWD", trader.account.getAlias());
		params.put("TOKEN", token);
		String v1 = "";
		// An empty set sends no request and posts no message at all.
		if (this.serialNos.size() > 0)
		{
			for (String str : serialNos)
				v1 = v1 + str + ",";

			// Drops the trailing comma: a set holding A1 and B2 builds "A1,B2," and becomes
			// "A1,B2", in the set's iteration order.
			v1 = v1.substring(0, v1.toString().length() - 1);
			params.put("SERIALNO", v1);

			try
			{
				result = api.a1036(params);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// After an exception the empty map made before the call is what gets posted.
			msg.obj = result;
			msg.sendToTarget();
		}
	}
}
