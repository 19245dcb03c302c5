/*
 * Handles a click on a WidgetSlidingTab tab. It records the previous and new selection from the
 * clicked view's Integer tag and redraws the selection, then notifies the index listener and the
 * position listener.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.View;
import android.widget.TextView;

/**
 * 点击事件
 * 
 */
final class SlidingTabClickListener implements View.OnClickListener {

	private final WidgetSlidingTab tab;

	SlidingTabClickListener(final WidgetSlidingTab tab) {
		this.tab = tab;
	}

	@Override
	public final void onClick(final View view) {
		tab.lastSelected = tab.selected;
		tab.selected = (Integer) view.getTag();
		tab.updateSelection();
		if (tab.tabSelectedListener != null) {
			OnTabSelectedListener listener = tab.tabSelectedListener;
			((TextView) view).getText().toString();
			listener.onTabSelected(tab.selected);
		}
		// 判断是第几个位置
		if (tab.tabPositionListener != null) {
			// Index 0 is tested before the last index, so a strip with a single tab reports only
			// onFirstTabSelected.
			if (tab.selected == 0) {
				tab.tabPositionListener.onFirstTabSelected();
			}
			else if (tab.selected == tab.tabCount - 1) {
				tab.tabPositionListener.onLastTabSelected();
			}
			else {
				tab.tabPositionListener.onMiddleTabSelected();
			}
		}
	}
}
