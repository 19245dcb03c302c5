/*
 * Handles pushed quote broadcasts for the K-line screen. For each record whose WAREID matches the
 * ware in appConfig, it refreshes the header and the depth levels, then adds the tick to the
 * activity's fixed-length detail list. A new tick fills the first placeholder row, found by an
 * HQTIME containing "-". If there is none, the oldest row is dropped and the tick is appended. Any
 * exception is logged, and the rest of the broadcast is abandoned.
 */
package com.quarilia.mit_atrade.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.time.TimeUtil;
import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情推送接受广播
 * 
 */
  final class QuoteReceiver extends BroadcastReceiver {
	final AtyTimesharingKLine activity;
	QuoteReceiver(AtyTimesharingKLine activity){
		this.activity  = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is only logged.
		if (action.equals("com.quarilia.message_ACTION")) {
			List<MessageRecord> records = (List<MessageRecord>) intent
					.getSerializableExtra("message");
			try {
				// 一、如果接受数据结果不为空
				if (!ListUtil.isEmpty(records)) {
					// Records are handled one at a time. The return inside the loop ends
					// processing for every later record in the same broadcast.
					for (int i = 0; i < records.size(); i++) {
						Map map = records.get(i).getData();
						// 1、如果是当前品种数据
						if (ATradeApp.appConfig.getWareId().equals(
								map.get("WAREID"))) {
							// 2、刷新实时行情头部
							activity.showStockInfo(map);
							// 3、刷新买卖档位价格
							AtyTimesharingKLine.showDepth(activity, map, (String) map.get("SETPRICE"));// 买卖档位
							// 4、行情推送刷新成交明细
							Map tickMap = new HashMap();
							if (MapUtil.isEmpty(map)) {
								Logger.error(AtyTimesharingKLine.TAG, "6、推送数据明细return======>");
								return;
							}
							tickMap.put("NOWNUM", map.get("NOWNUM"));// 成交数量
							// HQTIME is reformatted through TimeUtil.format before it is stored,
							// so stored rows hold formatted times.
							tickMap.put("HQTIME", TimeUtil.format((String) map.get("HQTIME")));// 行情时间
							tickMap.put("NEWPRICE", map.get("NEWPRICE"));// 最新成交价
							// 数据不空，并且成交数量不为0
							if (!ListUtil.isEmpty(activity.dealData)
									&& !"0".equals(tickMap.get("NOWNUM"))) {
								synchronized (activity.dealAdapter) {
									// Example with 12 rows, where row 3 is the first placeholder:
									// the tick is inserted at index 3 (size 13), then index 12 is
									// removed, so the size stays 12. With no placeholder, when j
									// reaches 11, row 0 is removed and the tick appended.
									for (int j = 0; j < activity.dealData.size(); j++) {
										if (((String) ((Map) activity.dealData
												.get(j)).get("HQTIME"))
												.contains("-")) {// 如果容器中数据不足数据行容量
											activity.dealData.add(j, tickMap);// 把最新的分时明细加入容器中
											activity.dealData.remove(activity.dealData.size() - 1);// 容器中的最后一条数据删除
											break;
										} else if (j == activity.dealData.size() - 1) {// 删除最上面，加入最下面
											activity.dealData.remove(0);
											activity.dealData.add(tickMap);
										}
									}
									// Locking the same object again inside its own lock is allowed
									// by Java's reentrant monitors. Re-setting the adapter and
									// notifying makes the list show the new rows.
									synchronized (activity.dealAdapter) {
										activity.dealList
												.setAdapter(activity.dealAdapter);
										activity.dealAdapter
												.notifyDataSetChanged();
									}
								}
							}// 加载到队列中的代码结束
						} else {
							Logger.error(AtyTimesharingKLine.TAG, "6、接受数据不是当前查看品种=====>");
						}
					}
				} else {
					Logger.error(AtyTimesharingKLine.TAG, "6、接受数据为空=====>" + intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(AtyTimesharingKLine.TAG, "6、获取品种行情发生异常===>" + e.getMessage());
			}

		} else {
			Logger.error(AtyTimesharingKLine.TAG, "6、接受非正式数据=====>" + intent);
		}
	}

}
