/*
 * Screen listing the user's favorite wares with live prices. Handler messages drive it: 11001
 * replaces the whole dataset in the static marketData, 11002 restores a row's highlight color, and
 * 11003 and 11004 check for an app update. Pushed quotes arrive through the inner
 * MessageBackReciver, registered together with a service binding in onStart and released in
 * onStop. Sort changes from the list reorder marketData in place and redraw it.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.Context;
import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.PriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.SortState;
import com.quarilia.mit_atrade.commons.widget.priceListview.WigPriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.MarketPriceData;

import java.util.List;
import java.util.Map;
import android.content.BroadcastReceiver;
import android.content.Intent;
import com.quarilia.mit_atrade.commons.util.list.ListUtil;

public class AtyOptional extends AtyOptionalBase {
	/**
	 * Created in buildMenuItems and registered in onStart, so buildMenuItems must run first.
	 */
	protected MessageBackReciver messageReceiver;
	protected PriceListView priceListView;

	@Override
	public int getLayoutId() {
		return R.layout.mk_optional;
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取品种行情数据
		case 11001:
			Map<String, Object> remoteResult = (Map<String, Object>) msg.obj;
			// When the response is invalid or failed, marketData is cleared and the list is
			// redrawn empty rather than left showing stale rows.
			if (ResponseUtil.isValid(remoteResult) && ResponseUtil.isSuccess(remoteResult)) {
				List<Map<String, Object>> dataSets;
				try {
					dataSets = (List<Map<String, Object>>) remoteResult.get("DATAS");
					marketData = new MarketPriceData(dataSets);
					Logger.info(TAG, "1、拉取数据刷新=======>");
					// A full reload resets the sort state instead of applying the old sort to the
					// new rows.
					priceConfig.reset();
					priceListView.setData(marketData, priceConfig);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.info(TAG, "1、解析行情数据出错=======> " + e.getMessage() + ";" + remoteResult);
				}
			} else {
				Logger.info(TAG, "1、请求行情数据出错=======> " + remoteResult);
				priceConfig.reset();
				marketData = null;
				priceListView.setData(marketData, priceConfig);
			}
			break;

		// 恢复字体背景色
		case 11002:
			String cycleIndex = (String) msg.obj;
			if (!StringUtil.isEmpty(cycleIndex)) {
				try {
					// If the last 11001 load failed, marketData is null; the NullPointerException
					// that follows is caught and logged.
					marketData.restoreColor(cycleIndex);
					priceListView.setData(marketData, priceConfig);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.info(TAG, "3、恢复字体背景颜色异常============>" + cycleIndex);
				}
			} else {
				Logger.info(TAG, "3、恢复字体背景颜色为空=======> " + cycleIndex);
			}
			break;

		// 请求升级数据
		case 11003:
			if (msg.obj != null) {
				Map<String, Object> resultData = (Map<String, Object>) msg.obj;
				if (ResponseUtil.isSuccess(resultData)) {
					// 是否包含升级标志
					if (MapUtil.hasKey(resultData, "UPDATEFLG"))
						// 是否需要升级
						if (!"A".equals(resultData.get("UPDATEFLG").toString()))
							showUpdateDialog(resultData);
				}
			}
			break;
		case 11004:
			if (msg.obj != null) {
				Map<String, Object> resultData = (Map<String, Object>) msg.obj;
				if (ResponseUtil.isSuccess(resultData)) {
					// 是否包含升级标志
					if (MapUtil.hasKey(resultData, "UPDATEFLG"))
						// 是否需要升级
						if (!"A".equals(resultData.get("UPDATEFLG").toString()))
							showUpdateDialog(resultData);
				}
			} else
				executor.execute(new MarketUpdateRunnable(this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onStateChanged(SortState state) {
		if (priceConfig == null) {
			// The first change creates the sort state from the clicked column, starting in
			// descending order.
			priceConfig = new SortState(state.getPosition(), true);
		} else {
			priceConfig.copyFrom(state);
		}
		// Sorts marketData in place, when it has been loaded, before redrawing.
		if (marketData != null) {
			marketData.sort(priceConfig.getPosition(), priceConfig.isDescending());
		}
		priceListView.setData(marketData, priceConfig);
	}

	@Override
	protected void buildMenuItems() {
		messageReceiver = new MessageBackReciver(this);
		priceListView = (WigPriceListView) findViewById(R.id.optional_pricelistview);
		titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(3));
		priceListView.setStateListener(this);
		priceListView.setRowClickListener(this);
	}

	@Override
	protected void onStart() {
		Logger.info(TAG, "2、注册Receiver和绑定Service=====>onStart");
		// Registering and binding here, then unregistering and unbinding in onStop, keeps each
		// start matched by exactly one stop.
		broadcastManager.registerReceiver(messageReceiver, intentFilter);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.info(TAG, "2、解除Service绑定和注销Receiver=====>onStop()");
		unbindService(serviceConnection);
		broadcastManager.unregisterReceiver(messageReceiver);
		// Both fields are nulled after cancelling so that later code can tell no refresh is
		// scheduled.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		super.onStop();
	}

	/**
	 * Inner receiver with the same merge-and-redraw logic as the top-level
	 * AtyOptional$MessageBackReciver; it differs only in logging under TAG. This is the class that
	 * buildMenuItems actually creates.
	 */
	public class MessageBackReciver extends BroadcastReceiver {
		final AtyOptional activity;

		protected MessageBackReciver(AtyOptional activity) {
			super();
			this.activity = activity;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.quarilia.message_ACTION")) {
				List<Map<String, Object>> message = (List<Map<String, Object>>) intent.getSerializableExtra("message");
				// Updates are dropped until the first full load sets marketData.
				if (AtyOptionalBase.marketData != null && !ListUtil.isEmpty(message)) {
					AtyOptionalBase.marketData.updateQuotes(message);
					activity.priceListView.setData(AtyOptionalBase.marketData, activity.priceConfig);
				}
			} else {
				Logger.info(AtyOptionalBase.TAG, "2、接受非正式数据=====>" + intent);
			}
		}
	}
}
