/*
 * Runnable that sends an order modification through OtcTradeApi with the caller's parameters and
 * posts the reply to the requester's handler as message 10007. When the call throws, an empty map
 * is posted in its place.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.HashMap;
import java.util.Map;

/** 订单修改线程 */
final class OrderModifyTask implements Runnable {
	final OtcTradeRequester helper;
	private Map<String, String> params;

	/**
	 * 订单修改线程
	 * 
	 * @param params
	 *            参数集
	 */
	public OrderModifyTask(OtcTradeRequester helper, Map<String, String> params) {
		this.helper = helper;
		this.params = params;
	}

	@Override
	public final void run() {
		Message m = helper.handler.obtainMessage(10007);
		Map<String, Object> responseData = new HashMap<String, Object>();
		OtcTradeApi tradeAdapter = new OtcTradeApi();
		try {
			responseData = tradeAdapter.modifyOrder(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		m.obj = responseData;
		m.sendToTarget();
	}
}
