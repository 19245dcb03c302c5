/*
 * Callback receiving the index of the tab the user selected.
 */
package com.quarilia.mit_atrade.commons.widget;

/**
 * 点击事件回调
 * 
 */
public interface OnTabSelectedListener {

	public void onTabSelected(int position);

}
