/*
 * Checks the bottom menu's trade-tab popup in a build configured for both the OTC and JQ patterns:
 * each popup lists both patterns, picking the current one only closes the popup, and picking the
 * other sets ATradeApp.tradePattern, finishes the page and starts the next screen. CombinedApp
 * answers the two build settings the popup depends on, and tapTradeTab opens the popup and hands
 * back its BottomMenuBar, whose popupWindow the tests read and tap. Each test starts its own
 * backend, and afterwards the config is reset and the static tradePattern is put back to JQ.
 */
package com.quarilia.mit_atrade.commons.widget.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The JQ ⇄ OTC popup of the bottom menu, as a combined-pattern build (singlepattern=false, patterntype=OTC,JQ) shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BottomMenuPopupTest.CombinedApp.class)
public class BottomMenuPopupTest {

	public static class CombinedApp extends TestHost.PatternBuildApp {
		@Override
		protected String setting(int id) {
			return id == R.string.singlepattern ? "false" : id == R.string.patterntype ? "OTC,JQ" : null;
		}
	}

	@Before public void up() { TestHost.startBackend(); }
	/**
	 * The tests change the static ATradeApp.tradePattern, which outlives a single test, so it is
	 * set back to JQ here; otherwise a test that switched to OTC would leave OTC for the next one.
	 */
	@After public void down() { LoginTest.closeScreens(); TestHost.stopBackend(); TestHost.resetConfig(); ATradeApp.tradePattern = TradeType.JQ; }
	@AfterClass public static void clear() { TestHost.resetConfig(); }

	/** Taps the trade tab of the page it shows; returns the bar (its popupWindow holds the popup). */
	static BottomMenuBar tapTradeTab(Activity page) {
		// The trade tab is taken to be the last child of the button group.
		ViewGroup menu = (ViewGroup) page.findViewById(R.id.bottom_menu_button_group_id);
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		// Climbs from the button group through its parents until it reaches the first
		// BottomMenuBar, the view that owns popupWindow.
		View bar = menu;
		while (!(bar instanceof BottomMenuBar)) bar = (View) bar.getParent();
		assertTrue(((BottomMenuBar) bar).popupWindow.isShowing());
		return (BottomMenuBar) bar;
	}

	static String text(BottomMenuBar bar, int id) {
		return ((TextView) bar.popupWindow.getContentView().findViewById(id)).getText().toString();
	}

	/** OTC popup: "OTC行情" keeps the OTC page (popup closes); "交强行情" switches to JQ, which has no session yet: AtyLogin. */
	@Test
	public void otcPopupKeepsOtcOrSwitchesToJqLogin() throws Exception {
		Intent next = TestHost.login(TradeType.OTC, "300001", "333333");
		ServiceController<BackService> service = Robolectric.buildService(BackService.class).create();
		// Any bindService call for BackService in this application is answered with the binder of
		// this locally created service, obtained from onBind with the same login intent that
		// starts the OTC page.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BackService.class), service.get().onBind(next));
		OtcAtyFragmentTransaction page = Robolectric.buildActivity(OtcAtyFragmentTransaction.class, next).setup().get();
		BottomMenuBar bar = tapTradeTab(page);
		assertEquals("交强行情", text(bar, R.id.menuTxtView01));
		assertEquals("OTC行情", text(bar, R.id.menuTxtView02));
		// llytDialog02 is the row reading "OTC行情", the pattern already in use, so the only effect
		// must be a closed popup: no finish and no started activity.
		bar.popupWindow.getContentView().findViewById(R.id.llytDialog02).performClick();
		assertFalse(bar.popupWindow.isShowing());
		assertFalse(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedActivity());

		bar = tapTradeTab(page);
		// llytDialog01 reads "交强行情"; only the OTC account has logged in here, so the switch to JQ
		// must lead to AtyLogin.
		bar.popupWindow.getContentView().findViewById(R.id.llytDialog01).performClick();
		assertEquals(TradeType.JQ, ATradeApp.tradePattern);
		assertEquals(AtyLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertFalse(bar.popupWindow.isShowing());
		assertTrue(page.isFinishing());
	}

	/** JQ popup: "交强行情" keeps the JQ page; "OTC行情" switches to OTC, logged in already: its trade page. */
	@Test
	public void jqPopupKeepsJqOrSwitchesToOtcTradePage() throws Exception {
		// Logging in to OTC first and JQ second leaves an OTC session behind, so switching to OTC
		// can go straight to its trade page; only the JQ login's intent is used to start the page.
		TestHost.login(TradeType.OTC, "300001", "333333");
		Intent next = TestHost.login(TradeType.JQ, "100001", "111111");
		AtyFragmentTransaction page = Robolectric.buildActivity(AtyFragmentTransaction.class, next).setup().get();
		BottomMenuBar bar = tapTradeTab(page);
		bar.popupWindow.getContentView().findViewById(R.id.llytDialog01).performClick();
		assertFalse(bar.popupWindow.isShowing());
		assertFalse(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedActivity());

		bar = tapTradeTab(page);
		bar.popupWindow.getContentView().findViewById(R.id.llytDialog02).performClick();
		assertEquals(TradeType.OTC, ATradeApp.tradePattern);
		Intent otc = shadowOf(page).getNextStartedActivity();
		assertEquals(OtcAtyFragmentTransaction.class.getName(), otc.getComponent().getClassName());
		// The flags are compared exactly, so the start intent must carry
		// FLAG_ACTIVITY_REORDER_TO_FRONT and no other flag, which brings an existing OTC page
		// forward rather than stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, otc.getFlags());
		assertTrue(page.isFinishing());
	}
}
