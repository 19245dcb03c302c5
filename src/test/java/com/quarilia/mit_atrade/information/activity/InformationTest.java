/*
 * Exercises the news screen of a GXTW build, entered from its information tab page: the category
 * tabs, the auto-advancing banner, the pull-to-refresh article list with paging, and the article
 * details web page. openNews starts the app, follows the 全部资讯 link and waits until tabs exist and
 * the list holds a given number of rows. rows and row skip the list's header and footer views, so
 * their counts and indexes refer to articles only. Each test starts its own backend; after it,
 * screens are closed, the backend is stopped and the config reset.
 */
package com.quarilia.mit_atrade.information.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.gxtw.GxtwTest;
import com.quarilia.mit_atrade.trapattern.gxtw.TWAtyInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = GxtwTest.GxtwApp.class)
public class InformationTest {
	@Before public void up() { TestHost.startBackend(); }
	@After public void down() { LoginTest.closeScreens(); TestHost.stopBackend(); TestHost.resetConfig(); }

	/** Start (GXTW) → information tab page → 全部资讯 → the news page, once its categories and first list are in. */
	static AtyInformation openNews(int rows) throws Exception {
		TWAtyInformation tw = Robolectric.buildActivity(TWAtyInformation.class, TestHost.startApp()).setup().get();
		tw.findViewById(R.id.tw_infor_all).performClick();
		Intent next = shadowOf(tw).getNextStartedActivity();
		assertEquals(AtyInformation.class.getName(), next.getComponent().getClassName());
		final AtyInformation news = Robolectric.buildActivity(AtyInformation.class, next).setup().get();
		// Both the tabs and the first page load asynchronously, so the wait checks the tab count
		// and the row count together before the page is handed back.
		TestHost.idleUntil(() -> tabs(news).getChildCount() > 0 && rows(news) == rows, 10000);
		return news;
	}

	static ListView list(AtyInformation news) {
		return (ListView) ((PullToRefreshListView) news.findViewById(R.id.infor_ptf_listview)).getRefreshableView();
	}

