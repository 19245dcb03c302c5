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

import java.util.List;
import java.util.Map;

/** The NFXG side menu's screens (AtyFragmentTransactionMore): conditional and stop orders, packages, queries, funds. */
@RunWith(RobolectricTestRunner.class)
public class NfxgMoreTest {
	static AtyFragmentTransactionMore more;

	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() throws Exception { NfxgTradeTest.closeAll(); }

	/** From the app's start: login, the trade page, its "more" button, the menu item; returns the screen it shows. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T menu(int item) throws Exception {
		XGAtyFragmentTransaction page = NfxgTradeTest.open();
		page.findViewById(R.id.more_ibt).performClick();
		page.findViewById(item).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		more = Robolectric.buildActivity(AtyFragmentTransactionMore.class, intent).setup().get();
		return (T) more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
	}

	static Map<String, String> ware(String id) { return TestHost.backend.ware(id); }

	static double num(Map<String, String> m, String k) { return Double.parseDouble(m.get(k)); }

	static List<Map<String, String>> records(String kind) { return TestHost.backend.records(kind, "NFXG", "400001"); }

	/** Taps the row of a list (after its header views) as the user would. */
	static void tapRow(ListView lv, int row) {
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view of the screen, laid out as it shows (list headers included). */
	static View view(Fragment f, int id) {
		View root = f.getView();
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
		TestHost.idleUntil(() -> f.wareData != null && f.wareName != null, 10000);
		assertEquals("AG100", f.wareId);
		Map<String, String> w = ware("AG100");
		double now = num(w, "NEWPRICE"), tick = num(w, "MINPRICE");
		click(f, R.id.xg_cond_btn_submit);
		assertTrue(dialogText().contains("请输入订单数量"));
		press("确定");
		f.tradeEdit.setText("2");
		click(f, R.id.xg_cond_btn_submit);
		assertTrue(dialogText().contains("请输入市价满足条件价格"));
		press("确定");
		final String touch = String.valueOf((long) (now + 3 * tick)), price = String.valueOf((long) (now + 5 * tick));
		f.priceEdit.setText(touch);
		f.condPriceEdit.setText(price);
		click(f, R.id.xg_cond_btn_submit);
		assertTrue(dialogText(), dialogText().contains("当白银100AG100最新价>=" + touch + "以" + price + "的价格|") && dialogText().contains("|买入数量 2|"));
		press("确定");
		TestHost.idleUntil(() -> dialogText().contains("下单成功"), 10000);
		press("确定");
		TestHost.idleUntil(() -> f.orderList.size() == 1, 10000);
		assertEquals("N", ((Map) f.orderList.get(0)).get("STATE"));
		int orders = records("order").size();
		TestHost.backend.movePrice("AG100", now + 2 * tick); // not yet reached
		assertEquals("N", records("trigger").get(0).get("STATE"));
		TestHost.backend.movePrice("AG100", now + 3 * tick);
		assertEquals("Y", records("trigger").get(0).get("STATE"));
		Map<String, String> o = records("order").get(orders);
		assertEquals("AG100|B|2|" + price, o.get("WAREID") + "|" + o.get("BUYORSAL") + "|" + o.get("NUM") + "|" + o.get("PRICE"));
		f.startOwnDetailRefreshTask(); // the list's pull-down
		TestHost.idleUntil(() -> "Y".equals(((Map) f.orderList.get(0)).get("STATE")), 10000);
		tapRow((ListView) f.listView.getRefreshableView(), 0);
		assertTrue(dialogText(), dialogText().contains("成交时间："));
	}
}
