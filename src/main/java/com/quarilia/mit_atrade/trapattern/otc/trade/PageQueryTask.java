/*
 * Runnable that requests one page of history contracts, 20 rows per page, using the session's
 * code, name and alias as trader id, number and password. It posts the reply, or an empty map if
 * the call throws, to the requester's handler as message 10004.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.HashMap;
import java.util.Map;

/** 历史合约查询线程 */
final class PageQueryTask implements Runnable {
	final OtcTradeRequester helper;
	private int page;

	/**
	 * 历史合约查询线程
	 * 
	 * @param page
	 *            页碼
	 */
	public PageQueryTask(OtcTradeRequester helper, int page) {
		this.helper = helper;
		this.page = page;
	}

	@Override
	public final void run() {
		OtcTradeApi tradeAdapter = new OtcTradeApi();
		Message msg = helper.handler.obtainMessage();
		msg.what = 10004;
		Map<String, Object> responseData = new HashMap<String, Object>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("TRADERID", helper.session.code);
		params.put("TRADERNO", helper.session.getName());
		params.put("TRADEPWD", helper.session.getAlias());
		params.put("ROWS", "20");
		params.put("PAGE", "" + page);
		try {
			responseData = tradeAdapter.queryPage(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.obj = responseData;
		msg.sendToTarget();
	}
}
