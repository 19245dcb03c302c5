/*
 * Robolectric tests of the NFXG trade page XGAtyFragmentTransaction against the test backend. They
 * cover its five tab pages and side menu, placing a buy order, revoking orders, the holdings and
 * funds summary, and the funds-password prompt. open logs in, creates a real BackService kept in
 * the static service, binds it and builds the page. closeAll unbinds that service, closes screens,
 * waits until the backend has no quote clients and clears logins, so one test's socket cannot feed
 * the next. tab reaches each page's fragment; dialogText, press and find read dialogs and press
 * their buttons by walking view trees for text; orders and status give the backend's record of
 * each action.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.funds.FundsPayFragment;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NfxgTradeTest {
	/**
	 * Set by open and ended by closeAll; it stays null in tests that never open the page.
	 */
	static ServiceController<BackService> service;

	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	@After public void close() throws Exception { closeAll(); }

	/** Unbinds and ends the quote service, waits for its socket to close, and clears the logins. */
	static void closeAll() throws Exception {
		if (service != null) service.unbind().destroy();
		service = null;
		LoginTest.closeScreens();
		// Waiting up to 5 s for the backend to count no quote connections makes sure the ended
		// service's socket has really closed.
		TestHost.idleUntil(() -> TestHost.backend.quoteClients() == 0, 5000);
		LoginTest.resetLogins();
	}

	/** From the app's start: NFXG login, then the trade page it opens, with BackService's real binder. */
	static XGAtyFragmentTransaction open() throws Exception {
		Intent intent = TestHost.login(TradeType.NFXG, "400001", "444444");
		assertEquals(XGAtyFragmentTransaction.class.getName(), intent.getComponent().getClassName());
		service = Robolectric.buildService(BackService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BackService.class), service.get().onBind(service.getIntent()));
		return Robolectric.buildActivity(XGAtyFragmentTransaction.class, intent).setup().get();
	}

	/** Taps a tab of the page's tab strip and returns the page's fragment. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T tab(XGAtyFragmentTransaction page, int position) {
		((ViewGroup) ((ViewGroup) page.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(position).performClick();
		// Idling 300 ms of main-looper time lets the pager's move and the fragment's creation
		// finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// This is the tag FragmentPagerAdapter gives its fragments, "android:switcher:" plus the
		// pager id and the position; the result is null if that page was never created.
		return (T) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.market_fragment_viewpager + ":" + position);
	}

	/** The texts of the latest dialog while it shows. */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// An absent or dismissed dialog gives "", so contains() checks simply fail instead of
		// throwing.
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	static String texts(View v) {
		// Each TextView, buttons included, adds its text and a "|", in depth-first order; other
		// views add only their children's texts.
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Taps the latest dialog's button that reads text. */
	static void press(String text) { press(ShadowDialog.getLatestDialog(), text); }

	static void press(Dialog d, String text) {
		find(d.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View v, String text) {
		// Only shown views match, so hidden buttons with the same label are skipped; the first
		// match in depth-first order wins, and null means no match.
		if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View r = find(((ViewGroup) v).getChildAt(i), text);
			if (r != null) return r;
		}
		return null;
	}

	/**
	 * The backend's order records for NFXG account 400001, in the order the backend keeps them.
	 */
	static List<Map<String, String>> orders() { return TestHost.backend.records("order", "NFXG", "400001"); }

	@Test
	public void tradePageFivePagesAndSideMenu() throws Exception {
		XGAtyFragmentTransaction page = open();
		ViewPager pager = (ViewPager) page.findViewById(R.id.market_fragment_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		View item = page.findViewById(R.id.sd_menu_item_xg_condition);
		assertFalse(item.isShown());
		page.findViewById(R.id.more_ibt).performClick();
		assertTrue(item.isShown());
		page.findViewById(R.id.more_ibt).performClick();
		assertTrue(tab(page, 2) instanceof RevokeFragment);
		assertEquals(2, pager.getCurrentItem());
		assertFalse(item.isShown());
		tab(page, 4);
		assertTrue("page 4 opens the menu", item.isShown());
	}

	@Test
	public void buyOrderLandsAndMissingFieldsAreRefused() throws Exception {
		XGAtyFragmentTransaction page = open();
		final TradeFragment f = tab(page, 0);
		final View v = f.getView();
		TestHost.idleUntil(() -> f.selectedWare != null, 10000);
		final String wareId = (String) f.selectedWare.get("WAREID");
		final Map<String, String> ware = TestHost.backend.ware(wareId);
		final TextView quote = (TextView) v.findViewById(R.id.xg_trade_tv_quote);
		// The quote must show the backend's NEWPRICE before the test goes on, so later steps act
		// on live data.
		TestHost.idleUntil(() -> quote.getText().toString().contains(ware.get("NEWPRICE")), 10000);
		int before = orders().size();
		v.findViewById(R.id.xg_trade_btn_submit).performClick();
		// A first submit with no price and no quantity is refused with a toast, and no order is
		// sent.
		assertEquals("请输入委托价格", ShadowToast.getTextOfLatestToast());
		final ListView sell = (ListView) v.findViewById(R.id.xg_trade_lv_sell);
		// Row 4 of the sell list must show the backend's SALPRICE1 before it is tapped.
		TestHost.idleUntil(() -> ware.get("SALPRICE1").equals(((Map) sell.getAdapter().getItem(4)).get("PRICE")), 10000);
		sell.performItemClick(null, 4, 4); // 卖1 fills the price
		assertEquals(ware.get("SALPRICE1"), f.priceEdit.getText().toString());
		v.findViewById(R.id.xg_trade_btn_submit).performClick();
		assertEquals("请输入委托数量", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.xg_trade_edit_num)).setText("2");
		v.findViewById(R.id.xg_trade_btn_submit).performClick();
		// With both price and quantity filled in, submitting shows a confirmation dialog before
		// anything is sent.
		assertTrue(dialogText().contains("确认买入"));
		press("确定");
		TestHost.idleUntil(() -> dialogText().contains("委托成功"), 10000);
		assertEquals(before + 1, orders().size());
		Map<String, String> o = orders().get(orders().size() - 1);
		// The new record must be for this ware, on the B side, with 2 lots and status C.
		assertEquals(wareId + "|B|2|C", o.get("WAREID") + "|" + o.get("BUYORSAL") + "|" + o.get("NUM") + "|" + o.get("CSTATUS"));
		// The price moves five ticks up, for example from NEWPRICE 100 with MINPRICE 0.5 to 102.5;
		// the returned string is what the quote line must show.
		final String moved = TestHost.backend.movePrice(wareId, Double.parseDouble(ware.get("NEWPRICE")) + 5 * Double.parseDouble(ware.get("MINPRICE")));
		TestHost.idleUntil(() -> quote.getText().toString().contains("最新价 " + moved), 10000);
	}

	/** A limit order placed as the buy/sell page places it (token, then 011013); returns its SERIALNO. */
	static String restingOrder(String wareId, String bs, double price, int num) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("TOKEN", (String) new CommonAdapter().queryMt1009().get("TOKEN"));
		p.put("TRADERID", "400001");
		p.put("TRADEPWD", "444444");
		p.put("WAREID", wareId);
		p.put("BUYORSAL", bs);
		p.put("PRICE", String.valueOf(price));
		p.put("NUM", String.valueOf(num));
		// STATE "0" means the backend accepted the order, so its newest record is this order.
		assertEquals("0", new NfxgApi().a1013(p).get("STATE"));
		List<Map<String, String>> l = orders();
		return l.get(l.size() - 1).get("SERIALNO");
	}

	static String status(String serialNo) {
		// Returns null when no record has that serial number.
		for (Map<String, String> o : orders()) if (serialNo.equals(o.get("SERIALNO"))) return o.get("CSTATUS");
		return null;
	}

	/** The revoke page's list rows, laid out. */
	static ListView revokeList(RevokeFragment f) {
		ListView lv = (ListView) f.listView.getRefreshableView();
		// Measuring and laying out at 480x800 makes the ListView create its rows; check walks
		// getChildAt, which only holds rows that have been laid out.
		f.getView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		f.getView().layout(0, 0, 480, 800);
		return lv;
	}

	static void check(ListView lv, String serialNo) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			CheckBox cb = (CheckBox) lv.getChildAt(i).findViewById(R.id.xg_revoke_item_checkbox);
			// The checkbox's tag holds its row's map, and each click toggles the row in or out of
			// the selection.
			if (cb != null && serialNo.equals(((Map) cb.getTag()).get("SERIALNO"))) cb.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void revokeCancelsTheCheckedOpenOrderAndRefusesAFilledOne() throws Exception {
		Map<String, String> ware = TestHost.backend.ware("CU100");
		TestHost.usePattern(TradeType.NFXG);
		double now = Double.parseDouble(ware.get("NEWPRICE")), tick = Double.parseDouble(ware.get("MINPRICE"));
		// Both buy limits sit below the price, so both stay open; for example, with now 100 and
		// tick 1 they are 80 and 90.
		final String low = restingOrder("CU100", "B", now - 20 * tick, 1), high = restingOrder("CU100", "B", now - 10 * tick, 1);
		XGAtyFragmentTransaction page = open();
		final RevokeFragment f = tab(page, 2);
		TestHost.idleUntil(() -> f.items.size() == 2, 10000);
		ListView lv = revokeList(f);
		check(lv, low);
		check(lv, high);
		assertEquals("已选择2条，确认撤单", f.submitButton.getText().toString());
		// A second click on the same row unchecks it, which leaves only low selected.
		check(lv, high);
		assertEquals("已选择1条，确认撤单", f.submitButton.getText().toString());
		f.submitButton.performClick();
		assertTrue(dialogText().contains("确认撤销选中的委托单？"));
		press("确定");
		TestHost.idleUntil(() -> dialogText().contains("撤单成功"), 10000);
		// The revoked order's record changes to status D.
		assertEquals("D", status(low));
		TestHost.idleUntil(() -> f.items.size() == 1, 10000);
		// This dismisses the success dialog before the next step.
		press("确定");
		// the other one fills while it stands in the list: its revoke is refused and the list follows the server
		TestHost.backend.movePrice("CU100", now - 11 * tick);
		// Moving to 11 ticks below reaches high's limit of 10 ticks below (89 against 90 in the
		// example above), so high fills while low stays.
		assertEquals("C", status(high));
		// The list is laid out again because its rows may have been rebuilt since the last check.
		check(revokeList(f), high);
		f.submitButton.performClick();
		press("确定");
		TestHost.idleUntil(() -> f.items.isEmpty(), 10000);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("已成交，不能撤单"));
		assertEquals("C", status(high));
		// With nothing selected, the button goes back to its plain label.
		assertEquals("确认撤单", f.submitButton.getText().toString());
	}

	@Test
	public void holdingsAndFundsSummaryThenTradeFromARow() throws Exception {
		XGAtyFragmentTransaction page = open();
		final TradeOwnFragment f = tab(page, 3);
		final Map<String, String> acc = TestHost.backend.account("NFXG", "400001");
		TestHost.idleUntil(() -> f.dataList.size() > 0 && f.totalAssetText.getText().length() > 0, 10000);
		// The summary reads as the backend's EQUITY|ENABLE|SAFERATE%, with the page's own texts
		// joined the same way.
		assertEquals(acc.get("EQUITY") + "|" + acc.get("ENABLE") + "|" + acc.get("SAFERATE") + "%",
				f.totalAssetText.getText() + "|" + f.enableMoneyText.getText() + "|" + f.riskRateText.getText());
		int num = 0;
		// The NUM values of every AG100 position record are summed; for example, records of 3 and
		// 2 give 5.
		for (Map<String, String> p : TestHost.backend.records("position", "NFXG", "400001")) if ("AG100".equals(p.get("WAREID"))) num += Integer.parseInt(p.get("NUM"));
		ListView lv = (ListView) f.listView.getRefreshableView();
		View row = null;
		// The search starts past the header rows, because adapter positions count them.
		for (int i = lv.getHeaderViewsCount(); row == null; i++)
			if ("AG100".equals(((Map) lv.getAdapter().getItem(i)).get("WAREID"))) row = lv.getAdapter().getView(i, null, lv);
		assertEquals("白银100\nAG100|" + num, ((TextView) row.findViewById(R.id.xg_own_item_tv_ware)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.xg_own_item_tv_num)).getText());
		// The row's sell button moves the pager to page 1 with AG100 selected and the submit
		// button reading 卖出.
		row.findViewById(R.id.xg_own_item_btn_sell).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(1, ((ViewPager) page.findViewById(R.id.market_fragment_viewpager)).getCurrentItem());
		final TradeFragment sell = (TradeFragment) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.market_fragment_viewpager + ":1");
		TestHost.idleUntil(() -> sell.selectedWare != null && "AG100".equals(sell.selectedWare.get("WAREID")), 10000);
		assertEquals("卖出", sell.submitButton.getText().toString());
	}

	@Test
	public void fundsPageAsksForTheFundsPassword() throws Exception {
		XGAtyFragmentTransaction page = open();
		// Page 3 is visited first so that page 4 is entered from it, and the cancel at the end
		// returns there.
		tab(page, 3);
		final FundsFragment f = tab(page, 4);
		assertTrue(f.pwdDialog.isShowing());
		// pwdEdit is static on FundsFragment, so it is reached through the class and not through
		// f.
		FundsFragment.pwdEdit.setText("000000");
		press(f.pwdDialog, "确定");
		TestHost.idleUntil(() -> "资金密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// A wrong funds password keeps the dialog open.
		assertTrue(f.pwdDialog.isShowing());
		FundsFragment.pwdEdit.setText("123456");
		press(f.pwdDialog, "确定");
		TestHost.idleUntil(() -> !f.pwdDialog.isShowing(), 10000);
		assertEquals("123456|0104|1", f.userAccount.getMaxValue() + "|" + f.userAccount.getUnit() + "|" + f.userAccount.getVolume());
		// Once the right password is accepted, the account values are loaded and FundsPayFragment
		// fills the container.
		assertTrue(f.getChildFragmentManager().findFragmentById(R.id.xg_funds_fragment_container) instanceof FundsPayFragment);
		// a new visit asks again; cancelling goes back to the page before
		tab(page, 3);
		tab(page, 4);
		assertTrue(f.pwdDialog.isShowing());
		press(f.pwdDialog, "取消");
		// Cancelling sends the pager back to page 3, the page visited before.
		assertEquals(3, ((ViewPager) page.findViewById(R.id.market_fragment_viewpager)).getCurrentItem());
	}
}
