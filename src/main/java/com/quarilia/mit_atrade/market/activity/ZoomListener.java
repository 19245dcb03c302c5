/*
 * Switches the previous and next buttons as the crosshair reaches an edge. A first or last
 * callback disables only one button; the other keeps its state until a middle callback enables
 * both again.
 */
package com.quarilia.mit_atrade.market.activity;

import com.quarilia.mit_atrade.commons.widget.OnTabPositionListener;

/**
 * 十字坐标条左右滑动监听接口实现
 * 
 */
 final class ZoomListener implements OnTabPositionListener {
	final AtyTimesharingKLine activity;
	
	ZoomListener(AtyTimesharingKLine activity){
		this.activity = activity;
	}
	
	// 到达左边界时，左边按钮不可用
	@Override
	public final void onFirstTabSelected() {
		activity.prevButton.setEnabled(false);
	}

	// 到达右边界时，右边按钮不可用
	@Override
	public final void onLastTabSelected() {
		activity.nextButton.setEnabled(false);
	}

	// 中部滑动
	@Override
	public final void onMiddleTabSelected() {
		activity.prevButton.setEnabled(true);
		activity.nextButton.setEnabled(true);
	}
}
