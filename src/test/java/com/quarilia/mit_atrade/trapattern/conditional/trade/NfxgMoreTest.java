/*
 * Walks the NFXG side-menu screens in AtyFragmentTransactionMore against the shared test backend,
 * checking both the fragments' fields and the backend's stored records. Each screen is reached
 * through menu: the trade page opens once per test and is kept in the static page field. Its menu
 * item fires an intent, and the more activity is built from that intent. Tests fill fields,
 * submit, answer dialogs with press, and move backend prices to fire stored conditional and stop
 * orders. After each test page is cleared, so the next menu call opens a fresh trade page.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import static com.quarilia.mit_atrade.trapattern.conditional.trade.NfxgTradeTest.dialogText;
import static com.quarilia.mit_atrade.trapattern.conditional.trade.NfxgTradeTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The NFXG side menu's screens (AtyFragmentTransactionMore): conditional and stop orders, packages, queries, funds. */
@RunWith(RobolectricTestRunner.class)
public class NfxgMoreTest {
	/**
	 * Every menu call sets this to the newest more activity; tests finish it or check it through
	 * this field.
	 */
	static AtyFragmentTransactionMore more;
	static XGAtyFragmentTransaction page;

	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() throws Exception {
		page = null;
		NfxgTradeTest.closeAll();
	}

	/** From the app's start (once a test): login, the trade page, its "more" button, the menu item; returns the screen it shows. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T menu(int item) throws Exception {
		// Only the first call in a test opens the trade page; later calls reuse it.
		if (page == null) page = NfxgTradeTest.open();
		page.findViewById(R.id.more_ibt).performClick();
		page.findViewById(item).performClick();
		// Robolectric records the started intent without launching it, so the more activity is
		// built and set up from it here.
		Intent intent = shadowOf(page).getNextStartedActivity();
		more = Robolectric.buildActivity(AtyFragmentTransactionMore.class, intent).setup().get();
		// The cast is unchecked, so the caller's declared type must match the fragment shown or
		// the assignment throws ClassCastException.
		return (T) more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
	}

	static Map<String, String> ware(String id) { return TestHost.backend.ware(id); }

	static double num(Map<String, String> m, String k) { return Double.parseDouble(m.get(k)); }

	static List<Map<String, String>> records(String kind) { return TestHost.backend.records(kind, "NFXG", "400001"); }

	/** The states of the stored stop ("Z") or conditional ("T") orders, oldest first. */
	static String triggers(String kind) {
		String states = "";
		// States join in record order, so a revoked stop order followed by a triggered one reads
		// "CY".
		for (Map<String, String> t : records("trigger")) if (kind.equals(t.get("KIND"))) states += t.get("STATE");
		return states;
	}

	/** The quantity held long of a ware. */
	static int held(String wareId) {
		int n = 0;
		// Sums NUM over the ware's BUYORSAL "B" positions; positions in other directions are left
		// out.
		for (Map<String, String> p : records("position")) if (wareId.equals(p.get("WAREID")) && "B".equals(p.get("BUYORSAL"))) n += Integer.parseInt(p.get("NUM"));
		return n;
	}

