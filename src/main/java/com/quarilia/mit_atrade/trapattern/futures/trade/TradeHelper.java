/*
 * Gives trade screens one entry point for background queries. Each load method wraps a task around
 * this helper and queues it on a shared pool. The tasks read the helper's handler and loginInfo
 * and post their results to that handler, each under its own what code, so results arrive in
 * completion order rather than call order. Static helpers set the sort state of list requests and
 * build placeholder depth rows.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TradeHelper {
	/**
	 * Every task posts its result message here; the tasks run on pool threads and use this handler
	 * to hand results back to its looper.
	 */
	Handler handler;
	/**
	 * Read once at construction from the app config. Tasks that use this field do not see later
	 * changes to the config.
	 */
	PatternInfo loginInfo;
	/**
	 * One pool of four threads is shared by every helper instance and by the confirm dialog
	 * listener. At most four queries run at once, and the rest wait in the queue.
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(4);

	/**
	 * 构造函数
	 *
	 * @param handler
	 */
	public TradeHelper(Handler handler) {
		this.handler = handler;
		this.loginInfo = ATradeApp.appConfig.getPatternInfo(TradeType.JQ);
	}

	/**
	 * 系统升降序指标
	 *
	 * @param orderRequest
	 * @param sortBtn
	 * @param sortIndex
	 * @param progressBar
	 * @param sortKey
	 * @param adapter
	 */
	public static void setOrderState(OrderRequest orderRequest,
			ImageButton sortBtn, int sortIndex, ProgressBar progressBar,
			String sortKey, BaseListAdapter adapter) {
		// Only 1 means ascending; 0 or any other value sorts descending.
		if (sortIndex == 1) {
			sortBtn.setImageResource(R.drawable.ic_arrow_up);
			orderRequest.sortOrder = OrderRequest.ORDER_ASC;
		} else {
			sortBtn.setImageResource(R.drawable.ic_arrow_down);
			orderRequest.sortOrder = OrderRequest.ORDER_DESC;
		}
		// Shows the button and the progress bar and fills in the request fields. The request is
		// not sent here; callers execute it afterwards.
		sortBtn.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		orderRequest.sortKey = sortKey;
		orderRequest.adapter = adapter;
		orderRequest.progressBar = progressBar;
	}

	/**
	 * 模拟买一到买五
	 *
	 * @return
	 */
	public static ArrayList mockBuyList() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		// Produces rows 买1 to 买5 in that order, each with PRICE and QTY set to "0".
		for (int i = 1; i <= 5; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("NAME", "买" + i);
			map.put("PRICE", "0");
			map.put("QTY", "0");
			list.add(map);
		}
		return list;
	}

	/**
	 * 模拟卖一到卖五
	 *
	 * @return
	 */
	public static ArrayList mockSellList() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// Counts down, so the rows run 卖5, 卖4, 卖3, 卖2, 卖1, the reverse of the buy list's order.
		for (int i = 5; i > 0;i--) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("NAME", "卖" + i);
			map.put("PRICE", "0");
			map.put("QTY", "0");
			list.add(map);
		}
		return list;
	}

	/**
	 * 获取登录信息
	 * 
	 * @return
	 */
	public final PatternInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * 加载指定页持仓单
	 *
	 * @param page
	 */
	public final void loadPositionPage(int page) {
		executor.execute(new QueryPositionPageTask(this, page));
	}

	/**
	 * 获取持仓单
	 */
	public final void loadHoldings() {
		executor.execute(new QueryHoldingsTask(this));
	}

	/**
	 * 获取品种详情
	 *
	 * @param wareId
	 */
	public final void loadWareInfo(String wareId) {
		// Uses submit rather than execute. The returned Future is dropped, so anything thrown out
		// of run is held in it and not reported.
		executor.submit(new QueryWareInfoTask(this, wareId));
	}

	/**
	 * 获取委托查询数据
	 *
	 * @param page
	 */
	public final void loadEntrustPage(int page) {
		executor.execute(new QueryEntrustPageTask(this, page));
	}
	
	/**
	 * 获取五档信息
	 */
	public final void loadDepth(String wareId) {
		executor.execute(new QueryDepthTask(this, wareId));
	}

	/**
	 * 获取成交查询
	 *
	 * @param page
	 */
	public final void loadDealPage(int page) {
		executor.execute(new QueryDealPageTask(this, page));
	}
}
