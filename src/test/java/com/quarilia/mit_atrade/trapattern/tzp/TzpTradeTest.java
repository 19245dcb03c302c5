/*
 * Runs the TZP trade screens under Robolectric as account 200001 against a backend started once
 * for the class. Tests therefore compare record counts with a value read first, and the test that
 * sells the only holding restarts the backend when done. Pages are reached through tab() and
 * menu(), and list data is read through the adapters under any header wrapper. submit() presses
 * the order button and accepts a confirmation when one appears, and chooseWare() waits, through
 * shows(), until the form displays the chosen ware's quote. pull(), pick() and loadDone() drive
 * list gestures, date pickers and the screens' AsyncTask loads.
 */
package com.quarilia.mit_atrade.trapattern.tzp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisDealFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisOrderFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisOrderFragment2;
import com.quarilia.mit_atrade.trapattern.tzp.trade.SubscribeFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TradeStoreFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TzpAtyFragmentTransaction;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TzpTradeTest {
	/**
	 * One backend for the whole class; see the restart in sellingTheLastHoldingEmptiesTheList.
	 */
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	@After public void close() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	/**
	 * No quote service is bound here; the page is built straight from the login's Intent.
	 */
	static TzpAtyFragmentTransaction openTrade() throws Exception {
		Intent next = TestHost.login(TradeType.TZP, "200001", "222222");
		assertEquals(TzpAtyFragmentTransaction.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TzpAtyFragmentTransaction.class, next).setup().get();
	}

	/** Selects tab i of the trade page and returns its page view. */
	static View tab(TzpAtyFragmentTransaction aty, int i) throws Exception {
		ViewPager pager = (ViewPager) aty.findViewById(R.id.market_fragment_viewpager);
		pager.setCurrentItem(i);
		// Idling lets the pager add the page's fragment before it is looked up by tag.
		idle();
		// The tag format FragmentPagerAdapter uses; a null fragment here would throw on getView().
		Fragment f = aty.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
		return f.getView();
	}

	/** Opens a side-menu item as MenuClickListener does and returns the page it starts. */
	static AtyFragmentTransactionMore menu(TzpAtyFragmentTransaction aty, int item) {
		// Opens the side menu, then clicks the item inside it.
		aty.findViewById(R.id.more_ibt).performClick();
		aty.findViewById(item).performClick();
		Intent more = shadowOf(aty).getNextStartedActivity();
		// The started Intent must carry the clicked item's id, which is checked before the screen
		// is built.
		assertEquals(item, more.getIntExtra("intent_key_which", 0));
		return Robolectric.buildActivity(AtyFragmentTransactionMore.class, more).setup().get();
	}

	static List<Map<String, String>> records(String kind) {
		return TestHost.backend.records(kind, "TZP", "200001");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	/** The list's own adapter (under any header wrapper). */
	static ListAdapter list(View root, int id) {
		View v = root.findViewById(id);
		// Handles both a PullToRefreshListView and a plain ListView; for the first, the inner
		// ListView holds the adapter.
		ListAdapter a = (v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v).getAdapter();
		// A ListView with headers wraps its adapter, and unwrapping gives data indexes without the
		// header offset, so row(...,0) is the first data row.
		return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
	}

	static int rows(View root, int id) {
		// Returns 0 before the list has an adapter, so waits can poll it from the start.
		return list(root, id) == null ? 0 : list(root, id).getCount();
	}

	static Map row(View root, int id, int i) {
		// Data row i through the unwrapped adapter, so no header offset applies.
		return (Map) list(root, id).getItem(i);
	}

	/** Clicks the order button and, when the confirmation shows, confirms it. */
	static void submit(View page) {
		// Cleared so that any toast read afterwards belongs to this submit.
		ShadowToast.reset();
		Object before = ShadowDialog.getLatestDialog();
		page.findViewById(R.id.trade_btn_order).performClick();
		// A validation failure shows only a toast; the confirm button is pressed only when a new
		// dialog has appeared.
		if (ShadowDialog.getLatestDialog() != before) ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/** Buy/sell page: selects the ware and waits until the page shows its info and depth (not those of the ware shown before). */
	static void chooseWare(final View page, String wareId) throws Exception {
		Spinner sp = (Spinner) page.findViewById(R.id.trade_sp_ware_list);
		// Waits for the spinner to have entries before searching them.
		TestHost.idleUntil(() -> sp.getCount() > 0, 10000);
		// Selects every matching entry in turn, so with duplicates the last one stays selected.
		for (int i = 0; i < sp.getCount(); i++) if (wareId.equals(((Map) sp.getItemAtPosition(i)).get("WAREID"))) sp.setSelection(i);
		final Map<String, String> ware = TestHost.backend.ware(wareId);
		// The best ask is index 4 of this list, whose index 0 is the fifth level, as
		// buyAtDepthPriceThenSellAtMarket checks.
		TestHost.idleUntil(() -> shows(text(page, R.id.trade_tv_price_limit_up), ware.get("LIMITUP"))
				&& shows(((Map) ((ListView) page.findViewById(R.id.trade_lview_buy_five_speed)).getAdapter().getItem(4)).get("PRICE"), ware.get("SALPRICE1")), 10000);
	}

	/**
	 * Keeps only digits and dots, then requires at least one non-zero digit, so a placeholder such
	 * as "0.00" or "--" never counts as shown. The rest is compared as a double within 1e-9; for
	 * example, "price: 12.50" becomes "12.50", which shows "12.5".
	 */
	static boolean shows(Object shown, String value) {
		String s = String.valueOf(shown).replaceAll("[^0-9.]", "");
		return s.matches("[0-9.]*[1-9][0-9.]*") && Math.abs(Double.parseDouble(s) - Double.parseDouble(value)) < 1e-9;
	}

	/** Sets a date through the picker the view opens, as the user does. */
	static void pick(View dateView, int y, int m, int d) {
		dateView.performClick();
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so the caller's month m is passed as m - 1.
		dlg.updateDate(y, m - 1, d);
		// Pressing the positive button fires the date listener as a user's tap would, and the idle
		// lets its follow-up work run.
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the screen's load to end: a reload asked for while one runs is dropped, not queued (as the app means it). */
	static void loadDone(Fragment f, String taskField) throws Exception {
		// The task field is private, so reflection reads it on each poll and picks up a task
		// replaced by a newer load.
		java.lang.reflect.Field t = f.getClass().getDeclaredField(taskField);
		t.setAccessible(true);
		TestHost.idleUntil(() -> ((AsyncTask) t.get(f)).getStatus() == AsyncTask.Status.FINISHED, 10000);
	}

	/** Picks 2015/05/01 as the start and pulls up before the load it starts is shown: the pull is dropped. */
	static void pickStartThenPullUp(Fragment f, View page, int listId) throws Exception {
		// Unlike pick(), this calls the listener directly and fetches the task at once, so the
		// pull-up is sent before the load's result is applied.
		page.findViewById(R.id.tzp_date_picker_tv_start).performClick();
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(2015, 4, 1);
		// Calls the dialog's own click handler for the positive button, which delivers the date to
		// the screen, then dismisses the dialog by hand; updateDate's month 4 is the fifth month.
		dlg.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
		dlg.dismiss();
		java.lang.reflect.Field t = f.getClass().getDeclaredField("loadTask");
		t.setAccessible(true);
		((AsyncTask) t.get(f)).get();
		pull(page.findViewById(listId), false);
		loadDone(f, "loadTask");
	}

	static void pull(View list, boolean down) {
		long t = SystemClock.uptimeMillis();
		// A drag from y 100 to 900 pulls down, and 900 to 100 pulls up; the four events go to
		// onTouchEvent directly, 10 ms apart.
		float from = down ? 100 : 900, to = down ? 900 : 100;
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (from + to) / 2, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, to, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, to, 0));
	}

	static String today() {
		// The same yyyyMMdd form as the deal records' DEALDATE.
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	@Test
	public void tradePageShowsTabsStoreAndSideMenu() throws Exception {
		TzpAtyFragmentTransaction aty = openTrade();
		ViewPager pager = (ViewPager) aty.findViewById(R.id.market_fragment_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// Tab 3 is the store page.
		assertEquals("库存认购", pager.getAdapter().getPageTitle(3));
		final View store = tab(aty, 3);
		// The store page's funds text must be purely numeric and its list non-empty.
		TestHost.idleUntil(() -> text(store, R.id.tzp_store_tv_enablemoney).matches("[0-9.]+") && rows(store, R.id.tzp_store_listview) > 0, 10000);
		assertEquals("TZ001", row(store, R.id.tzp_store_listview, 0).get("WAREID"));
		// The subscribe radio button swaps in a view holding the subscribe list.
		store.findViewById(R.id.tzp_tab_rb_subscribe).performClick();
		TestHost.idleUntil(() -> store.findViewById(R.id.tzp_subscribe_listview) != null, 5000);

		// The side menu also reaches a store page, as a TradeStoreFragment.
		AtyFragmentTransactionMore more = menu(aty, R.id.sd_menu_item_tzp_store_query);
		Fragment page = more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
		assertTrue(page instanceof TradeStoreFragment);
		final View v = page.getView();
		TestHost.idleUntil(() -> rows(v, R.id.tzp_store_listview) > 0 && text(v, R.id.tzp_store_tv_assetssum).matches("[0-9.]+"), 10000);
	}

	@Test
	public void applyWithFixedPriceLandsAndIsListed() throws Exception {
		TzpAtyFragmentTransaction aty = openTrade();
		final View apply = tab(aty, 0);
		// The apply form counts as loaded once the max-quantity text is in place.
		TestHost.idleUntil(() -> text(apply, R.id.trade_tv_max_num).startsWith("可申购量："), 10000);
		assertEquals(10.0, Double.parseDouble(text(apply, R.id.trade_edit_price_input)), 1e-9);
		assertFalse(apply.findViewById(R.id.trade_edit_price_input).isEnabled());
		final int before = records("order").size();
		// 200 units at the fixed price; the order record must be for TZ003.
		type(apply, R.id.trade_edit_num_input, "200");
		submit(apply);
		// Waits for the backend record and for the list under the form to show it.
		TestHost.idleUntil(() -> records("order").size() == before + 1 && rows(apply, R.id.tzp_trade_lv_order_list) > 0, 10000);
		Map<String, String> o = records("order").get(before);
		assertEquals("TZ003", o.get("WAREID"));
		assertEquals(200, Integer.parseInt(o.get("NUM")));
		assertEquals("申购委托成功", ShadowToast.getTextOfLatestToast());

		// The side-menu subscribe query lists the TZ003 application as its first row.
		AtyFragmentTransactionMore more = menu(aty, R.id.sd_menu_item_tzp_subscribe_query);
		Fragment page = more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
		assertTrue(page instanceof SubscribeFragment);
		final View v = page.getView();
		TestHost.idleUntil(() -> rows(v, R.id.tzp_subscribe_listview) > 0, 10000);
		assertEquals("TZ003", row(v, R.id.tzp_subscribe_listview, 0).get("WAREID"));
	}

	@Test
	public void buyAtDepthPriceThenSellAtMarket() throws Exception {
		TzpAtyFragmentTransaction aty = openTrade();
		final View buy = tab(aty, 1);
		ListView asks = (ListView) buy.findViewById(R.id.trade_lview_buy_five_speed);
		ListView bids = (ListView) buy.findViewById(R.id.trade_lview_sale_five_speed);
		// The ask list runs from the fifth level at index 0 down to the first at index 4, while
		// the bid list starts at the first level.
		assertEquals("卖5", ((Map) asks.getAdapter().getItem(0)).get("NAME"));
		assertEquals("买1", ((Map) bids.getAdapter().getItem(0)).get("NAME"));
		chooseWare(buy, "TZ002");
		String ask1 = ((Map) asks.getAdapter().getItem(4)).get("PRICE").toString();
		// With the price empty, the first raise fills in the best ask, and the second adds one
		// MINPRICE tick.
		buy.findViewById(R.id.trade_btn_price_raise).performClick();
		assertEquals(Double.parseDouble(ask1), Double.parseDouble(text(buy, R.id.trade_edit_price_input)), 1e-9);
		buy.findViewById(R.id.trade_btn_price_raise).performClick();
		BigDecimal raised = new BigDecimal(ask1).add(new BigDecimal(TestHost.backend.ware("TZ002").get("MINPRICE"))); // one tick up, in decimal
		assertEquals(raised.doubleValue(), Double.parseDouble(text(buy, R.id.trade_edit_price_input)), 1e-9);
		// Tapping the best-ask row resets the price to it.
		asks.performItemClick(asks.getChildAt(4), 4, 4);
		assertEquals(Double.parseDouble(ask1), Double.parseDouble(text(buy, R.id.trade_edit_price_input)), 1e-9);
		type(buy, R.id.trade_edit_num_input, "100");
		final int before = records("deal").size();
		submit(buy);
		// One new deal, and the holdings list under the form now has two rows.
		TestHost.idleUntil(() -> records("deal").size() == before + 1 && rows(buy, R.id.tzp_trade_lv_order_list) == 2, 10000);
		assertEquals("TZ002", records("deal").get(before).get("WAREID"));
		// a tap on a holding selects its ware
		ListView held = (ListView) buy.findViewById(R.id.tzp_trade_lv_order_list);
		// The holding rows come in no fixed order here, so the TZ001 row is looked up.
		int i = "TZ001".equals(row(buy, R.id.tzp_trade_lv_order_list, 0).get("WAREID")) ? 0 : 1;
		held.performItemClick(held.getChildAt(i), i, i);
		assertEquals("TZ001", ((Map) ((Spinner) buy.findViewById(R.id.trade_sp_ware_list)).getSelectedItem()).get("WAREID"));

		final View sell = tab(aty, 2);
		chooseWare(sell, "TZ001");
		// Switching the price type disables the price input, and the wait is for that state.
		sell.findViewById(R.id.trade_wfi_img_switch_price_type).performClick();
		TestHost.idleUntil(() -> !sell.findViewById(R.id.trade_edit_price_input).isEnabled(), 5000);
		type(sell, R.id.trade_edit_num_input, "100");
		submit(sell);
		TestHost.idleUntil(() -> records("deal").size() == before + 2, 10000);
		Map<String, String> d = records("deal").get(before + 1);
		// The second new deal is the TZ001 sale.
		assertEquals("S", d.get("BUYORSAL"));
		assertEquals("TZ001", d.get("WAREID"));
	}

	/** Selling the whole of the only holding empties the holdings list under the form; the seed is restored after. */
	@Test
	public void sellingTheLastHoldingEmptiesTheList() throws Exception {
		// The finally block restarts the class-wide backend even when the test fails, since
		// selling the holding changes the state other tests start from.
		try {
			final View sell = tab(openTrade(), 2);
			TestHost.idleUntil(() -> rows(sell, R.id.tzp_trade_lv_order_list) == 1, 10000);
			chooseWare(sell, "TZ001");
			sell.findViewById(R.id.trade_wfi_img_switch_price_type).performClick();
			TestHost.idleUntil(() -> !sell.findViewById(R.id.trade_edit_price_input).isEnabled(), 5000);
			// 500 units empty the TZ001 holding, the only row in the list.
			type(sell, R.id.trade_edit_num_input, "500");
			submit(sell);
			TestHost.idleUntil(() -> rows(sell, R.id.tzp_trade_lv_order_list) == 0, 10000);
		} finally {
			TestHost.stopBackend();
			TestHost.startBackend();
		}
	}

	@Test
	public void ordersWithMissingFieldsOrPastFundsOrHoldingAreRefused() throws Exception {
		TzpAtyFragmentTransaction aty = openTrade();
		final View buy = tab(aty, 1);
		chooseWare(buy, "TZ002");
		final int before = records("order").size();
		type(buy, R.id.trade_edit_num_input, "100");
		// A quantity without a price is refused on the form.
		submit(buy);
		assertEquals("价格或数量填写不完整，请确认后再提交！", ShadowToast.getTextOfLatestToast());
		// 2000 exceeds the max buy quantity at 58.00.
		type(buy, R.id.trade_edit_price_input, "58.00");
		type(buy, R.id.trade_edit_num_input, "2000");
		submit(buy);
		assertEquals("输入数量必须小于最大可买量！", ShadowToast.getTextOfLatestToast());
		// 99.00 lies outside the limit-down to limit-up band.
		type(buy, R.id.trade_edit_price_input, "99.00");
		type(buy, R.id.trade_edit_num_input, "100");
		submit(buy);
		assertEquals("输入价格必须介于涨停价与跌停价之间！", ShadowToast.getTextOfLatestToast());
		// within the quantity the best ask allows, but at the limit-up price: the replacement refuses it
		String max = text(buy, R.id.trade_tv_max_num).replaceAll("[^0-9.]", "");
		// The limit-up price and the largest shown quantity pass the form's checks, and the
		// refusal arrives later as a toast.
		type(buy, R.id.trade_edit_price_input, text(buy, R.id.trade_tv_price_limit_up).replaceAll("[^0-9.]", ""));
		// The stripped max text may carry decimals; "1200.00" becomes 1200.
		type(buy, R.id.trade_edit_num_input, String.valueOf((int) Double.parseDouble(max)));
		submit(buy);
		TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("资金不足", ShadowToast.getTextOfLatestToast());

		final View sell = tab(aty, 2);
		chooseWare(sell, "TZ001");
		// 2000 exceeds the max sell quantity of TZ001.
		type(sell, R.id.trade_edit_price_input, "12.50");
		type(sell, R.id.trade_edit_num_input, "2000");
		submit(sell);
		assertEquals("输入数量必须小于最大可卖量！", ShadowToast.getTextOfLatestToast());
		// After a short pause, none of the five attempts has left an order record.
		SystemClock.sleep(300);
		assertEquals(before, records("order").size());
	}

	@Test
	public void dealDetailsListTodaysDealsPaged() throws Exception {
		TzpAtyFragmentTransaction aty = openTrade();
		final View buy = tab(aty, 1);
		chooseWare(buy, "TZ001");
		ListView asks = (ListView) buy.findViewById(R.id.trade_lview_buy_five_speed);
		// Two buys at the best ask, each waited for until its deal is recorded and a toast has
		// shown.
		for (int i = 0; i < 2; i++) {
			final int n = records("deal").size();
			asks.performItemClick(asks.getChildAt(4), 4, 4);
			type(buy, R.id.trade_edit_num_input, "100");
			submit(buy);
			TestHost.idleUntil(() -> records("deal").size() == n + 1 && ShadowToast.getTextOfLatestToast() != null, 10000);
		}
		int todays = 0;
		for (Map<String, String> d : records("deal")) if (today().equals(d.get("DEALDATE"))) todays++;
		// The deal list shows only today's deals and at most 20 on its first page, so earlier
		// deals on the class-wide backend cap the count.
		final int expect = Math.min(todays, 20);
		final View deals = tab(aty, 4);
		TestHost.idleUntil(() -> rows(deals, R.id.tzp_trade_lview_deal_detail) == expect, 10000);
		assertEquals("TZ001", row(deals, R.id.tzp_trade_lview_deal_detail, 0).get("WAREID"));
		// A pull-up right after leaves the row count unchanged.
		pull(deals.findViewById(R.id.tzp_trade_lview_deal_detail), false);
		idle();
		assertEquals(expect, rows(deals, R.id.tzp_trade_lview_deal_detail));
	}

	@Test
	public void historyOrdersFollowTheDatePickersAndPages() throws Exception {
		TzpAtyFragmentTransaction aty = openTrade();
		AtyFragmentTransactionMore more = menu(aty, R.id.sd_menu_item_tzp_his_order);
		Fragment page = more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
		// The history-order menu item opens HisOrderFragment2, whose task field is loadTask.
		assertTrue(page instanceof HisOrderFragment2);
		final View v = page.getView();
		loadDone(page, "loadTask");
		// Choosing the start reloads the list; the wait ends when the last row carries the
		// expected order date.
		pick(v.findViewById(R.id.tzp_date_picker_tv_start), 2015, 5, 1);
		TestHost.idleUntil(() -> rows(v, R.id.tzp_his_order_listview) > 0
				&& "20150521".equals(row(v, R.id.tzp_his_order_listview, rows(v, R.id.tzp_his_order_listview) - 1).get("ORDERDATE")), 10000);
		final int n = rows(v, R.id.tzp_his_order_listview);
		// A pull-up on the loaded range leaves the count unchanged.
		pull(v.findViewById(R.id.tzp_his_order_listview), false);
		loadDone(page, "loadTask");
		assertEquals(n, rows(v, R.id.tzp_his_order_listview));
		pickStartThenPullUp(page, v, R.id.tzp_his_order_listview); // the range again, after a pull-up: it replaces the list
		assertEquals(n, rows(v, R.id.tzp_his_order_listview));
		// an end before the start: the picker refuses it, and a reload with it is refused by the replacement
		pick(v.findViewById(R.id.tzp_date_picker_tv_end), 2015, 4, 1);
		// The picker refuses the end with a toast ending in three exclamation marks. A pull-down
		// reload with that range is then refused with a toast without them, and the list keeps its
		// rows.
		assertEquals("结束日期早于开始日期！！！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		pull(v.findViewById(R.id.tzp_his_order_listview), true);
		TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertEquals("结束日期早于开始日期", ShadowToast.getTextOfLatestToast());
		assertEquals(n, rows(v, R.id.tzp_his_order_listview));
	}

	@Test
	public void historyDealsAndDistributionRefuseAnEndBeforeTheStart() throws Exception {
		TzpAtyFragmentTransaction aty = openTrade();
		AtyFragmentTransactionMore more = menu(aty, R.id.sd_menu_item_tzp_his_deal);
		Fragment page = more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
		assertTrue(page instanceof HisDealFragment);
		final View v = page.getView();
		loadDone(page, "loadTask");
		pick(v.findViewById(R.id.tzp_date_picker_tv_start), 2015, 5, 1);
		TestHost.idleUntil(() -> rows(v, R.id.tzp_his_deal_listview) > 0
				&& "20150521".equals(row(v, R.id.tzp_his_deal_listview, rows(v, R.id.tzp_his_deal_listview) - 1).get("DEALDATE")), 10000);
		final int n = rows(v, R.id.tzp_his_deal_listview);
		pull(v.findViewById(R.id.tzp_his_deal_listview), false);
		// A pull-up followed by a wait for the task, as on the history-order screen.
		loadDone(page, "loadTask");
		pickStartThenPullUp(page, v, R.id.tzp_his_deal_listview); // the range again, after a pull-up: it replaces the list
		assertEquals(n, rows(v, R.id.tzp_his_deal_listview));
		pick(v.findViewById(R.id.tzp_date_picker_tv_end), 2015, 4, 1);
		assertEquals("结束日期早于开始日期！！！", ShadowToast.getTextOfLatestToast());
		// The end field still shows the refused date.
		assertEquals("2015/04/01", text(v, R.id.tzp_date_picker_tv_end));
		// After a pause and an idle, the refused range has left the list unchanged.
		SystemClock.sleep(300);
		idle();
		assertEquals(n, rows(v, R.id.tzp_his_deal_listview));

		AtyFragmentTransactionMore dist = menu(aty, R.id.sd_menu_item_tzp_distribution);
		Fragment f = dist.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
		// The distribution item opens a HisOrderFragment, whose task field is hisOrderTask
		// instead.
		assertTrue(f instanceof HisOrderFragment);
		final View w = f.getView();
		loadDone(f, "hisOrderTask");
		pick(w.findViewById(R.id.tzp_date_picker_tv_start), 2015, 5, 1);
		// Picking a start loads rows into the distribution list.
		TestHost.idleUntil(() -> rows(w, R.id.tzp_distribution_listview) > 0, 10000);
		pick(w.findViewById(R.id.tzp_date_picker_tv_end), 2015, 5, 10); // a range with no orders empties the list
		loadDone(f, "hisOrderTask");
		assertEquals(0, rows(w, R.id.tzp_distribution_listview));
		ShadowToast.reset();
		pick(w.findViewById(R.id.tzp_date_picker_tv_end), 2015, 4, 1);
		// The same picker refusal applies on this screen.
		assertEquals("结束日期早于开始日期！！！", ShadowToast.getTextOfLatestToast());
	}
}
