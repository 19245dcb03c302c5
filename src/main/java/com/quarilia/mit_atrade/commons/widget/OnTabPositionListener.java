/*
 * Callbacks telling whether the chosen tab is first, last or in between.
 */
package com.quarilia.mit_atrade.commons.widget;

/**
 * 位置监听回调
 * 
 */
public interface OnTabPositionListener {

	public void onFirstTabSelected();

	public void onLastTabSelected();

	public void onMiddleTabSelected();

}
