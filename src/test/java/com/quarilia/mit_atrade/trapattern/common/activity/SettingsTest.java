/*
 * Robolectric tests of the settings screen AtySet and its about page against the test backend.
 * They cover the default start page, the default order kind, favourite wares, the version check
 * with its download, and the hidden server-address dialog. openSettings reaches settings the
 * user's way, from app start through the quotation page's settings button; choose taps a settings
 * row and picks an item from the list dialog it opens. Choices saved on these screens are read
 * back through PreferenceUtil or by the next TestHost.startApp. After each test, LoginTest's
 * helpers close all screens and clear logins.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.market.MarketPagesTest;
import com.quarilia.mit_atrade.market.favorite.FavoriteStore;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.conditional.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void logout() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	/** Settings as the quotation page's settings button opens it. */
	static AtySet openSettings() throws Exception {
		AtyQuotation quotation = LoginTest.openQuotation(TestHost.startApp());
		quotation.findViewById(R.id.ibtnSet).performClick();
		return Robolectric.buildActivity(AtySet.class, shadowOf(quotation).getNextStartedActivity()).setup().get();
	}

	static void choose(AtySet set, int row, int item) {
		set.findViewById(row).performClick();
		// The row's click must show an AlertDialog list; the item is chosen by its position in
		// that list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void savedStartPageIsHonouredByWelcome() throws Exception {
		AtySet set = openSettings();
		choose(set, R.id.set_layout_start_page, 1); // 自选行情 needs a login
		assertEquals("请先登录交易账号", ShadowToast.getTextOfLatestToast());
		// The refused choice leaves nothing stored under jqDefaultStartPage.
		assertFalse(PreferenceUtil.contains(set, "jqDefaultStartPage"));

		TestHost.login(TradeType.JQ, "100001", "111111");
		set = openSettings();
		choose(set, R.id.set_layout_start_page, 1);
		assertEquals("自选行情", text(set, R.id.set_tv_start_page));
		// startApp returns the intent of the first page, which now follows the saved start page.
		assertEquals(AtyOptional.class.getName(), TestHost.startApp().getComponent().getClassName());

		// A freshly built AtySet reads the saved value back; item 0 then restores the quotation
		// page as the start page.
		set = Robolectric.buildActivity(AtySet.class).setup().get();
		assertEquals("自选行情", text(set, R.id.set_tv_start_page));
		choose(set, R.id.set_layout_start_page, 0);
		assertEquals(AtyQuotation.class.getName(), TestHost.startApp().getComponent().getClassName());
	}

	@Test
	public void orderKindIsSavedWhereThePatternsOrderScreenReadsIt() throws Exception {
		TestHost.login(TradeType.TZP, "200001", "222222");
		AtySet set = Robolectric.buildActivity(AtySet.class).setup().get();
		choose(set, R.id.set_layout_order_kind, 1);
		assertEquals("自选品种", text(set, R.id.set_tv_order_kind));
		// Item 1 is stored as the string "2" under a key prefixed with the logged-in pattern's
		// name.
		assertEquals("2", PreferenceUtil.getString(set, "tzpDefaultOrderKinds"));
	}

	@Test
	public void favouriteOrderKindsAreTheWaresOfTheJqAndNfxgOrderPages() throws Exception {
		// Each case holds a pattern, an account, a password, that pattern's trade page class and
		// the id of its ware spinner.
		Object[][] cases = {{TradeType.JQ, "100001", "111111", AtyFragmentTransaction.class, R.id.jq_trade_sp_ware},
				{TradeType.NFXG, "400001", "444444", XGAtyFragmentTransaction.class, R.id.xg_trade_spinner}};
		for (Object[] c : cases) {
			Intent trade = TestHost.login((TradeType) c[0], (String) c[1], (String) c[2]);
			AtySet set = Robolectric.buildActivity(AtySet.class).setup().get();
			choose(set, R.id.set_layout_order_kind, 1);
			// The favourites are saved after item 1 is chosen, and the spinner must then list
			// exactly those wares in that order.
			new FavoriteStore(set, (TradeType) c[0]).saveValue("CU100,PT100");
			LoginTest.bindQuoteService();
			Activity page = Robolectric.buildActivity((Class<Activity>) c[3], trade).setup().get();
			final Adapter wares = ((Spinner) page.findViewById((Integer) c[4])).getAdapter();
			TestHost.idleUntil(() -> wares.getCount() > 0, 10000);
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < wares.getCount(); i++) ids.append(((Map) wares.getItem(i)).get("WAREID")).append(' ');
			// The pattern is prefixed so a failure shows which case broke; the trailing space
			// comes from the append in the loop.
			assertEquals(c[0] + " CU100 PT100 ", c[0] + " " + ids);
			// Cleaning up inside the loop makes the second case start logged out, with no page or
			// service left from the first.
			LoginTest.closeScreens();
			LoginTest.resetLogins();
		}
	}

	@Test
	public void versionCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
		AtySet set = openSettings();
		assertEquals("V" + ATradeApp.versionName, text(set, R.id.set_tv_version));
		try {
			// The backend's version data is changed only for this check and is restored in
			// finally, even when the wait below times out.
			MarketPagesTest.version("4.8", "4.0");
			set.findViewById(R.id.set_layout_update).performClick();
			// A dialog without the common message view does not count, so the wait ends only on
			// the update dialog.
			TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message) != null, 10000);
		} finally {
			MarketPagesTest.version("4.7", "4.0");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("最新版本：4.8\n发布日期：2015-06-01\n1.优化行情刷新\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
		// Confirming must enqueue exactly one download, of the apk under the base URL, and finish
		// the settings screen.
		dialog.findViewById(R.id.common_dialog_positiveButton).performClick();
		DownloadManager downloads = (DownloadManager) set.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(ATradeApp.baseUrl + "/download/atrade.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		assertTrue(set.isFinishing());
	}

	@Test
	public void aboutUsOpensServerSettingAfterNineTapsAndTestsIt() throws Exception {
		AtySet set = openSettings();
		set.findViewById(R.id.set_layout_about).performClick();
		final AtySet_AboutUs about = Robolectric.buildActivity(AtySet_AboutUs.class, shadowOf(set).getNextStartedActivity()).setup().get();
		assertEquals("V" + ATradeApp.versionName, text(about, R.id.about_tv_version));
		// Eight taps leave the dialog unopened; the ninth tap opens it.
		for (int i = 0; i < 8; i++) about.findViewById(R.id.about_tv_version).performClick();
		assertEquals(null, about.dialog);
		about.findViewById(R.id.about_tv_version).performClick();
		assertTrue(about.dialog.isShowing());

		String home = ATradeApp.baseUrl;
		// Nothing listens on port 1 of the loopback address, so the connection test fails and
		// baseUrl stays unchanged.
		about.ipInput.setText("127.0.0.1");
		about.portInput.setText("1");
		about.connectButton.performClick();
		TestHost.idleUntil(() -> "连接失败，请检查服务器地址".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(home, ATradeApp.baseUrl);

		about.ipInput.setText("localhost");
		about.portInput.setText(home.substring(home.lastIndexOf(':') + 1));
		about.connectButton.performClick();
		// After a successful test the button reads 保存配置, and the next click saves the address.
		TestHost.idleUntil(() -> "保存配置".equals(about.connectButton.getText().toString()), 10000);
		about.connectButton.performClick();
		assertEquals("http://localhost:18080", PreferenceUtil.getString(about, "Server"));
		assertFalse(about.dialog.isShowing());
		// the saved address is the one the next start uses; 恢复默认 drops it, so the start after that probes res again
		TestHost.startApp();
		// The saved Server preference now takes the place of the address found at start.
		assertEquals("http://localhost:18080", ATradeApp.baseUrl);
		for (int i = 0; i < 9; i++) about.findViewById(R.id.about_tv_version).performClick();
		about.dialog.findViewById(R.id.server_btn_default).performClick();
		TestHost.startApp();
		assertEquals(home, ATradeApp.baseUrl);
	}
}
