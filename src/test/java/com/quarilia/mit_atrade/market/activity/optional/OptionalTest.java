/*
 * Covers the favourites pages of the JQ, OTC and TZP patterns. A FavoriteStore per trade type
 * holds the saved ware ids, and each test seeds it before opening a page. The page is reached
 * either from the app start or from bottom tab 1. The tests check that rows follow the saved order
 * and that a push updates its own row in place. They also check that the editor's drag and delete
 * are saved and shown when the favourites page opens again.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import static com.quarilia.mit_atrade.market.MarketPages.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.market.MarketPages;
import com.quarilia.mit_atrade.market.activity.quotation.OtcAtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.TZPActiyQuotation;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.third.dslv.DragSortListView;
import com.quarilia.mit_atrade.trapattern.TradeType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OptionalTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() { com.quarilia.mit_atrade.trapattern.common.activity.LoginTest.closeScreens(); }

	static FavoriteStore store(TradeType type) {
		return new FavoriteStore(RuntimeEnvironment.getApplication(), type);
	}

	/** Opens the page the start (or a tab) asked for and waits until its list shows n rows. */
	static <T extends Activity> T open(Class<T> page, Intent intent, int n) throws Exception {
		// The intent, whether from the app start, a tab or the editor, must name the page
		// expected.
		assertEquals(page.getName(), intent.getComponent().getClassName());
		MarketPages.bindBackService();
		// The static field outlives page instances; clearing it keeps data from an earlier page
		// out of this one.
		AtyOptionalBase.marketData = null;
		final T a = Robolectric.buildActivity(page, intent).setup().get();
		// Waits for exactly n rows on the favourites list, which has its own view id.
		TestHost.idleUntil(() -> rows(a.findViewById(R.id.optional_pricelistview)).size() == n, 10000);
		return a;
	}

	static String price(String ware, String newPrice) {
		return ware + " " + newPrice;
	}

	@Test
	public void savedFavouritesOpenAtStartWithQuotesAndPushesInSavedOrder() throws Exception {
		// With favourites saved, open checks that the start lands on AtyOptional.
		store(TradeType.JQ).saveArray(new String[] {"AG100", "PT100", "CU100"});
		AtyOptional page = open(AtyOptional.class, TestHost.startApp(), 3);
		final View list = page.findViewById(R.id.optional_pricelistview);
		// Rows must follow the saved order AG100, PT100, CU100, not any sort by id or price.
		assertEquals(Arrays.asList(price("AG100", TestHost.backend.ware("AG100").get("NEWPRICE")), price("PT100", TestHost.backend.ware("PT100").get("NEWPRICE")),
				price("CU100", TestHost.backend.ware("CU100").get("NEWPRICE"))), rows(list));
		assertEquals("自选行情", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		TestHost.idleUntil(() -> TestHost.backend.quoteClients() > 0, 10000);
		final String p = TestHost.backend.movePrice("CU100", 47500);
		// The push for CU100 must change row 2 only.
		TestHost.idleUntil(() -> rows(list).get(2).equals("CU100 " + p), 10000);
		// Rows 0 and 1 keep their places, so a push does not reorder the list.
		assertTrue(rows(list).get(0).startsWith("AG100") && rows(list).get(1).startsWith("PT100"));
	}

	@Test
	public void otcAndTzpFavouritesOpenFromBottomTabOne() throws Exception {
		// Each case is pattern, quotation page, favourites page, the favourite ware, and the title
		// index (6 for OTC, 3 for TZP).
		Object[][] cases = {{TradeType.OTC, OtcAtyQuotation.class, OtcAtyOptional.class, "XAU01", 6},
				{TradeType.TZP, TZPActiyQuotation.class, TZPActiyOptional.class, "TZ002", 3}};
		for (Object[] c : cases) {
			TestHost.usePattern((TradeType) c[0]);
			Intent start = TestHost.startApp();
			assertEquals(((Class) c[1]).getName(), start.getComponent().getClassName());
			MarketPages.bindBackService();
			Activity quotation = Robolectric.buildActivity((Class<Activity>) c[1], start).setup().get();
			// Saved after the quotation page is built but before tab 1 is tapped, so the
			// favourites page finds it when it opens.
			store((TradeType) c[0]).saveValue((String) c[3]);
			MarketPages.tab(quotation, 1);
			Activity page = open((Class<Activity>) c[2], shadowOf(quotation).getNextStartedActivity(), 1);
			assertEquals(price((String) c[3], TestHost.backend.ware((String) c[3]).get("NEWPRICE")), rows(page.findViewById(R.id.optional_pricelistview)).get(0));
			assertEquals(ATradeApp.appConfig.getTitles().get((Integer) c[4]), ((TextView) page.findViewById(R.id.tvTitle)).getText());
		}
	}

	@Test
	public void editorReordersRemovesAndSavesTheOrderTheFavouritesPageShows() throws Exception {
		store(TradeType.JQ).saveArray(new String[] {"AG100", "CU100", "PT100"});
		AtyOptional page = open(AtyOptional.class, TestHost.startApp(), 3);
		page.findViewById(R.id.ibtnEdit).performClick();
		final AtyEditOptional editor = Robolectric.buildActivity(AtyEditOptional.class, shadowOf(page).getNextStartedActivity()).setup().get();
		final DragSortListView list = (DragSortListView) editor.findViewById(R.id.dslv);
		// Coordinates below depend on three laid-out children, so the test waits for the adapter
		// and all three rows first.
		TestHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3, 10000);
		// drag the last row by its handle (right side) onto the first
		float x = list.getWidth() - 5, from = list.getChildAt(2).getTop() + 5, to = list.getChildAt(0).getTop() + 5;
		MarketPages.touch(list, MotionEvent.ACTION_DOWN, x, from);
		MarketPages.touch(list, MotionEvent.ACTION_MOVE, x, to);
		MarketPages.touch(list, MotionEvent.ACTION_UP, x, to);
		// The last row moved to the top: AG100, CU100, PT100 becomes PT100, AG100, CU100.
		assertEquals(Arrays.asList("PT100", "AG100", "CU100"), Arrays.asList(AtyEditOptional.itemsOf(list.getAdapter())));
		// Selects row 2 (CU100), and the delete label then counts one selected record.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Button delete = (Button) editor.findViewById(R.id.btn_delete);
		assertEquals("删除选中的1条记录", delete.getText().toString());
		delete.performClick();
		TestHost.idleUntil(() -> list.getAdapter().getCount() == 2, 5000);
		// With nothing selected after deleting, the label falls back to its plain text.
		assertEquals("删除", delete.getText().toString());
		editor.findViewById(R.id.ibtnEdit).performClick();
		// Leaving edit mode saves the new order comma-joined, so CU100 is gone and PT100 comes
		// first.
		assertEquals("PT100,AG100", store(TradeType.JQ).getStoredValue());
		// The editor starts the favourites page itself, which must show the two remaining wares in
		// the saved order.
		AtyOptional shown = open(AtyOptional.class, shadowOf(editor).getNextStartedActivity(), 2);
		assertEquals(Arrays.asList(price("PT100", TestHost.backend.ware("PT100").get("NEWPRICE")), price("AG100", TestHost.backend.ware("AG100").get("NEWPRICE"))),
				rows(shown.findViewById(R.id.optional_pricelistview)));
	}
}
