/*
 * Handles a click on a WidgetSlidingTabInfor tab. It stores the previous and new index from the
 * view's Integer tag, refreshes the tabs, then passes the clicked TextView's text to
 * tabTextListener.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.View;
import android.widget.TextView;

final class SlidingTabInforClickListener implements View.OnClickListener {

	private final WidgetSlidingTabInfor tabInfor;

	SlidingTabInforClickListener(final WidgetSlidingTabInfor tab) {
		this.tabInfor = tab;
	}

	@Override
	public final void onClick(final View view) {
		tabInfor.lastSelected = tabInfor.selected;
		tabInfor.selected = (Integer) view.getTag();
		WidgetSlidingTabInfor.refreshTabs(tabInfor);
		if (tabInfor.tabTextListener != null) {
			tabInfor.tabTextListener.onTabTextSelected(
					((TextView) view).getText().toString());
		}
	}
}
