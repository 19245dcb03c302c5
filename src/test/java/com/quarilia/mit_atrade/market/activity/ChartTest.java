/*
 * Opens the chart page from a tapped row of the JQ quotation page and checks what it shows. That
 * covers the time-sharing line, ticks, five-level sell depth, day K-line, live price pushes,
 * moving to the next ware, and adding a favourite. openChartFromQuotationRow is shared by both
 * tests: it first moves every ware's price so the backend has trades to report. The second test
 * sends quote pushes through LocalBroadcastManager in the form BackService broadcasts. It checks
 * that a push for another ware leaves the page unchanged and that a push for its own ware updates
 * the price.
 */
package com.quarilia.mit_atrade.market.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.market.MarketPages;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() { com.quarilia.mit_atrade.trapattern.common.activity.LoginTest.closeScreens(); }

	static String text(AtyTimesharingKLine c, int id) {
		return ((TextView) c.findViewById(id)).getText().toString();
	}

	static double price(AtyTimesharingKLine c) {
		return Double.parseDouble(text(c, R.id.newpriceTxtView));
	}

	/** Starts the app, taps a row of the quotation page it lands on and opens the chart that row asks for. */
	static AtyTimesharingKLine openChartFromQuotationRow() throws Exception {
		for (String w : new String[] {"AG100", "CU100", "PT100"}) // a trade each, so every ware has ticks and a minute line
			TestHost.backend.movePrice(w, Double.parseDouble(TestHost.backend.ware(w).get("NEWPRICE")) * 1.005);
		Intent start = TestHost.startApp();
		MarketPages.bindBackService();
		final AtyQuotation page = Robolectric.buildActivity(AtyQuotation.class, start).setup().get();
		final View list = page.findViewById(R.id.pricelistview);
		TestHost.idleUntil(() -> MarketPages.rows(list).size() == 3, 10000);
		// Aimed below the header strip, which QuotationTest taps at y=5 to sort, so the tap opens
		// a row instead of sorting.
		MarketPages.tap(list, 100, 40);
		// Robolectric records the started intent rather than launching it, so the chart is built
		// from that intent by hand.
		Intent chart = shadowOf(page).getNextStartedActivity();
		assertEquals(AtyTimesharingKLine.class.getName(), chart.getComponent().getClassName());
		final AtyTimesharingKLine c = Robolectric.buildActivity(AtyTimesharingKLine.class, chart).setup().get();
		// The chart's name field must match the ware of the EntyMarket passed under "ListArray".
		assertEquals(((EntyMarket) chart.getParcelableExtra("ListArray")).getWareId(), text(c, R.id.txtName));
		return c;
	}

	@Test
	public void chartShowsTimeSharingDepthTicksKLineAndLivePushOfItsWare() throws Exception {
		final AtyTimesharingKLine c = openChartFromQuotationRow();
		final String id = text(c, R.id.txtName);
		final Map<String, String> ware = TestHost.backend.ware(id);
		// Tick index 0 is compared with the backend's current price, so the newest tick is
		// expected first.
		TestHost.idleUntil(() -> c.timeLineData != null && c.timeLineData.size() > 0 && c.timeLineLayout.getVisibility() == View.VISIBLE
				&& c.dealData.size() > 0 && ware.get("NEWPRICE").equals(((Map) c.dealData.get(0)).get("NEWPRICE")), 10000);
		final ListView sells = (ListView) c.findViewById(R.id.listViewSFiveSpeed);
		// The sell list has five rows with level 1 at index 4, the bottom row.
		TestHost.idleUntil(() -> ware.get("SALPRICE1").equals(((Map) sells.getAdapter().getItem(4)).get("PRICE")), 10000);
		assertEquals("卖1", ((Map) sells.getAdapter().getItem(4)).get("NAME"));
		// the day K-line tab (R.array.time_kline)
		ViewGroup tabs = (ViewGroup) ((ViewGroup) c.findViewById(R.id.tab)).getChildAt(0);
		// Child 6 of the tab strip is the day K-line entry.
		tabs.getChildAt(6).performClick();
		TestHost.idleUntil(() -> c.klineData.size() > 0, 10000);
		// The last bar is the newest, and its price must equal the current one.
		assertEquals(ware.get("NEWPRICE"), ((Map) c.klineData.get(c.klineData.size() - 1)).get("NEWPRICE"));
		// a trade of this ware reaches the header through the quote socket
		TestHost.idleUntil(() -> TestHost.backend.quoteClients() > 0, 10000);
		final String p = TestHost.backend.movePrice(id, Double.parseDouble(ware.get("NEWPRICE")) * 1.01);
		// Compared as doubles, because the header may format the number differently from p's text.
		TestHost.idleUntil(() -> price(c) == Double.parseDouble(p), 10000);
		// next ware
		c.findViewById(R.id.imgViewRight).performClick();
		TestHost.idleUntil(() -> !text(c, R.id.txtName).equals(id), 10000);
		TestHost.idleUntil(() -> c.chartContainer.getVisibility() == View.VISIBLE, 10000); // on the K-line tab, its reply shows the chart again
		// add the shown ware to the favourites
		c.findViewById(R.id.addoption_txt).performClick();
		// The whole stored value equals the one name, so this test's JQ store held nothing else
		// before the click.
		assertEquals(text(c, R.id.txtName), new FavoriteStore(RuntimeEnvironment.getApplication(), TradeType.JQ).getStoredValue());
	}

	/** A quote push as BackService broadcasts it. */
	static void push(String wareId, String newPrice) {
		// Copies every backend field of the ware and then overrides only NEWPRICE.
		MessageRecord r = new MessageRecord();
		r.putAll(TestHost.backend.ware(wareId));
		r.put("NEWPRICE", newPrice);
		ArrayList<MessageRecord> l = new ArrayList<MessageRecord>();
		l.add(r);
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
				.sendBroadcast(new Intent("com.quarilia.message_ACTION").putExtra("message", l));
	}

	@Test
	public void pushForAnotherWareIsIgnored() throws Exception {
		final AtyTimesharingKLine c = openChartFromQuotationRow();
		// other is whichever of AG100 and CU100 differs from the shown ware.
		String id = text(c, R.id.txtName), other = "AG100".equals(id) ? "CU100" : "AG100";
		// Waits until ticks carry a real price rather than the "--" placeholder, so the later
		// comparison starts from loaded data.
		TestHost.idleUntil(() -> c.dealData.size() > 0 && !"--".equals(((Map) c.dealData.get(0)).get("NEWPRICE")), 10000);
		String before = text(c, R.id.newpriceTxtView), title = text(c, R.id.txtTitle);
		// A copy is taken because dealData may change in place; the copy keeps the state from
		// before the push.
		Object ticks = new ArrayList(c.dealData);
		push(other, "99999");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Name, title, price and ticks are joined so a single assertion shows all four before and
		// after the foreign push.
		assertEquals(id + " " + title + " " + before + " " + ticks, text(c, R.id.txtName) + " " + text(c, R.id.txtTitle) + " "
				+ text(c, R.id.newpriceTxtView) + " " + c.dealData);
		push(id, "283.15");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The page's own ware updates from the same broadcast path that was just ignored for the
		// other ware.
		assertEquals("283.15", text(c, R.id.newpriceTxtView));
	}
}
