/*
 * Drives the trade page's tab strip and its ViewPager in both directions: a tap on a tab must move
 * the pager, and a change of the pager must move the tab highlight. The selected tab is found by
 * its background colour, and the visibility of the logout menu item shows that the page listener
 * ran. One backend serves the whole class, and screens are closed and logins reset after each
 * test.
 */
package com.quarilia.mit_atrade.commons.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The trade page's tab strip with its ViewPager: a tab tap or a page swipe selects the tab and reaches the page's listener. */
@RunWith(RobolectricTestRunner.class)
public class TabStripTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	/**
	 * Scans every tab for the selected colour and returns its index, or -1 when no tab has it; the
	 * assertion inside fails as soon as a second tab also carries the colour, so this checks that
	 * exactly one tab is highlighted rather than just finding the first.
	 */
	static int selectedTab(WidgetPagerSlidingTabStrip strip) {
		int color = strip.getResources().getColor(R.color.trade_tab_selected), found = -1;
		for (int i = 0; i < strip.tabsContainer.getChildCount(); i++)
			if (((ColorDrawable) strip.tabsContainer.getChildAt(i).getBackground()).getColor() == color) {
				assertEquals(-1, found);
				found = i;
			}
		return found;
	}

	@Test
	public void tabTapAndSwipeSelectTheTabAndReachThePageListener() throws Exception {
		AtyFragmentTransaction t = Robolectric.buildActivity(AtyFragmentTransaction.class,
				TestHost.login(TradeType.JQ, "100001", "111111")).setup().get();
		WidgetPagerSlidingTabStrip strip = (WidgetPagerSlidingTabStrip) t.findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) t.findViewById(R.id.market_fragment_viewpager);
		View menuItem = t.findViewById(R.id.sd_menu_item_logout);
		assertEquals(0, selectedTab(strip));
		assertFalse(menuItem.isShown());

		strip.tabsContainer.getChildAt(4).performClick();
		// Advancing the main looper by 300 ms lets the pager's scroll and the strip's callbacks
		// run before the asserts read the page and the highlight.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(4, pager.getCurrentItem());
		assertEquals(4, selectedTab(strip));
		assertTrue("page 4 opens the menu", menuItem.isShown());

		// The item is set on the pager directly, with no tab tap, so this half checks the
		// pager-to-strip direction; the 600 ms idle covers the scroll from page 4 back to page 1
		// and the listener calls it brings.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1, selectedTab(strip));
		assertFalse(menuItem.isShown());
	}
}
