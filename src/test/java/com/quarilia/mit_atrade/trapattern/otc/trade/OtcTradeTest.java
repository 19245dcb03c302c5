/*
 * Runs the OTC trade screens under Robolectric on a backend restarted around each test, logged in
 * as 300001, and checks both the screens and the backend's order and position records. form()
 * waits until both order forms, open at tab 0 and close at tab 1, have loaded before a test types
 * into one. closeScreen() opens a close screen from the first holding's row and returns its Intent
 * after a parcel round trip, and the test builds that screen itself. confirm() and closeMessage()
 * press the positive buttons of the two dialog kinds the app shows, and message() reads the
 * latter's text.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** OTC trade from the login: trade page, open (market/limit), close (holding row, close tab), revoke, holdings, deals. */
@RunWith(RobolectricTestRunner.class)
public class OtcTradeTest {
	/** A fresh backend (its seed: XAG01 long 2 @3600, contract 100003) for each test. */
	@Before public void up() { TestHost.startBackend(); }
	@After public void down() {
		LoginTest.closeScreens();
		TestHost.stopBackend();
		LoginTest.resetLogins();
	}

	/** Logs in as OTC 300001, binds BackService as the app does (its real binder), opens the trade page the login leads to. */
	static OtcAtyFragmentTransaction open() throws Exception {
		// Returns the Intent for the page the login leads to, not a started activity.
		Intent next = TestHost.login(TradeType.OTC, "300001", "333333");
		assertEquals(OtcAtyFragmentTransaction.class.getName(), next.getComponent().getClassName());
		LoginTest.bindQuoteService();
		return Robolectric.buildActivity(OtcAtyFragmentTransaction.class, next).setup().get();
	}

	/** Selects tab i and returns its page. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T tab(OtcAtyFragmentTransaction page, int i) {
		ViewPager pager = (ViewPager) page.findViewById(R.id.market_fragment_viewpager);
		pager.setCurrentItem(i);
		// Takes the fragment from the adapter itself rather than by tag, so it is returned right
		// after setCurrentItem without idling the looper.
		return (T) pager.getAdapter().instantiateItem(pager, i);
	}

	/**
	 * A form is ready once it knows a positive trading unit, has a non-empty maxDiffTip and holds
	 * a buy price other than "0".
	 */
	static boolean ready(OtcOpenClosePositionFragment f) {
		return f.tradeUnit > 0 && f.maxDiffTip.length() > 0 && !"0".equals(f.buyPrice);
	}

	/** Tab i (0 open, 1 close) once both forms hold the first ware's limits, quote and spread settings. */
	static OtcOpenClosePositionFragment form(OtcAtyFragmentTransaction page, int i) throws Exception {
		// The other tab is fetched first so that tab i is the one left selected; the wait covers
		// both forms.
		final OtcOpenClosePositionFragment other = tab(page, 1 - i), f = tab(page, i);
		TestHost.idleUntil(() -> ready(f) && ready(other), 10000);
		return f;
	}

	/** Row i of a pull-to-refresh list as its adapter draws it. */
	static View row(PullToRefreshListView view, int i) {
		ListView list = (ListView) view.getRefreshableView();
		// getView with no view to recycle builds a fresh row for data index i, shifted past the
		// header rows. Its buttons carry the adapter's listeners, but it is not the row on screen.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	static List<Map<String, String>> records(String kind) {
		return TestHost.backend.records(kind, "OTC", "300001");
	}

	static List<Map<String, String>> openOrders() {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		// Orders in state A or B count as still open; all others are left out.
		for (Map<String, String> o : records("order")) if ("A".equals(o.get("CSTATUS")) || "B".equals(o.get("CSTATUS"))) l.add(o);
		return l;
	}

	static int held(String buildNo) {
		// Quantity of the position with that BUILDNO, or 0 once it is gone, as after a full close.
		for (Map<String, String> p : records("position")) if (p.get("BUILDNO").equals(buildNo)) return Integer.parseInt(p.get("NUM"));
		return 0;
	}

