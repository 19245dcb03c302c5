/*
 * Runnable that queries the order list through OtcTradeApi with the caller's parameters and posts
 * the reply to the requester's handler as message 10006. If the call throws, an empty map is
 * posted instead, so the handler still gets a reply.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.HashMap;
import java.util.Map;

/** 持仓，倉单，履约申请，提货，转让申请，兑换现货列表查询线程 */
final class OrderListTask implements Runnable {
	final OtcTradeRequester helper;
	private Map<String, String> params;

	/**
	 * 持仓，倉单，履约申请，提货，转让申请，兑换现货列表查询线程
	 * 
	 * @param params
	 *            参数集
	 */
	public OrderListTask(OtcTradeRequester helper, Map<String, String> params) {
		this.helper = helper;
		this.params = params;
	}

	@Override
	public final void run() {
		Message m = helper.handler.obtainMessage(10006);
		Map<String, Object> responseData = new HashMap<String, Object>();
		OtcTradeApi tradeAdapter = new OtcTradeApi();
		try {
			responseData = tradeAdapter.queryOrderList(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		m.obj = responseData;
		m.sendToTarget();
	}
}
