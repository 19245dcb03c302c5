/*
 * Runnable that asks MarketAction for the tick details of one ware, passed as WARES. It posts the
 * reply, or an empty map if the call throws, to the requester's handler as message 10005;
 * queryWare starts it on the shared pool.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;

import com.quarilia.mit_atrade.market.MarketAction;

import java.util.HashMap;
import java.util.Map;

/** 商品查询线程 */
final class WareQueryTask implements Runnable {
	private String wareId;
	final OtcTradeRequester helper;

	/**
	 * 商品查询线程
	 * 
	 * @param wareId
	 */
	public WareQueryTask(OtcTradeRequester helper, String wareId) {
		this.helper = helper;
		this.wareId = wareId;
	}

	@Override
	public final void run() {
		Message m = helper.handler.obtainMessage(10005);
		Map<String, Object> responseData = new HashMap<String, Object>();
		MarketAction marketAction = new MarketAction();
		Map<String, String> params = new HashMap<String, String>();
		params.put("WARES", wareId);
		try {
			responseData = marketAction.queryTickDetails(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		m.obj = responseData;
		m.sendToTarget();
	}
}