	/** Presses 确定 of the confirm dialog on top (CustomDialogBuilder). */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/** The message of the shown CommonDialogBuilder dialog, or null. */
	static String message() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Null when no dialog has shown, the latest is dismissed, or it has no message view.
		TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.common_dialog_message);
		return m == null ? null : m.getText().toString();
	}

	static void closeMessage() {
		// Presses the positive button of a CommonDialogBuilder dialog, whose id differs from the
		// confirm dialog's.
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positiveButton).performClick();
	}

	/** Switches the open tab to limit price and asks to buy num at price. */
	static void limitBuy(OtcOpenClosePositionFragment f, String price, String num) {
		// The button toggles the price mode, so a second call on the same form would switch back
		// to market.
		f.getView().findViewById(R.id.otc_trade_btn_market_or_limit_price).performClick();
		f.priceInput.setText(price);
		f.numInput.setText(num);
		// Only clicks the order button; the caller confirms or checks the refusal.
		f.orderButton.performClick();
	}

	/** Opens the close screen of the first holding of the open tab through its expanded row's button; the Intent parcelled as on a device. */
	static Intent closeScreen(OtcAtyFragmentTransaction page, int button) throws Exception {
		final OtcOpenClosePositionFragment f = form(page, 0);
		TestHost.idleUntil(() -> f.positionData.size() > 0, 10000);
		View row = row(f.positionListView, 0);
		// The close buttons sit in the row's expandable part, which must be toggled open first.
		row.findViewById(R.id.expandable_toggle_button).performClick();
		row.findViewById(button).performClick();
		Parcel parcel = Parcel.obtain();
		// Writing the started Intent to a Parcel and reading it back sends the serializable extras
		// through the copy a device makes. setDataPosition(0) rewinds so reading starts at the
		// beginning.
		shadowOf(page).getNextStartedActivity().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		return intent;
	}

	static String buildNo(Intent closeScreen) {
		// toString() accepts BUILD_NO whether the map holds it as a number or a string.
		return ((Map<?, ?>) closeScreen.getSerializableExtra("OtcEntyProduct")).get("BUILD_NO").toString();
	}

	@Test
	public void loginOpensTradePageWithFiveTabs() throws Exception {
		OtcAtyFragmentTransaction page = open();
		// Read from the app-wide config that the login fills.
		PatternInfo user = ATradeApp.appConfig.getPatternInfo(TradeType.OTC);
		assertEquals("300001", user.getName());
		assertEquals("300001", user.code);
		assertEquals("C300001", user.label);
		ViewPager pager = (ViewPager) page.findViewById(R.id.market_fragment_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// The pay item shows only while the last page, index 4, is selected.
		assertFalse(page.findViewById(R.id.sd_menu_item_pay).isShown());
		pager.setCurrentItem(4);
		assertTrue(page.findViewById(R.id.sd_menu_item_pay).isShown());
	}

	@Test
	public void marketOpenAddsPosition() throws Exception {
		final OtcOpenClosePositionFragment f = form(open(), 0);
		// Counted from the form's own holdings list; the backend's position count must match it
		// after the open.
		final int before = f.positionData.size();
		f.numInput.setText("1");
		f.orderButton.performClick();
		// A market open still asks for confirmation before it is sent.
		confirm();
		TestHost.idleUntil(() -> f.positionData.size() == before + 1, 10000);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("市价建仓成功"));
		assertEquals(before + 1, records("position").size());
	}

	/** The quantity's minus button stops at one trading unit: 1 minus a unit of 1 stays 1. */
	@Test
	public void quantityStepsDownToOneUnitAtLeast() throws Exception {
		OtcOpenClosePositionFragment f = form(open(), 0);
		f.numInput.setText("1");
		f.getView().findViewById(R.id.otc_trade_btn_num_reduce).performClick();
		// Minus from 1 with a unit of 1 would give 0; the form keeps 1, written with two decimals.
		assertEquals("1.00", f.numInput.getText().toString());
	}

	@Test
	public void limitOpenWithStopsRestsThenFills() throws Exception {
		final OtcOpenClosePositionFragment f = form(open(), 0);
		final int positions = records("position").size();
		f.getView().findViewById(R.id.otc_trade_btn_market_or_limit_price).performClick();
		assertTrue(f.priceInput.getText().toString().matches("36\\d\\d\\.00")); // a static that the close tab's load also sets
		f.priceInput.setText("3600");
		// Ticking both stop boxes fills the tip fields; with a 3600 limit they read 3591.00 and
		// 3601.00, and the chosen stops 3580 and 3650 lie beyond them.
		f.lossCheck.performClick();
		f.gainCheck.performClick();
		assertEquals("3591.00", f.lossTipInput.getText().toString());
		assertEquals("3601.00", f.gainTipInput.getText().toString());
		f.lossPriceInput.setText("3580");
		f.gainPriceInput.setText("3650");
		f.numInput.setText("1");
		f.orderButton.performClick();
		confirm();
		TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		// The toast text doubles as the failure message, so a mismatch shows what came back.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("等待成交"));
		// The stop-loss is kept as DOWNPRICE on the resting order.
		assertEquals("3580", openOrders().get(0).get("DOWNPRICE"));
		// Moving the quote to 3590 adds one position, and the first open order is then one with
		// OPENFLAT C.
		TestHost.backend.movePrice("XAG01", 3590);
		assertEquals(positions + 1, records("position").size());
		assertEquals("C", openOrders().get(0).get("OPENFLAT"));
	}

	@Test
	public void limitOrderAtPricesAsTheFormWritesThemIsTaken() throws Exception {
		final OtcOpenClosePositionFragment f = form(open(), 0);
		final int orders = records("order").size();
		Spinner wares = (Spinner) f.getView().findViewById(R.id.otc_trade_sp_ware_list);
		wares.setSelection(1); // 现货黄金's 2-decimal quote sets the form's "#,##0.00", which 现货白银 keeps
		// decimalFormat is set by a quote load; switching away and back makes XAG01's price come
		// back in that pattern, with a thousands separator.
		TestHost.idleUntil(() -> f.decimalFormat != null, 10000);
		wares.setSelection(0);
		// Waits until the static buy text reflects the switch back, such as "3,600.00".
		TestHost.idleUntil(() -> "XAG01".equals(f.selectedWare.get("WARENO")) && OtcOpenClosePositionFragment.buyOpenPriceText.startsWith("3,6"), 10000);
		f.getView().findViewById(R.id.otc_trade_btn_market_or_limit_price).performClick();
		String price = f.priceInput.getText().toString();
		assertTrue(price, price.matches("3,6\\d\\d\\.00"));
		f.lossCheck.performClick();
		f.gainCheck.performClick();
		// Stops 100 on either side in the same grouped pattern; for 3,600.00 they are "3,500.00"
		// and "3,700.00".
		f.lossPriceInput.setText(f.decimalFormat.format(NumberUtil.toDouble(price) - 100));
		f.gainPriceInput.setText(f.decimalFormat.format(NumberUtil.toDouble(price) + 100));
		f.numInput.setText("1");
		f.orderButton.performClick();
		confirm();
		TestHost.idleUntil(() -> records("order").size() > orders, 10000);
		// The new record sits at the index of the old count.
		Map<String, String> order = records("order").get(orders);
		// A delta of 0 means the sent price must equal the shown value exactly, with no grouping
		// or rounding lost on the way.
		assertEquals(NumberUtil.toDouble(price), Double.parseDouble(order.get("PRICE")), 0);
		assertEquals(NumberUtil.toDouble(price) - 100, Double.parseDouble(order.get("DOWNPRICE")), 0);
	}

	@Test
	public void revokeSelectedOrder() throws Exception {
		OtcAtyFragmentTransaction page = open();
		// A limit buy at 3600 that rests as one open order.
		limitBuy(form(page, 0), "3600", "1");
		confirm();
		TestHost.idleUntil(() -> openOrders().size() == 1, 10000);
		// Page 2 lists the orders that can be revoked.
		final OtcRevokeFragment r = tab(page, 2);
		TestHost.idleUntil(() -> r.orderList.size() == 1, 10000);
		((CheckBox) row(r.revokeListView, 0).findViewById(R.id.otc_revoke_item_checkbox)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已选择1条，确认撤单", r.submitButton.getText().toString());
		r.submitButton.performClick();
		// Here the revoke confirmation is a CommonDialogBuilder dialog, so closeMessage() accepts
		// it.
		closeMessage();
		// The result comes back in a second message dialog, and the list empties after it.
		TestHost.idleUntil(() -> "撤单成功".equals(message()) && r.orderList.isEmpty(), 10000);
		assertEquals(0, openOrders().size());
	}

	@Test
	public void marketCloseFromHoldingRow() throws Exception {
		// The seed holds XAG01 long 2, so closing 1 leaves 1.
		Intent intent = closeScreen(open(), R.id.otc_position_item_btn_market_close);
		String buildNo = buildNo(intent);
		final OtcAtyTransMarketCP cp = Robolectric.buildActivity(OtcAtyTransMarketCP.class, intent).setup().get();
		// The screen is ready once it has a quantity step and a price.
		TestHost.idleUntil(() -> cp.numStep > 0 && cp.priceEdit.getText().length() > 0, 10000);
		cp.numEdit.setText("1");
		cp.orderButton.performClick();
		confirm();
		TestHost.idleUntil(() -> message() != null, 10000);
		assertTrue(message(), message().startsWith("市价平仓成功"));
		assertEquals(1, held(buildNo));
		// Accepting the result dialog finishes the close screen.
		closeMessage();
		assertTrue(cp.isFinishing());
	}

	@Test
	public void stopCloseFromHoldingRowClosesAtStop() throws Exception {
		Intent intent = closeScreen(open(), R.id.otc_position_item_btn_special_close);
		String buildNo = buildNo(intent);
		final OtcAtyTransSpecialCP cp = Robolectric.buildActivity(OtcAtyTransSpecialCP.class, intent).setup().get();
		TestHost.idleUntil(() -> cp.lossTipValueBuy != null && cp.gainTipValueSale != null, 10000);
		// Prefilled with the whole holding, 2.
		assertEquals("2", cp.numInput.getText().toString());
		// Stops just beyond the tips: loss 10 under lossTipValueBuy, gain 10 over
		// gainTipValueSale. The int cast drops decimals, so 3591.5 - 10 gives "3581".
		cp.lossPriceInput.setText("" + (int) (cp.lossTipValueBuy - 10));
		cp.gainPriceInput.setText("" + (int) (cp.gainTipValueSale + 10));
		cp.orderBtn.performClick();
		confirm();
		TestHost.idleUntil(() -> message() != null, 10000);
		assertTrue(message(), message().startsWith("止损止盈委托成功"));
		closeMessage();
		assertTrue(cp.isFinishing());
		// The stop order alone closes nothing while the quote stays put.
		assertEquals(2, held(buildNo));
		// A quote 20 under the loss tip, and so below the stop, closes both units.
		TestHost.backend.movePrice("XAG01", cp.lossTipValueBuy - 20);
		assertEquals(0, held(buildNo));
	}

	@Test
	public void closeTabSellsHeldLong() throws Exception {
		final OtcOpenClosePositionFragment f = form(open(), 1);
		// The sell side of the close tab shows the long quantity held, 2 from the seed.
		f.getView().findViewById(R.id.trade_rbtn_sale).performClick();
		assertEquals("买持仓量：2", f.maxAvailableText.getText().toString());
		f.numInput.setText("1");
		f.orderButton.performClick();
		confirm();
		TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("市价平仓成功"));
		// 100003 is the seed contract, and one of its two units is left.
		assertEquals(1, held("100003"));
	}

	@Test
	public void holdingsShowFundsAndLiveProfit() throws Exception {
		OtcAtyFragmentTransaction page = open();
		form(page, 0);
		final OtcOwnFragment own = tab(page, 3);
		// One detail row and one summary row for the seeded holding, plus the usable funds text.
		TestHost.idleUntil(() -> own.detailList.size() == 1 && own.collectList.size() == 1 && own.usableFundsText.length() > 0, 10000);
		new PullRefreshListener(own).onPullDownToRefresh();
		own.ownDetailTask.get(); // the reply is in, not yet shown
		new PullRefreshListener(own).onPullUpToRefresh(); // dropped while the load runs: the page stays
		TestHost.idleUntil(() -> own.ownDetailTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
		// No second page was fetched: the index is still 1 and the single row is not doubled.
		assertEquals(1, own.pageIndex);
		assertEquals(1, own.detailList.size());
		// Usable funds show exactly the backend's ENABLE value.
		assertEquals(TestHost.backend.account("OTC", "300001").get("ENABLE"), own.usableFundsText.getText().toString());
		TestHost.backend.movePrice("XAG01", 3650);
		// The row map is read once, so the wait below passes only if the screen writes the new
		// values into that same map.
		final Map<?, ?> row = (Map<?, ?>) own.detailList.get(0);
		// With long 2 bought at 3600 and the quote moved to 3650, the row must read a HOLD_DIFF of
		// 1500.0 and a COUNT_PRICE of 3650.0.
		TestHost.idleUntil(() -> "1500.0".equals(row.get("HOLD_DIFF")), 10000);
		assertEquals("3650.0", row.get("COUNT_PRICE"));
	}

	@Test
	public void dealsListed() throws Exception {
		final OtcTransDealFragment deals = tab(open(), 4);
		TestHost.idleUntil(() -> deals.deals.size() == 1, 10000);
		new RefreshListener(deals).onRefresh();
		deals.loadTask.get(); // the reply is in, not yet shown
		new RefreshListener(deals).onLoadMore(); // dropped while the load runs: the page stays
		TestHost.idleUntil(() -> deals.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED, 10000);
		// One page and one deal, so the load-more made during the reload was not applied.
		assertEquals(1, deals.page);
		assertEquals(1, deals.deals.size());
		// The seeded deal's price, read from a row built by the adapter.
		assertEquals("3600", ((TextView) row(deals.dealListView, 0).findViewById(R.id.otc_deal_item_trans_price)).getText().toString());
	}

	@Test
	public void limitOrderPastTradeLimitsRefused() throws Exception {
		final OtcOpenClosePositionFragment f = form(open(), 0);
		Dialog before = ShadowDialog.getLatestDialog();
		// One over maxOrderNum is refused on the form with either of two toasts, and no dialog
		// opens.
		limitBuy(f, "3600", "" + (f.maxOrderNum + 1));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("(单笔最大下单量|输入数量大于最大可买量).*"));
		assertSame(before, ShadowDialog.getLatestDialog());
		f.numInput.setText("1");
		// 3000 passes the form's checks and the confirmation; the refusal comes back in a message
		// dialog, and no order stays open.
		f.priceInput.setText("3000");
		f.orderButton.performClick();
		confirm();
		TestHost.idleUntil(() -> message() != null, 10000);
		assertTrue(message(), message().startsWith("委托价格须在跌停价"));
		assertEquals(0, openOrders().size());
	}

	@Test
	public void closeOfMoreThanHeldRefused() throws Exception {
		Intent intent = closeScreen(open(), R.id.otc_position_item_btn_market_close);
		final OtcAtyTransMarketCP cp = Robolectric.buildActivity(OtcAtyTransMarketCP.class, intent).setup().get();
		TestHost.idleUntil(() -> cp.numStep > 0 && cp.priceEdit.getText().length() > 0, 10000);
		Dialog before = ShadowDialog.getLatestDialog();
		// 3 exceeds the 2 held, so it is refused on the screen by toast, with no confirm dialog
		// and no change to the holding.
		cp.numEdit.setText("3");
		cp.orderButton.performClick();
		assertEquals("输入数量大于持仓量", ShadowToast.getTextOfLatestToast());
		assertSame(before, ShadowDialog.getLatestDialog());
		assertEquals(2, held(buildNo(intent)));
	}
}
