/*
 * Robolectric tests that boot the app as a GXTW build against the local test backend and check its
 * navigation and news screens. GxtwApp supplies the pattern type the app reads at start-up. Each
 * test starts the backend first, and afterwards closes the screens, stops the backend and resets
 * the config. The first test follows the start intent to the information page and drives the four
 * bottom tabs. The second reads the information pager's lists, which fill asynchronously, so every
 * check on them first waits with TestHost.idleUntil.
 */
package com.quarilia.mit_atrade.trapattern.gxtw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.information.activity.AtyInforDetails;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = GxtwTest.GxtwApp.class)
public class GxtwTest {

	/** The app as a GXTW build makes it: res string patterntype = GXTW (single pattern), read by ATradeApp.onCreate. */
	public static class GxtwApp extends TestHost.PatternBuildApp {
		/**
		 * Only the patterntype resource is answered here; every other id gives null.
		 */
		@Override
		protected String setting(int id) {
			return id == R.string.patterntype ? "GXTW" : null;
		}
	}

	@Before public void up() { TestHost.startBackend(); }
	/**
	 * Screens are closed before the backend stops, and the config is reset last, so the next test
	 * starts from a clean build setting.
	 */
	@After public void down() { LoginTest.closeScreens(); TestHost.stopBackend(); TestHost.resetConfig(); }

	static TextView text(View v, int id) { return (TextView) v.findViewById(id); }

	@Test
	public void startOpensInformationPagesAndBottomTabsOpenTheirPages() throws Exception {
		Intent next = TestHost.startApp();
		assertEquals(TradeType.GXTW, ATradeApp.tradePattern);
		// With the single GXTW pattern, start-up goes straight to the information page and not to
		// a login screen.
		assertEquals(TWAtyInformation.class.getName(), next.getComponent().getClassName());
		TWAtyInformation info = Robolectric.buildActivity(TWAtyInformation.class, next).setup().get();

		ViewGroup menu = (ViewGroup) info.findViewById(R.id.bottom_menu_button_group_id);
		assertEquals(4, menu.getChildCount());
		Class[] pages = {TWAtyInformation.class, TWAtyServices.class, TWAtyQuotation.class, TWAtyMine.class};
		String[] titles = {"资讯", "服务", "行情", "我的"};
		// Tab i must carry title i and start page i when clicked; even tab 0 restarts
		// TWAtyInformation from itself.
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], text(menu.getChildAt(i), R.id.bottom_menu_template_text_id).getText().toString());
			menu.getChildAt(i).performClick();
			assertEquals(pages[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		}
		TWAtyMine mine = Robolectric.buildActivity(TWAtyMine.class).setup().get();
		ViewGroup mineMenu = (ViewGroup) mine.findViewById(R.id.bottom_menu_button_group_id);
		// The page's own tab is expected in the highlight colour, so on the "mine" page that is
		// child 3.
		int high = info.getResources().getColor(R.color.tw_bottom_menu_high_light_color);
		assertEquals(high, text(mineMenu.getChildAt(3), R.id.bottom_menu_template_text_id).getCurrentTextColor());
		mineMenu.getChildAt(1).performClick();
		assertEquals(TWAtyServices.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		// In the GXTW pattern the trade entry point leads to the information page, not to a
		// trading screen.
		ATradeApp.openTradePage(mine);
		assertEquals(TWAtyInformation.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void infoPagesListTheirCategoryAndOpenAnArticle() throws Exception {
		ActivityController<TWAtyInformation> page = Robolectric.buildActivity(TWAtyInformation.class, TestHost.startApp()).setup();
		TWAtyInformation info = page.get();
		ViewPager pager = (ViewPager) info.findViewById(R.id.market_fragment_viewpager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("要闻", pager.getAdapter().getPageTitle(0));

		final ListView first = listOf(info, 0);
		// The list loads from the backend off the main thread, so the test idles until both seeded
		// articles arrive, with 10000 as the limit.
		TestHost.idleUntil(() -> first.getCount() == 2, 10000);
		assertEquals("白银价格震荡上行", ((Map) first.getItemAtPosition(0)).get("TITLE"));
		// Position 1 is the second article, whose backend ID is "1002"; the detail screen gets
		// that ID as its "ID" extra.
		first.performItemClick(first.getChildAt(1), 1, 1);
		Intent detail = shadowOf(info).getNextStartedActivity();
		assertEquals(AtyInforDetails.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("ID"));

		// swiping to a page loads its category; one without articles shows the empty note
		pager.setCurrentItem(5);
		pager.setCurrentItem(3);
		final ListView notices = listOf(info, 3);
		TestHost.idleUntil(() -> notices.getCount() == 1, 10000);
		assertEquals("关于端午节休市安排的公告", ((Map) notices.getItemAtPosition(0)).get("TITLE"));
		assertEquals(0, listOf(info, 5).getCount());
		assertEquals(View.VISIBLE, listOf(info, 5).getEmptyView().getVisibility());

		// the information tab tapped again (brought to front with a new intent) reloads the pages
		Map<String, String> fresh = new HashMap<String, String>();
		fresh.put("ID", "9300");
		fresh.put("CATALOGUE", "评论");
		fresh.put("CREATE_TIME", "20150602080000");
		fresh.put("TITLE", "市场评论");
		TestHost.backend.put("article", fresh);
		// A new intent to the running activity stands for tapping the information tab again and
		// should make every page query again.
		page.newIntent(new Intent(info, TWAtyInformation.class));
		TestHost.idleUntil(() -> listOf(info, 5).getCount() == 1, 10000);
		assertEquals(View.GONE, listOf(info, 5).getEmptyView().getVisibility());
	}

	/**
	 * FragmentPagerAdapter tags each page's fragment "android:switcher:" + pager id + ":" +
	 * position, so this finds the fragment of one page. The page must already have been created,
	 * or the lookup gives null.
	 */
	static ListView listOf(TWAtyInformation info, int page) {
		return (ListView) info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.market_fragment_viewpager
				+ ":" + page).getView().findViewById(R.id.tw_info_list);
	}
}
