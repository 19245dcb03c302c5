/*
 * Exercises the quotation pages of the OTC, TZP and JQ patterns against the test backend that
 * TestHost starts once per class. The tests check which wares the pages list, that a moved price
 * reaches its row, and how the update dialog behaves. startOn selects the pattern and checks that
 * the app's start intent names the expected page. It then binds BackService before building that
 * page and waits until the price list shows n rows. The version helper rewrites the backend's
 * "version" record, and each update test restores the seed values 4.7/4.0 in finally so later
 * tests are unaffected.
 */
package com.quarilia.mit_atrade.market;

import static com.quarilia.mit_atrade.market.MarketPages.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.OtcAtyQuotation;
import com.quarilia.mit_atrade.market.activity.quotation.TZPActiyQuotation;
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
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarketPagesTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() { com.quarilia.mit_atrade.trapattern.common.activity.LoginTest.closeScreens(); }

	/** Starts the app in a pattern and opens the quotation page it lands on, waiting for its n rows. */
	static Activity startOn(TradeType pattern, Class<? extends Activity> page, int n) throws Exception {
		TestHost.usePattern(pattern);
		Intent start = TestHost.startApp();
		// Fails early, with both class names in the message, if the pattern's start lands on some
		// other page.
		assertEquals(page.getName(), start.getComponent().getClassName());
		// Bound before setup() drives the page through its lifecycle.
		MarketPages.bindBackService();
		final Activity a = Robolectric.buildActivity(page, start).setup().get();
		// rows reads the list's items by reflection and is empty until the first data arrives, so
		// this waits for exactly n wares.
		TestHost.idleUntil(() -> rows(a.findViewById(R.id.pricelistview)).size() == n, 10000);
		return a;
	}

	@Test
	public void otcAndTzpQuotationPagesListTheirWaresAndTakePushes() throws Exception {
		// Each case is pattern, expected page class, then its ware ids, so c.length - 2 is the row
		// count (2 for OTC, 3 for TZP).
		Object[][] cases = {{TradeType.OTC, OtcAtyQuotation.class, "XAG01", "XAU01"}, {TradeType.TZP, TZPActiyQuotation.class, "TZ001", "TZ002", "TZ003"}};
		for (Object[] c : cases) {
			Activity page = startOn((TradeType) c[0], (Class<Activity>) c[1], c.length - 2);
			final View list = page.findViewById(R.id.pricelistview);
			// contains checks presence only, not order: each row "ID NEWPRICE" uses the backend's
			// current price as text.
			for (int i = 2; i < c.length; i++) assertTrue(rows(list).contains(c[i] + " " + TestHost.backend.ware((String) c[i]).get("NEWPRICE")));
			assertEquals(ATradeApp.appConfig.getTitles().get(2), ((TextView) page.findViewById(R.id.txtTitle)).getText());
			// Waits for a quote socket client so that the price moved next has a connection to be
			// pushed over.
			TestHost.idleUntil(() -> TestHost.backend.quoteClients() > 0, 10000);
			// p is the string movePrice returns for 1.01 times the current price, and the row must
			// show exactly that text.
			final String ware = (String) c[2], p = TestHost.backend.movePrice(ware, Double.parseDouble(TestHost.backend.ware(ware).get("NEWPRICE")) * 1.01);
			TestHost.idleUntil(() -> rows(list).contains(ware + " " + p), 10000);
		}
	}

	@Test
	public void newerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
		try {
			// The backend now offers 4.8 with a minimum of 4.8, while the app reports 4.7 (see the
			// assertion below), so the update cannot be deferred.
			version("4.8", "4.8");
			Activity page = startOn(TradeType.JQ, AtyQuotation.class, 3);
			TestHost.idleUntil(() -> MarketPages.updateDialog() != null, 10000);
			Dialog d = MarketPages.updateDialog();
			assertEquals("4.7 4.8 2015-06-01", ((TextView) d.findViewById(R.id.txtCurrentVersionVal)).getText() + " "
					+ ((TextView) d.findViewById(R.id.txtNewVersionVal)).getText() + " " + ((TextView) d.findViewById(R.id.txtReleaseDateVal)).getText());
			// below the oldest supported version (MINVER): the upgrade is forced, no "later"
			assertEquals(View.GONE, d.findViewById(R.id.negativeButton).getVisibility());
			// Accepting must enqueue a download and finish the page, both checked below.
			d.findViewById(R.id.positiveButton).performClick();
			DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
			android.database.Cursor q = dm.query(new DownloadManager.Query());
			assertTrue(q.moveToFirst());
			// Robolectric's DownloadManager keeps enqueued requests queryable, so the first row
			// holds the URI the page requested.
			String url = q.getString(q.getColumnIndex(DownloadManager.COLUMN_URI));
			assertEquals("http://127.0.0.1:18080/download/atrade.apk", url);
			// The backend really serves that path, not just a URL that looks right.
			assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
			assertTrue(page.isFinishing());
		} finally {
			version("4.7", "4.0");
		}
	}

	/** Makes the backend offer a version as its seed line would (the seed's is 4.7, 4.0). */
	public static void version(String curVer, String minVer) {
		TestHost.backend.put("version", null);
		Map<String, String> v = new HashMap<String, String>();
		// Each entry is split at every '=' and only parts 0 and 1 are kept, so a value must
		// contain no '='.
		for (String kv : Arrays.asList("TYPE=*", "CURVER=" + curVer, "MINVER=" + minVer, "RELEASEDATE=2015-06-01", "UPDATELOG=1.优化行情刷新&lt;br/&gt;2.修复已知问题", "DOWNURL=/download/atrade.apk"))
			v.put(kv.split("=")[0], kv.split("=")[1]);
		TestHost.backend.put("version", v);
	}

	@Test
	public void optionalUpdateCanWaitAndTheSameVersionSaysNothing() throws Exception {
		try {
			// Minimum 4.0 is below the app's 4.7, so the update is optional and the dialog keeps
			// its "later" button.
			version("4.8", "4.0");
			Activity page = startOn(TradeType.JQ, AtyQuotation.class, 3);
			TestHost.idleUntil(() -> MarketPages.updateDialog() != null, 10000);
			MarketPages.updateDialog().findViewById(R.id.negativeButton).performClick();
			assertNull(MarketPages.updateDialog());
			assertTrue(!page.isFinishing());
			// The offered version now equals the app's own, so no dialog is expected.
			version("4.7", "4.7");
			startOn(TradeType.JQ, AtyQuotation.class, 3);
			// There is no event to wait for when nothing should appear, so the test lets time pass
			// and then drains the main looper before asserting absence.
			Thread.sleep(1500);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertNull(MarketPages.updateDialog());
		} finally {
			version("4.7", "4.0");
		}
	}
}
