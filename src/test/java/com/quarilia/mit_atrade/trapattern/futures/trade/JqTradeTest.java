package com.quarilia.mit_atrade.trapattern.futures.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.trapattern.TradeType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JqTradeTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	static AtyFragmentTransaction open() throws Exception {
		ShadowLog.stream = System.out;
		Intent intent = TestHost.login(TradeType.JQ, "100001", "111111");
		assertEquals(AtyFragmentTransaction.class.getName(), intent.getComponent().getClassName());
		BackService service = Robolectric.buildService(BackService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BackService.class), service.onBind(intent));
		return Robolectric.buildActivity(AtyFragmentTransaction.class, intent).setup().get();
	}

	static TradeFragment orderPage(AtyFragmentTransaction page, int position) {
		((ViewPager) page.findViewById(R.id.market_fragment_viewpager)).setCurrentItem(position);
		return (TradeFragment) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.market_fragment_viewpager + ":" + position);
	}

	@Test
	public void orderEntry() throws Exception {
		AtyFragmentTransaction page = open();
		ViewPager pager = (ViewPager) page.findViewById(R.id.market_fragment_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		final TradeFragment f = orderPage(page, 0);
		final View v = f.getView();
		TestHost.idleUntil(() -> f.selectedWare != null && !((TextView) v.findViewById(R.id.jq_trade_tv_price)).getText().toString().contains("--"), 10000);
		System.out.println("PRICE " + ((TextView) v.findViewById(R.id.jq_trade_tv_price)).getText() + " " + ((TextView) v.findViewById(R.id.jq_trade_tv_ware_info)).getText()+ " " + f.selectedWare);
		int before = TestHost.backend.records("order", "JQ", "100001").size();
		Map<String, String> ware = TestHost.backend.ware((String) f.selectedWare.get("WAREID"));
		System.out.println("WARE " + ware);
		((EditText) v.findViewById(R.id.jq_trade_edit_num)).setText("1");
		v.findViewById(R.id.jq_trade_btn_submit).performClick();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.jq_trade_edit_price)).setText(ware.get("SALPRICE1"));
		v.findViewById(R.id.jq_trade_btn_submit).performClick();
		TestHost.idleUntil(() -> TestHost.backend.records("order", "JQ", "100001").size() > before, 10000);
		TestHost.idleUntil(() -> f.holdList.size() > 1, 10000);
		System.out.println("DIALOG " + ShadowDialog.getLatestDialog() + " HOLD " + f.holdList + " FUNDS " + ((TextView) v.findViewById(R.id.jq_trade_tv_funds)).getText());
		android.widget.ListView sell = (android.widget.ListView) v.findViewById(R.id.jq_trade_lv_sell);
		System.out.println("SELL " + sell.getAdapter().getItem(4));
		System.out.println("MOVE " + TestHost.backend.movePrice("AG100", 3700));
		TestHost.idleUntil(() -> ((TextView) v.findViewById(R.id.jq_trade_tv_price)).getText().toString().contains("3700"), 10000);
	}
}
