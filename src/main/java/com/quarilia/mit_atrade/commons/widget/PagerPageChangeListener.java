/*
 * Keeps a WidgetPagerSlidingTabStrip in step with its ViewPager. Scroll progress moves and redraws
 * the strip, an idle state snaps it to the current page, and a selection updates the highlighted
 * tab. Each event also goes on to the strip's own pageChangeListener when one is set.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener implements
		ViewPager.OnPageChangeListener {

	private final WidgetPagerSlidingTabStrip tabStrip;

	PagerPageChangeListener(final WidgetPagerSlidingTabStrip strip) {
		this.tabStrip = strip;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		// State 0 is ViewPager's idle state, so once scrolling settles the strip is aligned
		// exactly on the current page, with offset 0.
		if (state == 0) {
			WidgetPagerSlidingTabStrip.scrollToChild(tabStrip, tabStrip.viewPager.getCurrentItem(), 0);
		}

		if (tabStrip.pageChangeListener != null) {
			tabStrip.pageChangeListener.onPageScrollStateChanged(state);
		}

	}

	@Override
	public final void onPageScrolled(final int position,
			final float positionOffset,
			final int positionOffsetPixels) {

		tabStrip.currentScrollPosition = position;

		// The pixel offset is the scrolled fraction of the current tab's width, e.g. width 200 and
		// positionOffset 0.25 give 50.
		final int offset = (int) (tabStrip.tabsContainer.getChildAt(
				position).getWidth() * positionOffset);

		WidgetPagerSlidingTabStrip.scrollToChild(tabStrip, position, offset);
		tabStrip.invalidate();

		if (tabStrip.pageChangeListener != null) {
			tabStrip.pageChangeListener.onPageScrolled(position,
					positionOffset, positionOffsetPixels);
		}

	}

	@Override
	public final void onPageSelected(final int position) {

		if (tabStrip.pageChangeListener != null) {
			tabStrip.pageChangeListener.onPageSelected(position);
		}

		WidgetPagerSlidingTabStrip.updateSelectedTab(tabStrip, tabStrip.viewPager.getCurrentItem());

	}

}
