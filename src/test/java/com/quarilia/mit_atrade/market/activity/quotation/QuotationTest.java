package com.quarilia.mit_atrade.market.activity.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuotationTest {
	static ServiceController<BackService> service;

	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void unbind() throws Exception { closeService(); }

	/** Opens the quotation page with BackService bound as the app binds it (its real binder, so its socket threads run), and waits for its rows and socket. */
	public static AtyQuotation open(Intent intent) throws Exception {
		// The previous page's socket must be closed first, so that the count checked below can
		// only be this page's connection.
		TestHost.idleUntil(() -> TestHost.backend.quoteClients() == 0, 5000);
		// The service is registered before the page is built because the page binds it during
		// setup.
		bindService();
		// Any rows left by an earlier test are cleared, so the wait below can only end on this
		// page's first pull.
		AtyQuotationBase.currentData = null;
		AtyQuotation page = Robolectric.buildActivity(AtyQuotation.class, intent).setup().get();
		// The page counts as open only once both its rows have arrived and its socket is
		// connected.
		TestHost.idleUntil(() -> AtyQuotationBase.currentData != null && TestHost.backend.quoteClients() > 0, 10000);
		return page;
	}

	static void bindService() {
		service = Robolectric.buildService(BackService.class).create();
		// The service's own binder is what the page receives when it binds, so the service's real
		// socket threads serve the page.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BackService.class), service.get().onBind(service.getIntent()));
	}

	/** Unbinds and ends the service as Android does once the page lets it go, and waits until its socket is closed. */
	public static void closeService() throws Exception {
		if (service == null) return;
		service.unbind().destroy();
		// Clearing the field makes a second call, such as the one from @After, return early.
		service = null;
		TestHost.idleUntil(() -> TestHost.backend.quoteClients() == 0, 5000);
	}

	/** What the page shows: its title, then "name price" per row, in the list's order. */
	public static List<String> screen(AtyQuotation page) {
		List<String> lines = new ArrayList<String>();
		lines.add(((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
		// The rows are read from the shared data in list order, which is the order the sort left
		// them in.
		for (Object row : AtyQuotationBase.currentData.getList())
			lines.add(((EntyMarket) row).getValue("WARENAME") + " " + ((EntyMarket) row).getValue("NEWPRICE"));
		return lines;
	}

	@Test
	public void headerTapSortsByColumnAndTogglesOrder() throws Exception {
		AtyQuotation page = open(TestHost.startApp());
		View list = page.findViewById(R.id.pricelistview);
		String cu = "电解铜 " + TestHost.backend.ware("CU100").get("NEWPRICE"), ag = "白银100 " + TestHost.backend.ware("AG100").get("NEWPRICE"),
				pt = "铂金 " + TestHost.backend.ware("PT100").get("NEWPRICE");
		tap(list, 150, 5); // 最新: a new column sorts descending
		assertEquals(Arrays.asList("行情报价", cu, ag, pt), screen(page));
		tap(list, 150, 5); // the same column again: ascending
		assertEquals(Arrays.asList("行情报价", pt, ag, cu), screen(page));
	}

	/** No quotes have been pulled yet (the server does not answer): a header tap changes the sort and the page stays. */
	@Test
	public void headerTapBeforeTheFirstPullKeepsThePage() throws Exception {
		Intent start = TestHost.startApp();
		// With the backend down no pull is answered, so the page has no rows when the header is
		// tapped.
		TestHost.stopBackend();
		try {
			bindService();
			// Cleared so no rows from an earlier test are present.
			AtyQuotationBase.currentData = null;
			AtyQuotation page = Robolectric.buildActivity(AtyQuotation.class, start).setup().get();
			tap(page.findViewById(R.id.pricelistview), 150, 5);
			// The tap still records column 1 as the sort column.
			assertEquals(1, page.quoteParams.getPosition());
			assertFalse(page.isFinishing());
		} finally {
			// Restarted even on failure, so that later tests and @AfterClass find the backend
			// running.
			TestHost.startBackend();
		}
	}

	@Test
	public void bottomTabOpensItsPage() throws Exception {
		AtyQuotation page = open(TestHost.startApp());
		// With no JQ session, the 交易 tab has to open the login page.
		ATradeApp.appConfig.getPatternInfo(TradeType.JQ).setAlias(null);
		ViewGroup tabs = (ViewGroup) page.findViewById(R.id.bottom_menu_button_group_id);
		assertEquals("自选", ((TextView) tabs.getChildAt(1).findViewById(R.id.bottom_menu_template_text_id)).getText());
		tabs.getChildAt(1).performClick();
		assertEquals(AtyOptional.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		tabs.getChildAt(2).performClick(); // 交易 without a session: the login page
		assertEquals(AtyLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Taps at view-relative coordinates: DOWN and UP at the same point with the same down time, UP
	 * 50 ms later.
	 */
	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
