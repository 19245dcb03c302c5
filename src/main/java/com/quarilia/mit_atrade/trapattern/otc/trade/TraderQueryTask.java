/*
 * Runnable that queries trader details using the session's code, name and alias with a QUERYSEQ of
 * "0". It posts the reply, or an empty map if the call throws, to the requester's handler as
 * message 10001.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.HashMap;
import java.util.Map;

/** 交易员查询线程 */
final class TraderQueryTask implements Runnable {
	final OtcTradeRequester helper;

	/**
	 * 交易员查询线程
	 * 
	 * @param helper
	 */
	TraderQueryTask(OtcTradeRequester helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		// The requester must have been built with a Handler; otherwise handler is null here.
		Message m = helper.handler.obtainMessage(10001);
		Map<String, Object> responseData = new HashMap<String, Object>();
		OtcTradeApi tradeAdapter = new OtcTradeApi();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", helper.session.code);
		params.put("TRADERNO", helper.session.getName());
		params.put("TRADEPWD", helper.session.getAlias());
		params.put("QUERYSEQ", "0");
		try {
			responseData = tradeAdapter.queryTrader(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		m.obj = responseData;
		m.sendToTarget();
	}
}
