/*
 * Cancels a batch of orders on a pool thread and posts the outcome to the helper's handler with
 * what 10008. Each entry of the set is split on commas, with index 0 taken as the order number and
 * index 1 as the ware id. The two columns are joined into parallel comma lists and sent in one
 * request.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class CancelOrdersTask implements Runnable {

	final TradeHelper helper;
	/**
	 * Entries are read as "orderNo,wareId". Both lists are built in the same loop, so the order
	 * numbers and ware ids stay aligned position by position.
	 */
	private Set<String> orders;

	public CancelOrdersTask(TradeHelper helper, Set<String> orders) {
		this.helper = helper;
		this.orders = orders;
	}

	@Override
	public final void run() {
		Message msg = helper.handler.obtainMessage(10008);
		Map<String, String> response = new HashMap<String, String>();

		JqTradeApi tradeApi = new JqTradeApi();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("TRADERID", helper.loginInfo.getName());
		requestMap.put("TRADEPWD", helper.loginInfo.getAlias());
		StringBuilder wareIds = new StringBuilder("");
		StringBuilder orderNos = new StringBuilder("");
		// With an empty set no request is made and no message is posted.
		if (orders.size() > 0) {
			for (String order : orders) {
				String[] orderInfos = order.split(",");
				wareIds.append(orderInfos[1] + ",");
				orderNos.append(orderInfos[0] + ",");
			}
			// Each append leaves a trailing comma that substring drops. For example, entries
			// "A1,W1" and "A2,W2" give WAREID "W1,W2" and ORDERNO "A1,A2".
			String wareIdsStr = wareIds.toString();
			String orderNosStr = orderNos.toString();
			requestMap.put("WAREID",
					wareIdsStr.substring(0, wareIdsStr.length() - 1));
			requestMap.put("ORDERNO",
					orderNosStr.substring(0, orderNosStr.length() - 1));
			try {
				response = tradeApi.cancelOrders(requestMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.obj = response;
			msg.sendToTarget();
		}
	}
}
