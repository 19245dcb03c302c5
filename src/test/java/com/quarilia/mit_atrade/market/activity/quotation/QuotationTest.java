package com.quarilia.mit_atrade.market.activity.quotation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuotationTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	/** Binds BackService as the app does (its real binder, so its socket threads run), opens the page and waits for its rows. */
	public static AtyQuotation open(Intent intent) throws Exception {
		ServiceController<BackService> service = Robolectric.buildService(BackService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BackService.class), service.get().onBind(intent));
		AtyQuotationBase.currentData = null;
		final AtyQuotation page = Robolectric.buildActivity(AtyQuotation.class, intent).setup().get();
		TestHost.idleUntil(() -> AtyQuotationBase.currentData != null && TestHost.backend.quoteClients() > 0, 10000);
		return page;
	}

	/** What the page shows: its title, then one "name price" line per row, in the list's order. */
	public static List<String> screen(AtyQuotation page) {
		List<String> lines = new ArrayList<String>();
		lines.add(((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
		for (Object o : AtyQuotationBase.currentData.getList())
			lines.add(((EntyMarket) o).getValue("WARENAME") + " " + ((EntyMarket) o).getValue("NEWPRICE"));
		return lines;
	}

	@Test
	public void pushedPriceReachesRow() throws Exception {
		TestHost.startApp();
		AtyQuotation page = open(new Intent());
		final String price = TestHost.backend.movePrice("AG100", 3700);
		TestHost.idleUntil(() -> screen(page).contains("白银100 " + price), 10000);
	}

	@Test
	public void headerTapSortsByColumn() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		TestHost.startApp();
		AtyQuotation page = open(new Intent());
		View v = page.findViewById(R.id.pricelistview);
		System.out.println(v.getWidth()+"x"+v.getHeight()+" "+v.isShown());
		org.robolectric.shadows.ShadowLog.stream = System.out;
		tap(v, 150, 5); System.out.println(screen(page)); tap(v, 150, 5);
		org.robolectric.shadows.ShadowLog.stream = null;
		System.out.println(screen(page));
	}

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
