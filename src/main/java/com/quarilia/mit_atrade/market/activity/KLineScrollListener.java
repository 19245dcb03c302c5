/*
 * Watches pans on the K-line chart and decides whether to load an adjacent page of K-line data. It
 * reads the visible x-range, computes tick positions for the first series and takes the integer
 * part of the first and last tick as bar indices. It compares these indices against paging state
 * held in static fields of AtyTimesharingKLine: page, resetCountA, resetCountB and totalCount.
 * When it changes the page, it requests the new page through quoteRequester.loadKLine, stamps
 * startTime and disables the chart. For one second after such a load, a pan only re-enables the
 * arrow buttons.
 */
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
		// Returns early when the chart, either renderer or the data points are missing or empty,
		// so the index arithmetic below always has data to measure against.
		if (activity.timeLineChart == null || activity.timeLineChart.renderer == null || activity.timeLineChart.chart == null || activity.timeLineChart.chart.renderer == null
				|| activity.timeLineChart.dataPoints == null || activity.timeLineChart.dataPoints.size() <= 0) {// 无数据时，返回
			return;
		}
		double minX = activity.timeLineChart.renderer.getMinX();// 显示框最小横坐标
		double maxX = activity.timeLineChart.renderer.getMaxX();// 显示框最大横坐标
		SortedMap ticks = activity.timeLineChart.chart.renderer.getSeries(0).computeTicks(minX, maxX,
				((KLineSeries)activity.timeLineChart.renderer.getSeries(0)).getStep());// 计算点
		// 取横坐标的最小和最大点角标
		String tickRight = ((Double) ticks.lastKey()).toString();
		String tickLeft = ((Double) ticks.firstKey()).toString();
		// Keeps the integer part by cutting the tick text at its dot: tick 37.0 becomes "37.0",
		// which becomes 37.
		int indexRight = NumberUtil.toInt(tickRight.substring(0, tickRight.indexOf(".")));
		int indexLeft = NumberUtil.toInt(tickLeft.substring(0, tickLeft.indexOf(".")));
		// 总页数
		int totalPage = NumberUtil.toInt(AtyTimesharingKLine.totalCount);
		// 偏移量
		int tempOffset = ChartConfig.PIXEL_STEP * AtyTimesharingKLine.page;
		// elapsedRealtime is monotonic, so this one-second window still works if the wall clock
		// changes.
		if (Math.abs(SystemClock.elapsedRealtime() - activity.startTime) < 1000) {
			// 0、释放按钮
			activity.leftArrow.setEnabled(true);
			activity.rightArrow.setEnabled(true);
		} else if (indexLeft <= 2 && AtyTimesharingKLine.resetCountA != indexLeft && tempOffset <= totalPage && (activity.timeLineChart.offset < activity.timeLineChart.maxOffset || 
				(activity.timeLineChart.flinging&&activity.timeLineChart.lastOffset<activity.timeLineChart.threshold) ) ) {
			// 1、向左移动
			AtyTimesharingKLine.resetCountA = indexLeft;// 记录上次左边的角标
			AtyTimesharingKLine.page++;
			AtyTimesharingKLine.atFirstPage = false;
			Logger.error(AtyTimesharingKLine.TAG, "3、向左移动标示===================>" + AtyTimesharingKLine.page);
			activity.quoteRequester.loadKLine(ATradeApp.appConfig.getWareId(), ATradeApp.appConfig.getPeriodIndex(), AtyTimesharingKLine.page + "");
			// Each page change runs the same steps: request the page, call disableNeedsInit, stamp
			// startTime, then disable the chart until something else re-enables it.
			AtyTimesharingKLine.disableNeedsInit(activity);
			activity.startTime = SystemClock.elapsedRealtime();
			activity.timeLineChart.setEnabled(false);
			Logger.info(AtyTimesharingKLine.TAG, "页增加" + AtyTimesharingKLine.page);
		}  else if (AtyTimesharingKLine.page > 1 && ((activity.timeLineChart.dataPoints.size() - indexRight < 2) && (activity.timeLineChart.dataPoints.size() - indexRight >= 0)) && AtyTimesharingKLine.resetCountB != indexRight && 
				(activity.timeLineChart.offset > activity.timeLineChart.maxOffset ||
				(activity.timeLineChart.flinging&&activity.timeLineChart.lastOffset>activity.timeLineChart.threshold))) {
			// 2、向右移动
			AtyTimesharingKLine.resetCountB = indexRight;
			AtyTimesharingKLine.atFirstPage = false;
			AtyTimesharingKLine.page--;
			Logger.error(AtyTimesharingKLine.TAG, "3、向右移动标示===================>" + AtyTimesharingKLine.page);
			activity.quoteRequester.loadKLine(ATradeApp.appConfig.getWareId(), ATradeApp.appConfig.getPeriodIndex(), AtyTimesharingKLine.page + "");
			AtyTimesharingKLine.disableNeedsInit(activity);
			activity.startTime = SystemClock.elapsedRealtime();
			Logger.info(AtyTimesharingKLine.TAG, "页减少" + AtyTimesharingKLine.page);
			activity.timeLineChart.setEnabled(false);
		}

		 
	}
}