	/** Taps the row of a list (after its header views) as the user would. */
	static void tapRow(ListView lv, int row) {
		// Adapter positions count the header views first; a fresh row view is built and clicked
		// directly.
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view of the screen, laid out as it shows (list headers included). */
	static View view(Fragment f, int id) {
		View root = f.getView();
		// Measured and laid out at a fixed 480 by 1600 so that views are sized before they are
		// found and used.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return root.findViewById(id);
	}

	static void click(Fragment f, int id) {
		view(f, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void conditionalOrderWaitsForItsPriceThenTriggers() throws Exception {
		final ConditionOrderFragment2 f = menu(R.id.sd_menu_item_xg_condition);
		// Waits for the ware's data and name, which load after the screen opens.
		TestHost.idleUntil(() -> f.wareData != null && f.wareName != null, 10000);
		assertEquals("AG100", f.wareId);
		Map<String, String> w = ware("AG100");
		double now = num(w, "NEWPRICE"), tick = num(w, "MINPRICE");
		click(f, R.id.xg_cond_btn_submit);
		assertTrue(dialogText().contains("请输入订单数量"));
		press("确定");
		f.tradeEdit.setText("99999999999"); // past an int: asked again
		click(f, R.id.xg_cond_btn_submit);
		assertTrue(dialogText().contains("请输入订单数量"));
		press("确定");
		f.tradeEdit.setText("2");
		click(f, R.id.xg_cond_btn_submit);
		assertTrue(dialogText().contains("请输入市价满足条件价格"));
		press("确定");
		// The trigger sits three ticks and the limit five ticks above the last price, both as
		// whole numbers. With a price of 3600 and a tick of 1, they would be 3603 and 3605.
		final String touch = String.valueOf((long) (now + 3 * tick)), price = String.valueOf((long) (now + 5 * tick));
		f.priceEdit.setText(touch);
		f.condPriceEdit.setText(price);
		click(f, R.id.xg_cond_btn_submit);
		// The confirmation must name the ware, the >= trigger and the limit price, and quantity 2,
		// with "|" between its parts.
		assertTrue(dialogText(), dialogText().contains("当白银100AG100最新价>=" + touch + "以" + price + "的价格|") && dialogText().contains("|买入数量 2|"));
		press("确定");
		TestHost.idleUntil(() -> dialogText().contains("下单成功"), 10000);
		press("确定");
		TestHost.idleUntil(() -> f.orderList.size() == 1, 10000);
		// The order is stored but not yet triggered, so its state is N.
		assertEquals("N", ((Map) f.orderList.get(0)).get("STATE"));
		// This is the number of orders stored so far; the order placed by the trigger is read at
		// this index.
		int orders = records("order").size();
		TestHost.backend.movePrice("AG100", now + 2 * tick); // not yet reached
		assertEquals("N", triggers("T"));
		// Reaching the trigger price exactly fires it, because the condition is >=. State Y and a
		// buy of 2 at the limit price then appear in the backend.
		TestHost.backend.movePrice("AG100", now + 3 * tick);
		assertEquals("Y", triggers("T"));
		Map<String, String> o = records("order").get(orders);
		assertEquals("AG100|B|2|" + price, o.get("WAREID") + "|" + o.get("BUYORSAL") + "|" + o.get("NUM") + "|" + o.get("PRICE"));
		f.startOwnDetailRefreshTask(); // the list's pull-down
		// The list row shows Y only after the refresh reloads it.
		TestHost.idleUntil(() -> "Y".equals(((Map) f.orderList.get(0)).get("STATE")), 10000);
		tapRow((ListView) f.listView.getRefreshableView(), 0);
		assertTrue(dialogText(), dialogText().contains("成交时间："));
		Map<String, Object> reply = new HashMap<String, Object>(), row = new HashMap<String, Object>();
		row.put("MAXBQTY", "7");
		reply.put("STATE", "0");
		reply.put("DATAS", new ArrayList<Object>(Arrays.asList(row)));
		// Called directly with a hand-made reply: STATE "0" and one row that has MAXBQTY but no
		// NUM.
		new QueryPositionTask(f).onPostExecute(reply); // a position without NUM: no quantity
		assertEquals(0, f.sequence);
		assertEquals(7, f.maxBuyQty);
	}

	@Test
	public void stopLossIsCheckedSetRevokedAndTriggered() throws Exception {
		final ConditionOrderFragment f = menu(R.id.sd_menu_item_xg_zyzs);
		TestHost.idleUntil(() -> f.holdingInfo != null && f.wareName != null, 10000);
		final int held = held("AG100");
		// The sellable quantity equals the long quantity held.
		assertEquals("AG100|" + held, f.wareId + "|" + f.maxSellQty);
		final long now = (long) num(ware("AG100"), "NEWPRICE");
		click(f, R.id.xg_zszy_btn_submit);
		assertTrue(dialogText().contains("请输入订单数量"));
		press("确定");
		f.quantityEdit.setText("99999999999"); // past an int: asked again
		click(f, R.id.xg_zszy_btn_submit);
		assertTrue(dialogText().contains("请输入订单数量"));
		press("确定");
		f.quantityEdit.setText("2");
		f.lossPriceEdit.setText(String.valueOf(now + 5));
		click(f, R.id.xg_zszy_btn_submit);
		// For a long position the stop-loss must not be above the market price, and the message
		// quotes that price.
		assertTrue(dialogText().contains("当持仓方向为买入时,止损价格不能高于市价" + now));
		press("确定");
		// The order is placed twice. The first is revoked (state C) before the second is placed,
		// so only the second is live when the price moves.
		for (int i = 0; i < 2; i++) {
			final int n = i;
			f.quantityEdit.setText("2");
			f.lossPriceEdit.setText(String.valueOf(now - 10));
			click(f, R.id.xg_zszy_btn_submit);
			assertTrue(dialogText().contains("确认提交?"));
			press("确定");
			TestHost.idleUntil(() -> dialogText().contains("下单成功"), 10000);
			press("确定");
			// Row 0 is the newest order, still in state N, and the list grows by one each round.
			TestHost.idleUntil(() -> f.orderList.size() == n + 1 && "N".equals(((Map) f.orderList.get(0)).get("STATE")), 10000);
			if (i == 0) { // the user revokes the first one
				tapRow((ListView) f.listView.getRefreshableView(), 0);
				assertTrue(dialogText().contains("确定撤销此条止盈止损单？"));
				press("确定");
				TestHost.idleUntil(() -> dialogText().contains("撤单成功"), 10000);
				press("确定");
				TestHost.idleUntil(() -> "C".equals(((Map) f.orderList.get(0)).get("STATE")), 10000);
			}
		}
		// Moving to the loss price fires only the live order, so the states read "CY" and 2 leave
		// the long holding.
		TestHost.backend.movePrice("AG100", now - 10);
		assertEquals("CY", triggers("Z"));
		assertEquals(held - 2, held("AG100"));
		f.loadOrderList();
		TestHost.idleUntil(() -> "Y".equals(((Map) f.orderList.get(0)).get("STATE")), 10000);
		// a ware whose tick (10) does not divide 1: a stop-loss alone passes the tick check
		NfxgTradeTest.restingOrder("CU100", "B", num(ware("CU100"), "LIMITUP"), 1);
		((Spinner) view(f, R.id.xg_zszy_spinner)).setSelection(1);
		// Selecting the second spinner entry switches to CU100, which is now held long with 1
		// after the resting buy.
		TestHost.idleUntil(() -> "CU100".equals(f.holdingInfo.get("WAREID")) && f.maxSellQty == 1, 10000);
		f.quantityEdit.setText("1");
		// The loss price is 100 below the market, which is ten ticks of CU100.
		f.lossPriceEdit.setText(String.valueOf((long) num(ware("CU100"), "NEWPRICE") - 100));
		click(f, R.id.xg_zszy_btn_submit);
		assertTrue(dialogText(), dialogText().contains("确认提交?"));
	}

	@Test
	public void packageAppliedShowsUnderMyPackages() throws Exception {
		final ComboTradeFragment f = menu(R.id.sd_menu_item_xg_combo);
		shadowOf(Looper.getMainLooper()).idle();
		final MyComboFragment my = (MyComboFragment) f.current;
		// Before applying, the quota shows 0.
		TestHost.idleUntil(() -> "0".equals(my.quotaView.getText().toString()), 10000);
		click(f, R.id.xg_combo_bt_do);
		final ComboDoFragment apply = (ComboDoFragment) f.current;
		TestHost.idleUntil(() -> apply.items.size() == 2, 10000);
		ListView lv = (ListView) apply.listView.getRefreshableView();
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		// Applies for the first listed package.
		row.findViewById(R.id.xg_combo_do_btn_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogText().contains("确定申请:2套餐吗?"));
		double money = num(TestHost.backend.account("NFXG", "400001"), "MONEY");
		press("确定");
		TestHost.idleUntil(() -> dialogText().contains("申请成功"), 10000);
		press("确定");
		assertEquals("P01", records("owned").get(0).get("TAOCANID"));
		// Applying stores package P01 as owned and takes 200 from the account's MONEY.
		assertEquals(money - 200, num(TestHost.backend.account("NFXG", "400001"), "MONEY"), 1e-6);
		click(f, R.id.xg_combo_bt_my);
		final MyComboFragment again = (MyComboFragment) f.current;
		// Back on my packages, the usable quota reads 100 and one package is listed.
		TestHost.idleUntil(() -> "100".equals(again.useableQuotaView.getText().toString()) && again.comboList.size() == 1, 10000);
	}

	@Test
	public void queriesListTodaysOrdersAndPageHistory() throws Exception {
		final QueryResultsFragment today = menu(R.id.layout_today_entrust);
		// The progress bar hides once the query's reply is shown.
		TestHost.idleUntil(() -> today.progressBar.getVisibility() == View.GONE, 10000);
		int n = today.items.size();
		// Places one more buy, at CU100's lower limit, which the list then shows as unfilled
		// (未成交).
		NfxgTradeTest.restingOrder("CU100", "B", num(ware("CU100"), "LIMITDOWN"), 1);
		// The current more screen is finished before menu opens a new one from the trade page.
		more.finish();
		final QueryResultsFragment again = menu(R.id.layout_today_entrust);
		TestHost.idleUntil(() -> again.items.size() == n + 1, 10000);
		ListView lv = (ListView) again.listView.getRefreshableView();
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("CU100|未成交", ((TextView) row.findViewById(R.id.tv_ware_id)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_c_status)).getText());
		final QueryResultsFragment history = menu(R.id.layout_history_entrust);
		TestHost.idleUntil(() -> history.items.size() == 2, 10000);
		history.refreshListener.onPullUpToRefresh(); // pulled up: the next page is empty, so the page number stays
		TestHost.idleUntil(() -> history.progressBar.getVisibility() == View.GONE, 10000);
		assertEquals(1, history.page);
		assertEquals(2, history.items.size());
		history.refreshListener.onPullDownToRefresh();
		history.queryTask.get(); // the reply is in, not yet shown
		history.refreshListener.onPullUpToRefresh(); // ignored while the query runs: the page stays
		TestHost.idleUntil(() -> history.progressBar.getVisibility() == View.GONE, 10000);
		assertEquals(1, history.page);
		assertEquals(2, history.items.size());
		// A second more activity is built from the same intent and recreated; its restored screen
		// keeps query type 1.
		ActivityController<AtyFragmentTransactionMore> rotated = Robolectric.buildActivity(AtyFragmentTransactionMore.class, more.getIntent()).setup();
		rotated.recreate(); // as after a rotation: the screen is restored with its query type
		assertEquals(1, ((QueryResultsFragment) rotated.get().getSupportFragmentManager().findFragmentById(R.id.more_fragment_container)).type);
		final QueryResultsFragment deals = menu(R.id.layout_history_deal);
		TestHost.idleUntil(() -> deals.items.size() == 1, 10000);
		// History deals hold one AG100 fill at 3600.
		assertEquals("AG100|3600", deals.items.get(0).get("WAREID") + "|" + deals.items.get(0).get("CONPRICE"));
	}

	@Test
	public void fundsFromTheMenuAsksThePasswordAndItsCancelClosesTheScreen() throws Exception {
		final FundsFragment f = menu(R.id.layout_nfxg_financial_services);
		// The password dialog shows as soon as the funds screen opens.
		assertTrue(f.pwdDialog.isShowing());
		NfxgTradeTest.press(f.pwdDialog, "取消");
		// Cancelling the dialog finishes the whole more activity.
		assertTrue(more.isFinishing());
	}
}
