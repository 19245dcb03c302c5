/*
 * Looks up the status of a set of orders. Each entry in the set is a comma-separated string of
 * order number, ware id and order date; the task splits them, joins each kind into its own comma
 * list, and sends the three lists with the account to TzpTradeApi.queryOrderStatus, posting the
 * result as message 10008.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Message;

import com.quarilia.mit_atrade.trapattern.tzp.TzpTradeApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 查询当前委托单
 */
final class QueryOrderStatusTask implements Runnable {
	final TradeDataManager tradeHelper;
	private Set selectedOrders;

	public QueryOrderStatusTask(TradeDataManager tradeHelper,
			Set selectedOrders) {
		this.tradeHelper = tradeHelper;
		this.selectedOrders = selectedOrders;
	}

	@Override
	public final void run() {
		Message msg = tradeHelper.handler.obtainMessage(10008);
		Map ret = new HashMap();
		TzpTradeApi api = new TzpTradeApi();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("TRADERID", tradeHelper.account.getName());
		params.put("TRADEPWD", tradeHelper.account.getAlias());
		// 多个WAREID和ORDERNO用逗号隔开(这个是拼凑请求参数)
		StringBuilder warids = new StringBuilder("");
		StringBuilder nos = new StringBuilder("");
		StringBuilder dates = new StringBuilder("");
		// With an empty set no request is made and no message is sent at all.
		if (selectedOrders.size() > 0) {
			for (Object obj : selectedOrders) {
				String orderInfo = (String) obj;
				// Index 0 is the order number, 1 the ware id and 2 the date; an entry with fewer
				// than three fields throws here, outside the try.
				String[] infoSets = orderInfo.split(",");
				warids.append(infoSets[1] + ",");
				nos.append(infoSets[0] + ",");
				dates.append(infoSets[2] + ",");
			}
			String wareIdList = warids.toString();
			String orderNoList = nos.toString();
			String dateList = dates.toString();

			// Each builder ends with a trailing comma that the substring drops; e.g. two orders
			// give WAREID as "w1,w2". All three lists come from one loop, so the n-th item of each
			// belongs to the same order.
			params.put("WAREID",
					wareIdList.substring(0, wareIdList.length() - 1));
			params.put("ORDERNO",
					orderNoList.substring(0, orderNoList.length() - 1));
			params.put("ORDERDATE",
					dateList.substring(0, dateList.length() - 1));

			try {
				ret = api.queryOrderStatus(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After an exception obj is the empty map, not null.
			msg.obj = ret;
			msg.sendToTarget();
		}
	}
}
