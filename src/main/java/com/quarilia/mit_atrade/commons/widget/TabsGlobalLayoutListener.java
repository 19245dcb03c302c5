package com.quarilia.mit_atrade.commons.widget;

import android.view.ViewTreeObserver;

/**
 * Once the tabs are laid out, scrolls the strip to the pager's current tab.
 */
final class TabsGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final WidgetPagerSlidingTabStrip strip;

	TabsGlobalLayoutListener(final WidgetPagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public final void onGlobalLayout() {
		strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		strip.currentScrollPosition = strip.viewPager.getCurrentItem();
		// Scrolls to the tab at the pager's current item, with no extra offset.
		WidgetPagerSlidingTabStrip.scrollToChild(strip, strip.currentScrollPosition, 0);
	}
}
