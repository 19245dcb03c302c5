/*
 * Runnable behind XgTradeHelper.queryPage that asks NfxgApi.a1038 for one page with the helper's
 * account and posts the reply as what 10009.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import java.util.HashMap;
import java.util.Map;

final class QueryPageTask implements Runnable
{
	final XgTradeHelper trader;
	private int page;

	public QueryPageTask(XgTradeHelper XgTradeHelper, int page)
	{
		trader = XgTradeHelper;
		this.page = page;
	}

	public final void run()
	{
		NfxgApi api = new NfxgApi();

		Message msg = trader.handler.obtainMessage();
		msg.what = 10009;

		Map result = new HashMap();
		Map params = new HashMap();
		params.put("TRADERID", trader.account.getName());
		params.put("TRADEPWD", trader.account.getAlias());
		// Page size is fixed at 20 rows; PAGE is sent as text, so page 3 becomes "3".
		params.put("ROWS", "20");
		params.put("PAGE", "" + this.page);
		try
		{

			result = api.a1038(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// An exception leaves the empty map in place.
		msg.obj = result;
		msg.sendToTarget();
	}
}
