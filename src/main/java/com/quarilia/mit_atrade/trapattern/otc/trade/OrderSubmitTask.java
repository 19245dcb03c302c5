/*
 * Runnable that submits an order through OtcTradeApi with the caller's parameters and posts the
 * reply to the requester's handler as message 10008. When the call throws, an empty map is posted
 * in its place.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.HashMap;
import java.util.Map;

/** 下单交易线程 */
final class OrderSubmitTask implements Runnable {
	final OtcTradeRequester helper;
	private Map<String, String> params;

	/**
	 * 下单交易线程
	 * 
	 * @param params
	 *            参数集
	 */
	public OrderSubmitTask(OtcTradeRequester helper, Map<String, String> params) {
		this.helper = helper;
		this.params = params;
	}

	@Override
	public final void run() {
		Message m = helper.handler.obtainMessage(10008);
		Map<String, Object> responseData = new HashMap<String, Object>();
		OtcTradeApi tradeAdapter = new OtcTradeApi();
		try {
			responseData = tradeAdapter.submitOrder(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		m.obj = responseData;
		m.sendToTarget();
	}
}
