/*
 * Runs the K-line screen's fetches on a static pool of four threads shared by every runner. Each
 * task is given this runner, and through it the Handler and the MarketAction. The class also
 * builds placeholder five-level buy and sell lists.
 */
package com.quarilia.mit_atrade.market.activity;

import android.os.Handler;

import com.quarilia.mit_atrade.market.MarketAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * K线界面的异步任务
 *
 */
public final class KLineTaskRunner {
	/**
	 * Indexed by tab position. TabClickListener stores the entry at the selected position as the
	 * period code.
	 */
	public static String[] tabNames = { "EE", "E", "F", "H", "A", "B", "C", "D", "G" };//Tab页标题
	public static int rowCount = 12;
	public static ExecutorService executor;
	Handler handler;
	MarketAction action;

	static {
		// Created once, when the class loads, and never replaced by any code here.
		executor = Executors.newFixedThreadPool(4);
	}

	//构造方法,接受Activity中的句柄
	public KLineTaskRunner(Handler handler) {
		this.handler = handler;
		this.action = new MarketAction();
	}

	/**
	 * Builds rows named 买1 to 买5, each with price and quantity "0".
	 */
	public static ArrayList buyLevels() {
		ArrayList list = new ArrayList();
		for (int i = 1; i <= 5; i++) {
			HashMap item = new HashMap();
			item.put("NAME", "买" + i);
			item.put("PRICE", "0");
			item.put("QTY", "0");
			list.add(item);
		}
		return list;
	}

	public static ArrayList sellLevels() {
		ArrayList list = new ArrayList();
		// Counts down, so the sell list runs from 卖5 to 卖1.
		for (int i = 5; i > 0; i--) {
			HashMap item = new HashMap();
			item.put("NAME", "卖" + i);
			item.put("PRICE", "0");
			item.put("QTY", "0");
			list.add(item);
		}
		return list;
	}

	//加载分时线走势图的任务
	public final void startTask(String wareId) {
		executor.execute(new FetchTimeshareTask(this, wareId));
	}

	public final void loadKLine(String wareId, int tab, String pageIndex) {
		// The page size is always "200"; only the page index varies.
		executor.execute(new FetchKLineTask(this, wareId, tab, "200",
				pageIndex));
	}

	//订阅品种行情
	public final void startSubscribe(String productCode) {
		executor.execute(new FetchQuoteTask(this, productCode));
	}
}
