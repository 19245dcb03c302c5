/*
 * Changes the funds password and the trade password through their side-menu screens, then proves
 * against the account stored in the test backend that the new value is the one the next login
 * accepts. The class starts a backend of its own because the changed passwords stay on that
 * account; screens are closed and logins reset after each test. change fills the current, new and
 * repeat fields and submits, and the tests then read the toast or the page state that follows.
 */
package com.quarilia.mit_atrade.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password changes, on a backend of their own (the next login needs the new password). */
@RunWith(RobolectricTestRunner.class)
public class FundsPwdTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	/**
	 * The new value goes into both the new and the repeat field, so these tests exercise the rules
	 * on the password itself and never a mismatch between the two.
	 */
	static void change(final AtyFragmentTransactionMore more, String old, String pwd) {
		FundsTest.set(more, R.id.trade_funds_change_pwd_edit_current, old);
		FundsTest.set(more, R.id.trade_funds_change_pwd_edit_new, pwd);
		FundsTest.set(more, R.id.trade_funds_change_pwd_edit_repeat, pwd);
		more.findViewById(R.id.trade_funds_change_pwd_btn_submit).performClick();
	}

	@Test
	public void changedFundsPasswordIsTheOneTheNextFundsLoginNeeds() throws Exception {
		// the item shows only where R.string.marketCode is E84 (TradeSlidingMenu); its listener is registered in every build
		final AtyFragmentTransactionMore more = FundsTest.menu(R.id.sd_menu_item_change_funds_pwd);
		assertTrue(FundsTest.shown(more) instanceof FundsChangePwdFragment);
		// Five digits break the six-digit rule and the toast is asserted with no wait, so this
		// check runs on the screen itself; the six-digit value then needs a wait for the backend's
		// reply.
		change(more, "123456", "12345");
		assertEquals("密码长度限制在6位，且为数字！", ShadowToast.getTextOfLatestToast());
		change(more, "123456", "246810");
		TestHost.idleUntil(() -> "资金密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("246810", TestHost.backend.account("JQ", "100001").get("FUNDPWD"));
		// A fresh trade page is opened so that the pay item asks for the funds login again, now
		// against the changed password.
		AtyFragmentTransaction page = com.quarilia.mit_atrade.trapattern.futures.trade.JqTradeTest.open();
		page.findViewById(R.id.sd_menu_item_pay).performClick();
		final AtyFragmentTransactionMore pay = org.robolectric.Robolectric.buildActivity(AtyFragmentTransactionMore.class,
				org.robolectric.Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
		assertTrue(FundsTest.shown(pay) instanceof FundsLoginFragment);
		FundsTest.set(pay, R.id.trade_funds_login_edittext_password, "123456");
		pay.findViewById(R.id.trade_funds_login_btn_submit).performClick();
		// The old password "123456" must now be refused before the new one is tried; success is
		// seen as the activity the funds login starts.
		TestHost.idleUntil(() -> "资金密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		FundsTest.set(pay, R.id.trade_funds_login_edittext_password, "246810");
		pay.findViewById(R.id.trade_funds_login_btn_submit).performClick();
		TestHost.idleUntil(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null, 10000);
	}

	@Test
	public void changedTradePasswordIsTheOneTheNextLoginNeeds() throws Exception {
		final AtyFragmentTransactionMore more = FundsTest.menu(R.id.sd_menu_item_change_pwd);
		assertTrue(FundsTest.shown(more) instanceof ChangePwdFragment);
		// A wrong current password is refused with a toast and leaves the screen open; the correct
		// one, "111111", makes the screen finish.
		change(more, "000000", "222333");
		TestHost.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(!more.isFinishing());
		change(more, "111111", "222333");
		TestHost.idleUntil(() -> more.isFinishing(), 10000);
		assertEquals("222333", TestHost.backend.account("JQ", "100001").get("TRADEPWD"));
		// A login with the new password lands on AtyFragmentTransaction, showing that the backend
		// now accepts it.
		assertEquals(AtyFragmentTransaction.class.getName(),
				TestHost.login(TradeType.JQ, "100001", "222333").getComponent().getClassName());
	}
}
