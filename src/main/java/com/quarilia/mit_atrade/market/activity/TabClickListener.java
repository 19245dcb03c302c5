/*
 * Handles tab clicks on the K-line screen. It shows the K-line layout, hides the other chart
 * container and records the tab's period code and index in appConfig. Tab 0 then starts the
 * timeshare task. Any other tab resets the K-line state and loads the current page for that
 * period.
 */
package com.quarilia.mit_atrade.market.activity;

import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.OnTabSelectedListener;

/**
 * Tab标题点击监听
 * 
 */
 final class TabClickListener implements OnTabSelectedListener {
	final AtyTimesharingKLine activity;
	
	TabClickListener(AtyTimesharingKLine activity){
		this.activity = activity;
	}
	
	@Override
	public final void onTabSelected(int position) {
		Logger.error(AtyTimesharingKLine.TAG, "1、====>tabListener===>onClick");
		activity.timeLineLayout.setVisibility(View.VISIBLE);// 显示K线图
		activity.chartContainer.setVisibility(View.GONE);// 隐藏走势图
		// The position must be below tabNames.length, which is 9, or the array lookup throws.
		ATradeApp.appConfig.setPeriodCode(KLineTaskRunner.tabNames[position]);
		ATradeApp.appConfig.setPeriodIndex(position);// 当前Tab角标
		switch (position) {
		case 0:
			activity.quoteRequester.startTask(ATradeApp.appConfig.getWareId());
			break;
		default:
			// resetKLine runs before the static page is read, so the request uses whatever page
			// value the reset leaves.
			activity.resetKLine();
			activity.quoteRequester.loadKLine(ATradeApp.appConfig.getWareId(), position, AtyTimesharingKLine.page + "");
			break;
		}
	}
}
