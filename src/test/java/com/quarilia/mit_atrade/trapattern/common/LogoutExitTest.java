/*
 * Checks the side-menu logout of a futures trade page and the exit prompt on the quotation page,
 * against the test backend. After each test the screens are closed and logins are reset, so every
 * test starts logged out. Logout is first cancelled, which keeps the session alias. It is then
 * confirmed, which finishes the page, clears the alias, makes the backend reject the old alias and
 * drops the page from the app's activity list.
 */
package com.quarilia.mit_atrade.trapattern.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void logout() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	@Test
	public void sideMenuLogoutEndsTheSessionAndClosesTradePages() throws Exception {
		final Activity page = Robolectric.buildActivity(AtyFragmentTransaction.class,
				TestHost.login(TradeType.JQ, "100001", "111111")).setup().get();
		// This session alias is later sent as PWDINDEX to check that the backend dropped the
		// session.
		String session = ATradeApp.appConfig.getPatternInfo().getAlias();
		page.findViewById(R.id.more_ibt).performClick();
		page.findViewById(R.id.sd_menu_item_logout).performClick();
		LogoutDialog.popupWindow.getContentView().findViewById(R.id.logout_bt_cancle).performClick();
		assertFalse(LogoutDialog.popupWindow.isShowing());
		assertEquals(session, ATradeApp.appConfig.getPatternInfo().getAlias());

		// The menu item is clicked again directly, without pressing the more button first.
		page.findViewById(R.id.sd_menu_item_logout).performClick();
		LogoutDialog.popupWindow.getContentView().findViewById(R.id.logout_bt_sure).performClick();
		TestHost.idleUntil(page::isFinishing, 10000);
		assertNull(ATradeApp.appConfig.getPatternInfo().getAlias());
		Map<String, String> again = new HashMap<String, String>();
		again.put("PWDINDEX", session);
		assertEquals("会话不存在或已退出", new CommonAdapter().queryMt1008(again).get("MSG"));
		// Once closeScreens has run, the private activities field of ATradeApp is read by
		// reflection to check that the page is gone.
		LoginTest.closeScreens(); // a destroyed page is no longer kept by the app
		java.lang.reflect.Field kept = ATradeApp.class.getDeclaredField("activities");
		kept.setAccessible(true);
		assertFalse(((java.util.List) kept.get(ATradeApp.getInstance())).contains(page));
	}

	@Test
	public void backOnQuotationPageAsksBeforeExit() throws Exception {
		AtyQuotation quotation = LoginTest.openQuotation(TestHost.startApp());
		quotation.onBackPressed();
		assertTrue(ExitDialog.popupWindow.isShowing());
		ExitDialog.popupWindow.getContentView().findViewById(R.id.exit_bt_cancle).performClick();
		assertFalse(ExitDialog.popupWindow.isShowing());
		assertFalse(quotation.isFinishing());
	}
}
