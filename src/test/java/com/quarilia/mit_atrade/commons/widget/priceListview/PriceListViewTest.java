/*
 * Drives the quotation page's price list through raw touch events against the test backend, and
 * checks MarketPriceData's sorting and push handling directly. The first test binds a
 * Robolectric-built BackService so the page gets its three rows. It then taps the second column's
 * header and presses the third row. The second test builds rows by hand with the keys WAREID,
 * NEWPRICE and ZDF.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.MarketPriceData;
import com.quarilia.mit_atrade.market.activity.AtyTimesharingKLine;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The quotation page's price list: a header tap redraws it sorted, a pressed row is selected and opens that row; the price data's rules. */
@RunWith(RobolectricTestRunner.class)
public class PriceListViewTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void tap(View v, float x, float y) {
		// Down and up follow each other with no idling between them, so no timed press handling
		// runs.
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void headerTapRedrawsSortedAndPressedRowIsSelectedAndOpened() throws Exception {
		Intent page = TestHost.startApp();
		ServiceController<BackService> service = Robolectric.buildService(BackService.class).create();
		// With this set, bindService for BackService returns this service's binder; it must be in
		// place before the activity is built.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BackService.class), service.get().onBind(service.getIntent()));
		ActivityController<AtyQuotation> controller = Robolectric.buildActivity(AtyQuotation.class, page).setup();
		AtyQuotation q = controller.get();
		final WigPriceListView v = (WigPriceListView) q.findViewById(R.id.pricelistview);
		TestHost.idleUntil(() -> v.getRowCount() == 3, 10000);
		// Reports the surface at the view's own size before any tap needs to draw.
		shadowOf(v).getFakeSurfaceHolder().emitSurfaceChanged(0, v.getWidth(), v.getHeight());

		// Zeroed so that the check below shows the tap itself drew.
		PriceListView.lastDrawMillis = 0;
		tap(v, v.getLeftMargin() + v.columnWidths[1] / 2f, v.getHeaderHeight() / 2f); // 最新, descending
		assertEquals(Arrays.asList("CU100", "AG100", "PT100"), v.items.getCodeList());
		assertTrue("the tap redraws the list", PriceListView.lastDrawMillis > 0);
		assertEquals(v.getColumnOffset(0) + v.columnWidths[1] + v.columnWidths[2], v.getColumnOffset(2));

		// This is the middle of the third row: the header plus the first two row heights plus half
		// the third.
		float y = v.getHeaderHeight() + v.getRowHeight(0) + v.getRowHeight(1) + v.getRowHeight(2) / 2f;
		touch(v, MotionEvent.ACTION_DOWN, 10, y);
		// The press is held for 200 ms, which marks index 2 as selected before the finger lifts.
		// The release then clears the selection to -1 and opens PT100, the third code after the
		// descending sort.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(2, v.selectedRow);
		touch(v, MotionEvent.ACTION_UP, 10, y);
		assertEquals(-1, v.selectedRow);
		Intent next = shadowOf(q).getNextStartedActivity();
		assertEquals(AtyTimesharingKLine.class.getName(), next.getComponent().getClassName());
		assertEquals("PT100", ((EntyMarket) next.getParcelableExtra("ListArray")).getWareId());
		controller.pause().stop().destroy();
		service.unbind().destroy();
	}

	static Map<String, String> row(String id, String price, String zdf) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("WAREID", id);
		m.put("NEWPRICE", price);
		m.put("ZDF", zdf);
		return m;
	}

	@Test
	public void invalidPricesSortLastEitherWayAndPushesMarkTheMove() {
		MarketPriceData d = new MarketPriceData(Arrays.asList(row("A", "--", "1.5%"), row("B", "10", "-2%"), row("C", "9.5", "10%")));
		// With true the higher price comes first (10, then 9.5), and with false the lower; the row
		// priced "--" is last both times.
		d.sort(1, true);
		assertEquals(Arrays.asList("B", "C", "A"), d.getCodeList());
		d.sort(1, false);
		assertEquals(Arrays.asList("C", "B", "A"), d.getCodeList());
		// The ZDF column sorts by its percent values: 10%, 1.5%, -2%.
		d.sort(3, true);
		assertEquals(Arrays.asList("C", "A", "B"), d.getCodeList());

		// B drops from 10 to 9, so its flag becomes -1 and its update time is stored; after the
		// last sort B sits at index 2.
		d.updateQuotes(Arrays.asList(row("B", "9", "-12%")));
		EntyMarket b = (EntyMarket) d.getList().get(2);
		assertEquals(-1, b.getChangeFlag());
		assertTrue(d.getUpdateTimes().containsKey("B"));
		d.restoreColor("B");
		assertEquals(0, b.getChangeFlag());
	}
}
