/*
 * Holds the OTC session and a Handler, and hands query and order work to a shared pool of worker
 * threads; each task posts its result back to that Handler as a message. Static helpers set the
 * sort direction on a request and decide from the cached ware list whether a ware can be traded.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.OrderRequest;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OtcTradeRequester {
	/** 线程池 **/
	public static ExecutorService executor = Executors.newFixedThreadPool(4);
	PatternInfo session;
	Handler handler;

	/**
	 * Leaves handler null, so only getSession and the static helpers work; the tasks started by
	 * the query methods call obtainMessage on the handler.
	 */
	public OtcTradeRequester() {
		this.session = ATradeApp.appConfig.getPatternInfo(TradeType.OTC);
	}

	/**
	 * Tasks started from this instance post their results through this handler.
	 */
	public OtcTradeRequester(Handler handler) {
		this.handler = handler;
		this.session = ATradeApp.appConfig.getPatternInfo(TradeType.OTC);
	}

	/**
	 * 正序倒序时变换相应箭头
	 * 
	 * @param iv
	 */
	public static void setSortState(OrderRequest req, ImageButton iv,int sortOrder, String sortField,
												BaseListAdapter adapter) {
		// A sortOrder of 1 means ascending; any other value, 0 included, means descending. A null
		// ImageButton updates only the request.
		if (sortOrder == 1) {
			if(iv != null)
				iv.setImageResource(R.drawable.ic_arrow_up);
			req.sortOrder = OrderRequest.ORDER_ASC;
		} else {
			if(iv != null)
				iv.setImageResource(R.drawable.ic_arrow_down);
			req.sortOrder = OrderRequest.ORDER_DESC;
		}

		if(iv != null) iv.setVisibility(View.VISIBLE);
		req.sortKey = sortField;
		req.adapter = adapter;
	}

	/**
	 * 判断商品是否可以交易 + ATradeApp.params：本地缓存最新的商品列表详情
	 */
	public static boolean isWareTradable(String wareId, int type) {
		// 初始化该商品可以交易
		boolean tradable = true;
		// 判断商品列表详情里是否含有信息
		if (ATradeApp.params == null || ATradeApp.params.size() <= 0)
			return tradable;
		Map<String, Object> detailMap;
		for (int i = 0; i < ATradeApp.params.size(); i++) {
			// The loop looks up the same wareId on each pass, so every pass reaches the same
			// answer; a missing entry makes detailMap null and the pass is skipped.
			detailMap = (Map<String, Object>) ATradeApp.params.get(wareId);
			// An entry whose WARENO differs from wareId counts as missing, so an unknown ware
			// stays tradable.
			if (detailMap == null || !wareId.equals(detailMap.get("WARENO")))
				continue;
			// Status "2" blocks trading for every type; otherwise type 1 needs ISPRICEFLAT "1",
			// type 2 needs ISMKFLAT "1", and any other type stays tradable.
			if ("2".equals(detailMap.get("WARESTATUS"))) {
				tradable = false;
			} else {
				switch (type) {
				case 1:
					if (!"1".equals(detailMap.get("ISPRICEFLAT")))
						tradable = false;
					break;
				case 2:
					if (!"1".equals(detailMap.get("ISMKFLAT")))
						tradable = false;
					break;
				}
			}
		}
		return tradable;
	}

	// ===========================Getter&Setter==============================

	/**
	 * @return the session
	 */
	public final PatternInfo getSession() {
		return session;
	}

	// ==========================Public Methods=============================
	/**
	 * 分页查询历史合约
	 * 
	 */
	public final void queryPage(int page) {
		// The reply arrives on the handler as message 10004 and holds up to 20 rows for the given
		// page.
		executor.execute(new PageQueryTask(this, page));
	}

	/**
	 * 查询商品参数
	 * 
	 */
	public final void queryWare(String wareId) {
		// The reply arrives on the handler as message 10005.
		executor.execute(new WareQueryTask(this, wareId));
	}

	/**
	 * 下单交易
	 * 
	 */
	public final void submitOrder(Map<String, String> params) {
		executor.execute(new OrderSubmitTask(this, params));
	}
}
