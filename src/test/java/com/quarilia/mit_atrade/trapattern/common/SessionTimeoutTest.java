/*
 * Robolectric tests that an idle trade page sends the user back to the login page once the app
 * config's last update time is ten or more minutes old. Rather than waiting, each test moves that
 * stored time into the past. A real test backend runs for the whole class. After each test, every
 * open screen is closed, the clock is set to now and all logins are cleared, so the next test
 * starts logged out with a fresh clock. The second test checks that the timeout still fires after
 * the page has been paused, covered by another screen and resumed.
 */
package com.quarilia.mit_atrade.trapattern.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The idle clock is set back instead of waiting: R.string.timeout is 10 minutes. */
@RunWith(RobolectricTestRunner.class)
public class SessionTimeoutTest {
	/**
	 * One minute in milliseconds, so that 10 * MINUTE is 600000.
	 */
	static final long MINUTE = 60 * 1000L;

	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void logout() {
		LoginTest.closeScreens();
		// Without this reset, the backdated clock left by a test would time out the screens of the
		// next test as soon as they open.
		ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis());
		LoginTest.resetLogins();
	}

	@Test
	public void idleTradePageGoesBackToLoginAfterTheTimeout() throws Exception {
		final Activity page = Robolectric.buildActivity(AtyFragmentTransaction.class,
				TestHost.login(TradeType.JQ, "100001", "111111")).setup().get();
		// Nine minutes idle is below the limit, so after at least one idle check the page must
		// still be open and the login alias still set.
		ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis() - 9 * MINUTE);
		final long later = System.currentTimeMillis() + 1500; // the idle check runs every second
		TestHost.idleUntil(() -> System.currentTimeMillis() > later, 5000);
		assertNull(shadowOf(page).peekNextStartedActivity());
		assertNotNull(ATradeApp.appConfig.getPatternInfo().getAlias());

		// The clock is set back on every poll, so it stays past the limit until the idle check
		// sees it; 10 minutes plus 1000 ms is one second over.
		TestHost.idleUntil(() -> {
			ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis() - 10 * MINUTE - 1000);
			return shadowOf(page).peekNextStartedActivity() != null;
		}, 5000);
		// Unlike the peek used in the loop, get consumes the started intent.
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(AtyLogin.class.getName(), next.getComponent().getClassName());
		assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
		// A null alias shows that the timeout also cleared the login, not only changed the screen.
		assertNull(ATradeApp.appConfig.getPatternInfo().getAlias());
	}

	@Test
	public void timeoutStillFiresAfterTheTradePageComesBack() throws Exception {
		org.robolectric.android.controller.ActivityController<AtyFragmentTransaction> controller = Robolectric
				.buildActivity(AtyFragmentTransaction.class, TestHost.login(TradeType.JQ, "100001", "111111")).setup();
		// Pausing first and stopping after the side screen is set up follows the order Android
		// uses when one screen opens over another.
		controller.pause(); // a side-menu screen opens over the trade page, then is closed
		Intent more = new Intent().putExtra("intent_key_which", com.quarilia.mit_atrade.E144.R.id.sd_menu_item_change_pwd)
				.putExtra("intent_key_title", "修改密码");
		org.robolectric.android.controller.ActivityController<?> side = Robolectric
				.buildActivity(com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore.class, more).setup();
		controller.stop();
		side.pause().stop().destroy();
		// Restart, start and resume bring the trade page back to the front as when the side screen
		// closes; the idle check must keep running after that.
		controller.restart().start().resume();
		final Activity page = controller.get();
		TestHost.idleUntil(() -> {
			ATradeApp.appConfig.setLastUpdateTime(System.currentTimeMillis() - 10 * MINUTE - 1000);
			return shadowOf(page).peekNextStartedActivity() != null;
		}, 5000);
		assertEquals(AtyLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