	static int rows(AtyInformation news) {
		ListView l = list(news);
		// getCount includes the pull-to-refresh list's header and footer views, so they are
		// subtracted; the header count is also the offset row adds to an article index.
		return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	static Map row(AtyInformation news, int i) {
		return (Map) list(news).getItemAtPosition(list(news).getHeaderViewsCount() + i);
	}

	static ViewGroup tabs(AtyInformation news) {
		// The tab views are the children of infor_tab's first child, not of infor_tab itself.
		return (ViewGroup) ((ViewGroup) news.findViewById(R.id.infor_tab)).getChildAt(0);
	}

	static void tab(AtyInformation news, String name) {
		for (int i = 0; i < tabs(news).getChildCount(); i++)
			if (name.equals(((TextView) tabs(news).getChildAt(i)).getText().toString())) tabs(news).getChildAt(i).performClick();
	}

	@Test
	public void newsShowsCategoriesBannerListAndOpensAnArticle() throws Exception {
		final AtyInformation news = openNews(2);
		assertEquals(6, tabs(news).getChildCount());
		assertEquals("要闻", ((TextView) tabs(news).getChildAt(0)).getText().toString());
		assertEquals("白银价格震荡上行", row(news, 0).get("TITLE"));

		final ViewPager banner = (ViewPager) news.findViewById(R.id.infor_viewpager);
		assertEquals(3000, banner.getCurrentItem());
		TestHost.idleUntil(() -> {
			for (int i = 0; i < banner.getChildCount(); i++)
				if (((ImageView) banner.getChildAt(i)).getDrawable() != null) return true;
			return false;
		}, 10000);
		// Only the child whose left edge equals the pager's scroll offset is the page on screen;
		// tapping it must open article 1001.
		for (int i = 0; i < banner.getChildCount(); i++)
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
		assertEquals("1001", shadowOf(news).getNextStartedActivity().getStringExtra("ID"));
		// Advancing the main looper by 3100 ms lets the banner's timer fire, which must move it
		// one item on, from 3000 to 3001.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(3001, banner.getCurrentItem());

		tab(news, "公告");
		TestHost.idleUntil(() -> rows(news) == 1, 10000);
		assertEquals("关于端午节休市安排的公告", row(news, 0).get("TITLE"));

		// The click position counts the header views, so the first article sits at
		// getHeaderViewsCount().
		list(news).performItemClick(null, list(news).getHeaderViewsCount(), 0);
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals("3001", next.getStringExtra("ID"));
		AtyInforDetails details = Robolectric.buildActivity(AtyInforDetails.class, next).setup().get();
		String url = shadowOf((WebView) details.findViewById(R.id.infor_detail_webView)).getLastLoadedUrl();
		// The details page loads csp_server followed by article_view?id= and the article ID, and
		// fetching that URL must return a page that contains the article's title.
		assertEquals(details.getString(R.string.csp_server) + "article_view?id=3001", url);
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes the Scanner return the whole response as a single token.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("关于端午节休市安排的公告"));
		}
		details.findViewById(R.id.infor_detail_img_back).performClick();
		assertTrue(details.isFinishing());
	}

	/** A tab picked while the list of the one before is still loading gets its own list. */
	@Test
	public void tabPickedWhileAListLoadsShowsItsOwnList() throws Exception {
		final AtyInformation news = openNews(2);
		// Both taps come before any wait, so the 公告 list may still be loading when 评论 is picked;
		// once the list task has finished, the category and the empty list must both belong to 评论.
		tab(news, "公告");
		tab(news, "评论");
		TestHost.idleUntil(() -> news.listTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
		assertEquals("评论", news.category);
		assertEquals(0, rows(news));
	}

	static void pull(AtyInformation news, float dy) {
		View v = news.findViewById(R.id.infor_ptf_listview);
		// For a pull up the list is first scrolled to position count - 2, near its end, so that
		// the gesture works on the load-more end rather than the top.
		if (dy < 0) list(news).setSelection(list(news).getCount() - 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// A synthetic down, two moves of half and then the full dy, and an up, 50 ms apart; a
		// positive dy drags downward to refresh, a negative one upward to load the next page.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void pullsPageAndRefreshReopenStartsAgainEmptyCategoryAndNoBanner() throws Exception {
		// Adds 25 older 要闻 articles, IDs 9010 to 9034 with times ending 10 to 34, so that with the
		// two articles already there the category needs more than one page of 20.
		for (int i = 10; i < 35; i++) {
			Map<String, String> a = new HashMap<String, String>();
			a.put("ID", "90" + i);
			a.put("CATALOGUE", "要闻");
			a.put("CREATE_TIME", "201505011200" + i);
			a.put("TITLE", "旧闻" + i);
			TestHost.backend.put("article", a);
		}
		// With the banner entry set to null, the banner adapter must report zero pages, and the
		// 3100 ms idle then runs the banner timer over an empty banner.
		TestHost.backend.put("banner", null);
		final AtyInformation news = openNews(20);
		assertEquals("旧闻34", row(news, 2).get("TITLE"));
		assertEquals(0, ((ViewPager) news.findViewById(R.id.infor_viewpager)).getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

		Map<String, String> fresh = new HashMap<String, String>();
		fresh.put("ID", "9100");
		fresh.put("CATALOGUE", "要闻");
		fresh.put("CREATE_TIME", "20150602080000");
		fresh.put("TITLE", "最新快讯");
		TestHost.backend.put("article", fresh);
		pull(news, 600);
		// The refresh puts the new article first while the list stays at a page of 20 rows.
		TestHost.idleUntil(() -> "最新快讯".equals(row(news, 0).get("TITLE")), 10000);
		assertEquals(20, rows(news));
		pull(news, -600);
		// The next page brings the remaining 8: of the 28 articles (the new one, the two shown at
		// first, then the 25 added), rows 3 to 27 run from 旧闻34 down to 旧闻10, so row 20 is 旧闻17.
		TestHost.idleUntil(() -> rows(news) == 28, 10000);
		assertEquals("旧闻17", row(news, 20).get("TITLE"));
		assertEquals("旧闻10", row(news, 27).get("TITLE"));
		// A second AtyInformation, started with no intent, begins again from a first page of 20
		// rather than the 28 already paged in.
		final AtyInformation again = Robolectric.buildActivity(AtyInformation.class).setup().get();
		TestHost.idleUntil(() -> rows(again) == 20, 10000);

		// an empty category: a pull up finds nothing to page on, and a pull down still refreshes
		tab(news, "评论");
		TestHost.idleUntil(() -> rows(news) == 0, 10000);
		pull(news, -600);
		// The fresh map is reused with ID 9200 and CATALOGUE 评论 to store a second article; only
		// the pull down is followed by a wait, for that one row.
		fresh.put("ID", "9200");
		fresh.put("CATALOGUE", "评论");
		TestHost.backend.put("article", fresh);
		pull(news, 600);
		TestHost.idleUntil(() -> rows(news) == 1, 10000);
	}
}
