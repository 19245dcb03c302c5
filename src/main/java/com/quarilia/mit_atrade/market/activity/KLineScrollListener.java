package com.quarilia.mit_atrade.market.activity;

import android.os.SystemClock;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.third.achartengine.ChartConfig;
import com.quarilia.mit_atrade.third.achartengine.listener.OnPanListener;
import com.quarilia.mit_atrade.third.achartengine.series.KLineSeries;

import java.util.SortedMap;

/**
 * 实现左右滑动的监听接口
 * 
 */
 final class KLineScrollListener implements OnPanListener {
	final AtyTimesharingKLine activity;
	
	KLineScrollListener(AtyTimesharingKLine activity){
		this.activity  = activity;
	}
	
	@Override
	public final void onPan() {
		// Returns at once without a chart, renderers or data points, since the tick and index math
		// below needs all of them.
		if (activity.chartView == null || activity.chartView.renderer == null || activity.chartView.chart == null || activity.chartView.chart.renderer == null
				|| activity.chartView.dataPoints == null || activity.chartView.dataPoints.size() <= 0) {// 无数据时，返回
			return;
		}
		double minX = activity.chartView.renderer.getMinX();// 显示框最小横坐标
		double maxX = activity.chartView.renderer.getMaxX();// 显示框最大横坐标
		SortedMap ticks = activity.chartView.chart.renderer.getSeries(0).computeTicks(minX, maxX,
				((KLineSeries)activity.chartView.renderer.getSeries(0)).getStep());// 计算点
		// 取横坐标的最小和最大点角标
		String tickRight = ((Double) ticks.lastKey()).toString();
		String tickLeft = ((Double) ticks.firstKey()).toString();
		int indexRight = NumberUtil.parseInt(tickRight.substring(0, tickRight.indexOf(".")));
		int indexLeft = NumberUtil.parseInt(tickLeft.substring(0, tickLeft.indexOf(".")));
		// 总页数
		int totalPage = NumberUtil.parseInt(AtyTimesharingKLine.maxPages);
		// 偏移量
		int tempOffset = ChartConfig.PIXEL_STEP * AtyTimesharingKLine.pageIndex;
		// Within 1000 ms of the last page load only the arrows are enabled again, so one drag
		// loads at most one page.
		if (Math.abs(SystemClock.elapsedRealtime() - activity.lastScrollTime) < 1000) {
			// 0、释放按钮
			activity.leftArrow.setEnabled(true);
			activity.rightArrow.setEnabled(true);
		} else if (indexLeft <= 2 && AtyTimesharingKLine.lastLeftIndex != indexLeft && tempOffset <= totalPage && (activity.chartView.offset < activity.chartView.maxOffset || 
				(activity.chartView.flinging&&activity.chartView.lastOffset<activity.chartView.threshold) ) ) {
			// 1、向左移动
			AtyTimesharingKLine.lastLeftIndex = indexLeft;// 记录上次左边的角标
			// Moving left means going to an older page: pageIndex rises and the K-line for that
			// page is loaded.
			AtyTimesharingKLine.pageIndex++;
			AtyTimesharingKLine.movingLeft = true;
			Logger.error(AtyTimesharingKLine.TAG, "3、向左移动标示===================>" + AtyTimesharingKLine.pageIndex);
			activity.taskRunner.loadKLine(ATradeApp.appConfig.getWareId(), ATradeApp.appConfig.getPeriodIndex(), AtyTimesharingKLine.pageIndex + "");
			AtyTimesharingKLine.refreshPage(activity);
			activity.lastScrollTime = SystemClock.elapsedRealtime();
			// The chart stays disabled until it is enabled again elsewhere, which blocks more pans
			// while the page loads.
			activity.chartView.setEnabled(false);
			Logger.info(AtyTimesharingKLine.TAG, "页增加" + AtyTimesharingKLine.pageIndex);
		}  else if (AtyTimesharingKLine.pageIndex > 1 && ((activity.chartView.dataPoints.size() - indexRight < 2) && (activity.chartView.dataPoints.size() - indexRight >= 0)) && AtyTimesharingKLine.lastRightIndex != indexRight && 
				(activity.chartView.offset > activity.chartView.maxOffset ||
				(activity.chartView.flinging&&activity.chartView.lastOffset>activity.chartView.threshold))) {
			// 2、向右移动
			AtyTimesharingKLine.lastRightIndex = indexRight;
			AtyTimesharingKLine.movingLeft = false;
			AtyTimesharingKLine.pageIndex--;
			Logger.error(AtyTimesharingKLine.TAG, "3、向右移动标示===================>" + AtyTimesharingKLine.pageIndex);
			activity.taskRunner.loadKLine(ATradeApp.appConfig.getWareId(), ATradeApp.appConfig.getPeriodIndex(), AtyTimesharingKLine.pageIndex + "");
			AtyTimesharingKLine.refreshPage(activity);
			activity.lastScrollTime = SystemClock.elapsedRealtime();
			Logger.info(AtyTimesharingKLine.TAG, "页减少" + AtyTimesharingKLine.pageIndex);
			activity.chartView.setEnabled(false);
		}

		 
	}
}
