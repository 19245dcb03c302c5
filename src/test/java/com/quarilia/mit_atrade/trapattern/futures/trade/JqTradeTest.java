/*
 * Drives the JQ trade screens under Robolectric against a backend that TestHost starts once for
 * the whole class. Orders placed by one test stay for the next, so each test counts records
 * relative to what it finds first. Every test logs in through open(), moves the pager with tab(),
 * then acts on views and checks both the screen, read through texts() and dialogText(), and the
 * backend's records. order() places orders straight through JqTradeApi, bypassing the form, so the
 * list screens have known rows to show; backendOrder() and indexOf() then find them by order
 * number on the backend and in the loaded list.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JqTradeTest {
	/**
	 * Started once for the class, not per test, so records from earlier tests remain; this is why
	 * tests compare counts with a value read first.
	 */
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	/**
	 * Runs after every test so the next login starts from closed screens and cleared logins.
	 */
	@After public void close() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	/** From the app's start: login (JQ), then the trade page it opens, with the quote service bindable. */
	public static AtyFragmentTransaction open() throws Exception {
		// The login yields the Intent for the next screen rather than starting it; the assertion
		// pins that it leads to the trade page.
		Intent intent = TestHost.login(TradeType.JQ, "100001", "111111");
		assertEquals(AtyFragmentTransaction.class.getName(), intent.getComponent().getClassName());
		// Bound before the activity is built, so the page can reach the quote service as it
		// starts.
		LoginTest.bindQuoteService();
		// setup() takes the activity through create, start and resume, so its fragments exist once
		// it returns.
		return Robolectric.buildActivity(AtyFragmentTransaction.class, intent).setup().get();
	}

	/**
	 * Moves the pager to a position and returns that page's fragment, cast to whatever type the
	 * caller assigns. The tag is the format FragmentPagerAdapter gives its pages. Idling the main
	 * looper first lets the pager commit the page before the lookup; without it, findFragmentByTag
	 * can return null.
	 */
	static <T> T tab(AtyFragmentTransaction page, int position) {
		((ViewPager) page.findViewById(R.id.market_fragment_viewpager)).setCurrentItem(position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return (T) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.market_fragment_viewpager + ":" + position);
	}

	/** The texts of the latest dialog that shows. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the empty string when no dialog has shown or the latest one is dismissed, so
		// callers can use contains() without a null check.
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	/**
	 * Walks the view tree depth first and joins the text of every visible TextView, each followed
	 * by "|". A view that is not VISIBLE hides its whole subtree, and a TextView's children are
	 * never visited; buttons and edit fields count because they extend TextView. Example: a
	 * visible row holding TextViews "A" and "B" and a GONE TextView "C" gives "A|B|".
	 */
	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	static String order(String wareId, String bs, String price, String num) {
		// Shorthand that passes "B" as OPENFLAT.
		return order(wareId, bs, price, num, "B");
	}

	/**
	 * Submits an order through JqTradeApi with the test account and a token from
	 * CommonAdapter.queryMt1009(). It returns the ORDERNO of the first entry in the reply's DATAS
	 * list. A reply without DATAS ends in an exception rather than a null, and so does an empty
	 * list.
	 */
	static String order(String wareId, String bs, String price, String num, String openFlat) {
		Map p = new HashMap();
		p.put("TOKEN", new CommonAdapter().queryMt1009().get("TOKEN"));
		p.put("TRADERID", "100001");
		p.put("TRADEPWD", "111111");
		p.put("WAREID", wareId);
		p.put("PRICE", price);
		p.put("NUM", num);
		p.put("OPENFLAT", openFlat);
		p.put("BUYORSAL", bs);
		Map r = new JqTradeApi().submitOrder(p);
		return (String) ((Map) ((List) r.get("DATAS")).get(0)).get("ORDERNO");
	}

	/**
	 * Finds the backend order record whose SERIALNO equals the number the API returned. Returns
	 * null when none matches, which makes a caller's get() throw.
	 */
	static Map<String, String> backendOrder(String orderNo) {
		for (Map<String, String> o : TestHost.backend.records("order", "JQ", "100001")) if (orderNo.equals(o.get("SERIALNO"))) return o;
		return null;
	}

	@Test
	public void tradePageTabsAndSideMenu() throws Exception {
		AtyFragmentTransaction page = open();
		ViewPager pager = (ViewPager) page.findViewById(R.id.market_fragment_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		View menuItem = page.findViewById(R.id.sd_menu_item_agent_query);
		// The side menu starts closed; the more button opens it.
		assertFalse(menuItem.isShown());
		page.findViewById(R.id.more_ibt).performClick();
		assertTrue(menuItem.isShown());
		page.findViewById(R.id.more_ibt).performClick();
		// With page 4, the last of the five, selected, the item is shown after the two clicks
		// above.
		tab(page, 4);
		assertTrue(menuItem.isShown());
		menuItem.performClick();
		// The click starts AtyFragmentTransactionMore instead of acting in place, and the
		// intent_key_which extra carries the clicked item's id.
		Intent more = shadowOf(page).getNextStartedActivity();
		assertEquals(AtyFragmentTransactionMore.class.getName(), more.getComponent().getClassName());
		assertEquals(R.id.sd_menu_item_agent_query, more.getIntExtra("intent_key_which", 0));
	}

	@Test @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
	public void orderEntryLandsAndShows() throws Exception {
		AtyFragmentTransaction page = open();
		// Page 0 holds the order form.
		final TradeFragment f = tab(page, 0);
		final View v = f.getView();
		final TextView price = (TextView) v.findViewById(R.id.jq_trade_tv_price);
		final Map<String, String> ware = TestHost.backend.ware("AG100");
		// Waits until a ware is selected and the price label ends with AG100's NEWPRICE, meaning
		// the first quote has reached the form.
		TestHost.idleUntil(() -> f.selectedWare != null && price.getText().toString().endsWith(ware.get("NEWPRICE")), 10000);
		final ListView sell = (ListView) v.findViewById(R.id.jq_trade_lv_sell);
		// Row index 4 of the sell list must carry SALPRICE1; its label text is checked just below.
		TestHost.idleUntil(() -> ware.get("SALPRICE1").equals(((Map) sell.getAdapter().getItem(4)).get("PRICE")), 10000);
		// The adapter can hold the values before the rows are redrawn; idling lets the list redraw
		// so texts() sees them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(sell).contains("卖1|" + ware.get("SALPRICE1") + "|"));
		// Counted now, since the class-wide backend already holds orders from other tests.
		int before = TestHost.backend.records("order", "JQ", "100001").size();
		// An empty price is refused first with a toast, then an empty quantity; only the third
		// click, with both filled, reaches the backend.
		v.findViewById(R.id.jq_trade_btn_submit).performClick();
		assertEquals("请输入委托价格", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.jq_trade_edit_price)).setText(ware.get("SALPRICE1"));
		v.findViewById(R.id.jq_trade_btn_submit).performClick();
		assertEquals("请输入委托数量", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.jq_trade_edit_num)).setText("1");
		v.findViewById(R.id.jq_trade_btn_submit).performClick();
		TestHost.idleUntil(() -> dialogText().contains("委托成功"), 10000);
		List<Map<String, String>> orders = TestHost.backend.records("order", "JQ", "100001");
		assertEquals(before + 1, orders.size());
		Map<String, String> o = orders.get(orders.size() - 1);
		// The new record is the last one. Its four fields are joined into one string, so a
		// mismatch shows them all at once.
		assertEquals("AG100|B|1|C", o.get("WAREID") + "|" + o.get("BUYORSAL") + "|" + o.get("NUM") + "|" + o.get("CSTATUS"));
		// The holding list picks up the new position without any refresh triggered by the test.
		TestHost.idleUntil(() -> f.holdList.toString().contains("AG100"), 10000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(texts(f.holdListView).contains("白银100|"));
		// movePrice returns the new price as a string, and the label is compared against that
		// rather than the double passed in.
		final String moved = TestHost.backend.movePrice("AG100", Double.parseDouble(ware.get("NEWPRICE")) + 50);
		TestHost.idleUntil(() -> price.getText().toString().endsWith(moved), 10000);
	}

	@Test
	public void orderRefusedForWantOfFunds() throws Exception {
		AtyFragmentTransaction page = open();
		// Page 1 is another order form with its own ware spinner; entry 1 is CU100, which the wait
		// confirms.
		final TradeFragment f = tab(page, 1);
		TestHost.idleUntil(() -> f.selectedWare != null, 10000);
		int before = TestHost.backend.records("order", "JQ", "100001").size();
		f.wareSpinner.setSelection(1);
		TestHost.idleUntil(() -> "CU100".equals(f.selectedWare.get("WAREID")), 10000);
		// Market is ticked, so no price is typed. The 100 units are refused with a toast, and no
		// order is recorded.
		f.getView().findViewById(R.id.jq_trade_cb_market).performClick();
		((EditText) f.getView().findViewById(R.id.jq_trade_edit_num)).setText("100");
		f.getView().findViewById(R.id.jq_trade_btn_submit).performClick();
		TestHost.idleUntil(() -> "可用资金不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(before, TestHost.backend.records("order", "JQ", "100001").size());
	}

	@Test
	public void cancelSelectedOrder() throws Exception {
		AtyFragmentTransaction page = open();
		// Placed through the API before the revoke page loads, so it is among the orders that page
		// fetches.
		String no = order("AG100", "B", "3300", "2");
		final RevokeFragment f = tab(page, 2);
		// The revoke list is a pull-to-refresh wrapper, and its inner ListView takes the clicks.
		final ListView list = (ListView) f.listView.getRefreshableView();
		TestHost.idleUntil(() -> f.orders.toString().contains(no) && list.getChildCount() > 0, 10000);
		// ListView positions count header rows, so the data index is shifted by the header count;
		// for example, data index 2 under one header is position 3.
		int row = indexOf(f.orders, no) + list.getHeaderViewsCount();
		// Selects the row, and the button text then counts the selection.
		list.performItemClick(list.getChildAt(row), row, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("已选择1条，确认撤单", f.revokeButton.getText().toString());
		assertTrue(texts(list).contains(no + "|白银100 买|3300/2|"));
		f.revokeButton.performClick();
		assertTrue(dialogText().contains("确认撤销选中的委托单？"));
		// Confirms the dialog; the backend then marks the order D and it leaves the page's list.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		TestHost.idleUntil(() -> dialogText().contains("撤单成功"), 10000);
		assertEquals("D", backendOrder(no).get("CSTATUS"));
		assertFalse(f.orders.toString().contains(no));
	}

	@Test
	public void cancelOfFilledOrderRefused() throws Exception {
		AtyFragmentTransaction page = open();
		// Selected before the price moves, so the revoke below targets an order that is in state C
		// by then.
		String no = order("PT100", "B", "260.00", "1");
		final RevokeFragment f = tab(page, 2);
		final ListView list = (ListView) f.listView.getRefreshableView();
		TestHost.idleUntil(() -> f.orders.toString().contains(no) && list.getChildCount() > 0, 10000);
		int row = indexOf(f.orders, no) + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Moving PT100 to 255, under the 260.00 buy price, leaves the order in state C, as the
		// next line checks.
		TestHost.backend.movePrice("PT100", 255);
		assertEquals("C", backendOrder(no).get("CSTATUS"));
		f.revokeButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// getTextOfLatestToast can be null before any toast; String.valueOf turns that into
		// "null", so contains() does not throw.
		TestHost.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("已成交，不能撤单"), 10000);
		assertEquals("C", backendOrder(no).get("CSTATUS"));
	}

	@Test
	public void transferOfHeldContract() throws Exception {
		AtyFragmentTransaction page = open();
		// Page 3 lists held contracts.
		final PreOrdersFragment f = tab(page, 3);
		final ListView list = (ListView) ((com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView) f.getView().findViewById(R.id.jq_trade_ptr_lv_contract)).getRefreshableView();
		TestHost.idleUntil(() -> f.items.toString().contains("CU100") && list.getChildCount() > 0, 10000);
		int closed = TestHost.backend.records("closed", "JQ", "100001").size();
		int i = 0;
		while (!"CU100".equals(((Map) f.items.get(i)).get("WAREID"))) i++;
		final String contNo = (String) ((Map) f.items.get(i)).get("CONTNO");
		int row = i + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, 0);
		// Clicking the row opens a confirmation dialog that names the contract number.
		assertTrue(dialogText().contains("合同" + contNo));
		assertTrue(texts(list).contains(contNo + "|电解铜 卖|"));
		// This dialog's positive button uses the common_dialog id, unlike the revoke confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positiveButton).performClick();
		TestHost.idleUntil(() -> dialogText().contains("转让成功"), 10000);
		// The transfer adds records to the backend's closed list, and the contract then drops out
		// of the page's items.
		assertTrue(TestHost.backend.records("closed", "JQ", "100001").size() > closed);
		TestHost.idleUntil(() -> !f.items.toString().contains(contNo), 10000);
	}

	/** Opens a side-menu item of the trade page as MenuClickListener does. */
	static QueryResultFragment query(AtyFragmentTransaction page, int item) throws Exception {
		page.findViewById(item).performClick();
		AtyFragmentTransactionMore more = Robolectric.buildActivity(AtyFragmentTransactionMore.class, shadowOf(page).getNextStartedActivity()).setup().get();
		final QueryResultFragment f = (QueryResultFragment) more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
		TestHost.idleUntil(() -> f.progressBar.getVisibility() == View.GONE, 10000);
		return f;
	}

	@Test
	public void queryResultsFromSideMenu() throws Exception {
		AtyFragmentTransaction page = open();
		// Placed, then cancelled through the API, so the revoke query has a known entry.
		String cancelled = order("AG100", "B", "3300", "3");
		Map p = new HashMap();
		p.put("TRADERID", "100001");
		p.put("TRADEPWD", "111111");
		p.put("ORDERNO", cancelled);
		p.put("WAREID", "AG100");
		new JqTradeApi().cancelOrders(p);
		// A buy and then a sell of AG100 at price 0, the sell with OPENFLAT C; with the cancelled
		// order, the agent query is expected to list at least three rows.
		order("AG100", "B", "0", "1");
		order("AG100", "S", "0", "1", "C");
		QueryResultFragment f = query(page, R.id.sd_menu_item_revoke_query);
		assertTrue(f.dataList.toString().contains("ORDERNO=" + cancelled));
		f = query(page, R.id.sd_menu_item_transfer_query);
		// Transfer query rows carry a FLATLOSE field.
		assertTrue(f.dataList.size() > 0 && f.dataList.toString().contains("FLATLOSE"));
		final QueryResultFragment orders = query(page, R.id.sd_menu_item_agent_query);
		assertTrue(orders.dataList.toString().contains("ORDERNO=" + cancelled) && orders.dataList.size() >= 3);
		// The cancelled order's row reads number, ware name and side, price/quantity, then its
		// state.
		assertTrue(texts(orders.getView()).contains(cancelled + "|白银100 买|3300/3|已撤单|"));
		int rows = orders.dataList.size();
		// A pull-down reload, whose resulting page number is checked to be 1 below.
		orders.refreshListener.onPullDownToRefresh();
		orders.queryTask.get(); // the reply is in, not yet shown
		orders.refreshListener.onPullUpToRefresh(); // ignored while the query runs: the page stays
		TestHost.idleUntil(() -> orders.queryTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
		// The page is still 1 and the row count equals the first load's, so the pull-up made while
		// the reload ran appended nothing.
		assertEquals(1, orders.page);
		assertEquals(rows, orders.dataList.size());
		// The third title button sorts by TRUSTNUM; the wait ends once the rows are in ascending
		// order.
		orders.getView().findViewById(R.id.jq_query_result_title_btn_three).performClick();
		TestHost.idleUntil(() -> nums(orders.dataList).equals(sorted(nums(orders.dataList))), 10000);
	}

	/**
	 * Reads each row's TRUSTNUM as a number, so "10" sorts after "9"; a non-numeric value throws.
	 */
	static List<Double> nums(List rows) {
		List<Double> l = new java.util.ArrayList<Double>();
		for (Object r : rows) l.add(Double.valueOf((String) ((Map) r).get("TRUSTNUM")));
		return l;
	}

	/**
	 * Sorts a copy, leaving the input list unchanged for the comparison.
	 */
	static List<Double> sorted(List<Double> l) {
		List<Double> s = new java.util.ArrayList<Double>(l);
		java.util.Collections.sort(s);
		return s;
	}

	/**
	 * Data index of the row with that ORDERNO, or -1 when the loaded list lacks it.
	 */
	static int indexOf(List rows, String no) {
		for (int i = 0; i < rows.size(); i++) if (no.equals(((Map) rows.get(i)).get("ORDERNO"))) return i;
		return -1;
	}
}
