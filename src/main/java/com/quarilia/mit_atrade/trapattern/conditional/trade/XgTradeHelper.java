/*
 * Front for the NFXG trade calls: each public query or order method wraps its arguments in one
 * Runnable task and hands it to a shared thread pool, and each task reports back by posting a
 * Message with its own what code to the Handler given to the constructor. Tasks read the handler
 * and, in several cases, the account field directly, and the constructor sets both before any
 * method can be called. Since all tasks share one handler, callers tell the replies apart by
 * msg.what.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Handler;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class XgTradeHelper
{
	/**
	 * One static pool of four threads is shared by every XgTradeHelper, so at most four tasks on
	 * it run at once and further ones wait in its queue.
	 */
	public static ExecutorService executor;

	PatternInfo account;

	Handler handler;

	static
	{
		executor = Executors.newFixedThreadPool(4);
	}

	/**
	 * Five placeholder rows with PRICE and QTY "0", named 买1 up to 买5.
	 */
	public static ArrayList buildBuyRows()
	{
		ArrayList<Map> rows =  new ArrayList<Map>();

		for (int i = 1; i <= 5; i++)
		{
			Map<String, String> item = new HashMap<String, String>();

			item.put("NAME", "买" + i);
			item.put("PRICE", "0");
			item.put("QTY", "0");
			
			rows.add(item);
		}

		return rows;
	}

	/**
	 * Same placeholders in reverse order, 卖5 down to 卖1, so the first row is level 5.
	 */
	public static ArrayList buildSellRows()
	{
		ArrayList<Map> rows =  new ArrayList<Map>();

		for (int i = 5; i > 0; i--)
		{
			Map<String, String> item = new HashMap<String, String>();

			item.put("NAME", "卖" + i);
			item.put("PRICE", "0");
			item.put("QTY", "0");

			rows.add(item);
		}

		return rows;
	}

	/**
	 * account is fetched once here and read by the tasks through trader.account.
	 */
	public XgTradeHelper(Handler uiHandler)
	{
		handler = uiHandler;
		account = ATradeApp.appConfig.getPatternInfo(TradeType.NFXG);
	}

	public final PatternInfo getAccount()
	{
		return account;
	}

	public final void queryPage(int pageNo)
	{
		executor.execute(new QueryPageTask(this, pageNo));
	}

	public final void queryQuote(String wareId)
	{
		// Uses submit rather than execute; the returned Future is dropped, so anything thrown out
		// of run is held in it instead of reaching the pool thread.
		executor.submit(new QueryQuoteTask(this, wareId));
	}

	public final void submitOrder(Map order)
	{
		executor.execute(new SubmitOrderTask2(this, order));
	}

	public final void cancelOrders(Set serialNos, String token)
	{
		executor.execute(new BatchCancelTask(this, serialNos, token));
	}

	public final void queryAccount()
	{
		executor.execute(new QueryAccountTask2(this));
	}

	public final void queryFiveLevel(String wareId)
	{
		executor.execute(new FiveLevelQuoteTask(this, wareId));
	}

	public final void queryHoldings()
	{
		executor.execute(new QueryHoldingsTask(this));
	}

	public final void queryOrders()
	{
		executor.execute(new QueryOrdersTask(this));
	}
}
