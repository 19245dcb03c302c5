/*
 * Callback receiving the text shown on the tab the user selected.
 */
package com.quarilia.mit_atrade.commons.widget;

/**
 * 点击事件回调
 * 
 */
public interface OnTabTextSelectedListener {
	public void onTabTextSelected(String msg);
}
