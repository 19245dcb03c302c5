package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.market.MarketPagesTest;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.market.activity.optional.AtyOptional;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.TradeType;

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
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void savedStartPageIsHonouredByWelcome() throws Exception {
		AtySet set = openSettings();
		choose(set, R.id.set_layout_start_page, 1); // 自选行情 needs a login
		assertEquals("请先登录交易账号", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceUtil.contains(set, "jqDefaultStartPage"));

		TestHost.login(TradeType.JQ, "100001", "111111");
		set = openSettings();
		choose(set, R.id.set_layout_start_page, 1);
		assertEquals("自选行情", text(set, R.id.set_tv_start_page));
		assertEquals(AtyOptional.class.getName(), TestHost.startApp().getComponent().getClassName());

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
		assertEquals("2", PreferenceUtil.getString(set, "tzpDefaultOrderKinds"));
	}

	@Test
	public void versionCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
		AtySet set = openSettings();
		assertEquals("V" + ATradeApp.versionName, text(set, R.id.set_tv_version));
		try {
			MarketPagesTest.version("4.8", "4.0");
			set.findViewById(R.id.set_layout_update).performClick();
			TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message) != null, 10000);
		} finally {
			MarketPagesTest.version("4.7", "4.0");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("最新版本：4.8\n发布日期：2015-06-01\n1.优化行情刷新\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.common_dialog_message)).getText().toString());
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
		for (int i = 0; i < 8; i++) about.findViewById(R.id.about_tv_version).performClick();
		assertEquals(null, about.dialog);
		about.findViewById(R.id.about_tv_version).performClick();
		assertTrue(about.dialog.isShowing());

		String home = ATradeApp.baseUrl;
		about.ipInput.setText("127.0.0.1");
		about.portInput.setText("1");
		about.connectButton.performClick();
		TestHost.idleUntil(() -> "连接失败，请检查服务器地址".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(home, ATradeApp.baseUrl);

		about.portInput.setText(home.substring(home.lastIndexOf(':') + 1));
		about.connectButton.performClick();
		TestHost.idleUntil(() -> "保存配置".equals(about.connectButton.getText().toString()), 10000);
		about.connectButton.performClick();
		assertEquals(home, PreferenceUtil.getString(about, "Server"));
		assertFalse(about.dialog.isShowing());
	}
}
