/*
 * Click handler bound to one tab index: a click moves the strip's ViewPager straight to that page
 * with smooth scrolling turned off.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.view.View;

final class PagerTabClickListener implements View.OnClickListener {

	private final int position;
	private final WidgetPagerSlidingTabStrip strip;

	PagerTabClickListener(final WidgetPagerSlidingTabStrip strip,
			final int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		strip.viewPager.setCurrentItem(position, false);
	}
	
}
