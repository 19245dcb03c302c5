/*
 * Runs the app's start-up against the backend replacement, which TestHost starts once for the
 * class on ports 18080 and 18081 with automatic ticks off, so prices move only when a test moves
 * them. Methods run in name order. The server-down test therefore restarts the backend in its
 * finally block, before the favourites test and the class tear-down need it. Each test reaches its
 * landing page through TestHost.startApp, which returns the Intent the welcome screen started.
 */
package com.quarilia.mit_atrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.market.MarketPages;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.QuotationTest;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The app's start: `mvn test -Dtest=AppStartTest` prints the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStartTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	/**
	 * Called after every test, passing or failing, through the QuotationTest and LoginTest
	 * helpers.
	 */
	@After public void unbind() throws Exception { QuotationTest.closeService(); LoginTest.closeScreens(); LoginTest.resetLogins(); }

	@Test
	public void landsOnQuotationPageWithLivePrices() throws Exception {
		Intent next = TestHost.startApp();
		assertEquals(AtyQuotation.class.getName(), next.getComponent().getClassName());
		// The base URL must point at the replacement's first port.
		assertTrue(ATradeApp.baseUrl.endsWith("127.0.0.1:18080"));
		final AtyQuotation page = QuotationTest.open(next);
		List<String> screen = QuotationTest.screen(page);
		print("landed on", screen);
		assertEquals("行情报价", screen.get(0));
		// One title line plus three ware rows, one for each seeded id checked below.
		assertEquals(3, screen.size() - 1);
		for (String id : new String[] {"AG100", "CU100", "PT100"})
			assertTrue(screen.contains(TestHost.backend.ware(id).get("WARENAME") + " " + TestHost.backend.ware(id).get("NEWPRICE")));
		// movePrice returns the new price as text, and the row for that ware must then display it
		// within ten seconds of looper idling.
		final String price = TestHost.backend.movePrice("CU100", 47350);
		TestHost.idleUntil(() -> QuotationTest.screen(page).contains("电解铜 " + price), 10000);
		print("after a pushed price", QuotationTest.screen(page));
		assertNull("the seed's version is the app's: no update prompt", MarketPages.updateDialog());
	}

	@Test
	public void noServerAnswerSaysServerNotAvailable() throws Exception {
		TestHost.stopBackend();
		try {
			Robolectric.buildActivity(AtyWelcome.class).setup();
			// The main looper is pumped for up to 15 seconds, until a dialog has been both created
			// and shown.
			TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_not_available),
					((TextView) dialog.findViewById(R.id.message)).getText().toString());
		} finally {
			TestHost.startBackend();
		}
	}

	@Test
	public void savedStartPageOpensFavourites() throws Exception {
		// "2" selects favourites here, before any JQ list has been stored in this test.
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "jqDefaultStartPage", "2");
		assertEquals(AtyOptional.class.getName(), TestHost.startApp().getComponent().getClassName());
		// 行情报价 saved wins over a stored favourites list; no preference and a list opens the favourites
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "JQ", "AG100");
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "jqDefaultStartPage", "1");
		assertEquals(AtyQuotation.class.getName(), TestHost.startApp().getComponent().getClassName());
		PreferenceUtil.remove(RuntimeEnvironment.getApplication(), "jqDefaultStartPage");
		assertEquals(AtyOptional.class.getName(), TestHost.startApp().getComponent().getClassName());
	}

	static void print(String when, List<String> screen) {
		// screen.get(0) is the title, so an empty list would throw here.
		System.out.println("== " + when + ": " + screen.get(0));
		for (String row : screen.subList(1, screen.size())) System.out.println("   " + row);
	}
}
