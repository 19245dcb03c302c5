/*
 * Walks the JQ account's funds screens, reached from the trade page's side menu into
 * AtyFragmentTransactionMore: the funds login, deposit, withdrawal, the funds detail and today's
 * transfers, and the bank balance. menu opens a screen and, when the funds login fragment comes
 * first, submits the funds password and feeds the resulting intent back into the same activity
 * with newIntent; shown reads the fragment in the container to tell which screen is up. The money
 * tests read the account map from the test backend before and after an operation and compare the
 * fields it should move, while confirm presses through the question dialog to the result dialog.
 */
package com.quarilia.mit_atrade.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.futures.trade.JqTradeTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FundsTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	/** Trade page → side-menu item → AtyFragmentTransactionMore; when it asks for the funds login, logs in with the funds password. */
	static AtyFragmentTransactionMore menu(int item) throws Exception {
		AtyFragmentTransaction page = JqTradeTest.open();
		page.findViewById(item).performClick();
		ActivityController<AtyFragmentTransactionMore> c = Robolectric.buildActivity(AtyFragmentTransactionMore.class, shadowOf(page).getNextStartedActivity()).setup();
		final AtyFragmentTransactionMore more = c.get();
		// Some items open behind the funds login and some do not; only in the first case is
		// "123456" submitted, and the intent started after it is delivered through newIntent so
		// that the same activity swaps to the wanted fragment.
		if (shown(more) instanceof FundsLoginFragment) {
			set(more, R.id.trade_funds_login_edittext_password, "123456");
			more.findViewById(R.id.trade_funds_login_btn_submit).performClick();
			TestHost.idleUntil(() -> shadowOf(more).peekNextStartedActivity() != null, 10000);
			c.newIntent(shadowOf(more).getNextStartedActivity());
		}
		return more;
	}

	static Fragment shown(AtyFragmentTransactionMore more) {
		return more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container);
	}

	static void set(AtyFragmentTransactionMore more, int id, String text) {
		((EditText) more.findViewById(id)).setText(text);
	}

	/**
	 * Parses with Double.parseDouble, so a missing key or a non-numeric value throws and fails the
	 * test instead of yielding a number.
	 */
	static double num(Map<String, String> m, String key) {
		return Double.parseDouble(m.get(key));
	}

	@Test
	public void fundsLoginChecksPassword() throws Exception {
		AtyFragmentTransaction page = JqTradeTest.open();
		page.findViewById(R.id.sd_menu_item_gain).performClick();
		ActivityController<AtyFragmentTransactionMore> c = Robolectric.buildActivity(AtyFragmentTransactionMore.class, shadowOf(page).getNextStartedActivity()).setup();
		final AtyFragmentTransactionMore more = c.get();
		assertTrue(shown(more) instanceof FundsLoginFragment);
		set(more, R.id.trade_funds_login_edittext_password, "000000");
		more.findViewById(R.id.trade_funds_login_btn_submit).performClick();
		// After a wrong password the field is emptied; waiting for that marks the reply as handled
		// before the toast and the lack of any started activity are checked.
		TestHost.idleUntil(() -> ((EditText) more.findViewById(R.id.trade_funds_login_edittext_password)).length() == 0, 10000);
		assertEquals("资金密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(more).peekNextStartedActivity() == null);
		set(more, R.id.trade_funds_login_edittext_password, "123456");
		more.findViewById(R.id.trade_funds_login_btn_submit).performClick();
		TestHost.idleUntil(() -> shadowOf(more).peekNextStartedActivity() != null, 10000);
		Intent refresh = shadowOf(more).getNextStartedActivity();
		// The intent started after a good funds login carries intent_key_refresh=true, and handing
		// it to newIntent is what swaps the container to TradeFundsGainFragment.
		assertTrue(refresh.getBooleanExtra("intent_key_refresh", false));
		c.newIntent(refresh);
		assertTrue(shown(more) instanceof TradeFundsGainFragment);
	}

	/** Confirms the latest dialog, waits for the result dialog and returns its text. */
	static String confirm() throws Exception {
		// Captured before the tap so that the wait below can tell the result dialog from the
		// question dialog: it waits for a dialog whose text holds "确定" and differs from this one.
		final String asked = JqTradeTest.dialogText();
		ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positiveButton).performClick();
		TestHost.idleUntil(() -> JqTradeTest.dialogText().contains("确定") && !JqTradeTest.dialogText().equals(asked), 10000);
		return JqTradeTest.dialogText();
	}

	@Test
	public void depositMovesBankToFunds() throws Exception {
		AtyFragmentTransactionMore more = menu(R.id.sd_menu_item_pay);
		assertTrue(shown(more) instanceof FundsPayFragment);
		Map<String, String> before = TestHost.backend.account("JQ", "100001");
		set(more, R.id.trade_funds_pay_edit_pwd, "654321");
		more.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
		// With only the bank password entered and no amount, submitting fails at once with the
		// "请输入正确金额" toast, before any dialog opens.
		assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());
		set(more, R.id.trade_funds_pay_edit_changemoney, "99999");
		more.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
		// 99999 passes the screen's own checks, but the reply reports "余额不足" and BANKMONEY on the
		// backend stays as it was.
		assertTrue(confirm().contains("余额不足"));
		assertEquals(before.get("BANKMONEY"), TestHost.backend.account("JQ", "100001").get("BANKMONEY"));
		set(more, R.id.trade_funds_pay_edit_pwd, "654321");
		set(more, R.id.trade_funds_pay_edit_changemoney, "1000");
		more.findViewById(R.id.trade_funds_pay_btn_submit).performClick();
		assertTrue(JqTradeTest.dialogText().contains("转入1000元"));
		assertTrue(confirm().contains("入金成功"));
		Map<String, String> after = TestHost.backend.account("JQ", "100001");
		// The values are compared as parsed doubles with a 0.001 tolerance; for example, a
		// BANKMONEY of 50000.00 must become 49000.00 while MONEY grows by the same 1000.
		assertEquals(num(before, "BANKMONEY") - 1000, num(after, "BANKMONEY"), 0.001);
		assertEquals(num(before, "MONEY") + 1000, num(after, "MONEY"), 0.001);
	}

	@Test
	public void withdrawMovesFundsToBankWithinTheWithdrawable() throws Exception {
		final AtyFragmentTransactionMore more = menu(R.id.sd_menu_item_gain);
		final Map<String, String> before = TestHost.backend.account("JQ", "100001");
		// The withdrawable amount on screen arrives asynchronously; waiting until it equals the
		// backend's ENABLEOUT makes the screen and the before map agree before the over-limit
		// check.
		TestHost.idleUntil(() -> ((EditText) more.findViewById(R.id.trade_funds_gain_edit_compoutmoney)).getText().toString().equals(before.get("ENABLEOUT")), 10000);
		set(more, R.id.trade_funds_gain_edit_pwd, "123456");
		set(more, R.id.trade_funds_gain_edit_changemoney, String.valueOf(num(before, "ENABLEOUT") + 1));
		more.findViewById(R.id.trade_funds_gain_btn_submit).performClick();
		assertEquals("输入金额超出可取金额", ShadowToast.getTextOfLatestToast());
		set(more, R.id.trade_funds_gain_edit_changemoney, "500");
		more.findViewById(R.id.trade_funds_gain_btn_submit).performClick();
		// The confirmation of a withdrawal also reads "转入500元", the same wording as a deposit's.
		assertTrue(JqTradeTest.dialogText().contains("转入500元"));
		assertTrue(confirm().contains("出金成功"));
		Map<String, String> after = TestHost.backend.account("JQ", "100001");
		assertEquals(num(before, "BANKMONEY") + 500, num(after, "BANKMONEY"), 0.001);
		assertEquals(num(before, "MONEY") - 500, num(after, "MONEY"), 0.001);
		// After the withdrawal the amount on screen must follow the backend's new ENABLEOUT, which
		// is read afresh on every poll.
		TestHost.idleUntil(() -> ((EditText) more.findViewById(R.id.trade_funds_gain_edit_compoutmoney)).getText().toString().equals(TestHost.backend.account("JQ", "100001").get("ENABLEOUT")), 10000);
	}

	@Test
	public void fundsDetailAndTodaysTransfers() throws Exception {
		AtyFragmentTransactionMore more = menu(R.id.sd_menu_item_funds_detail_query);
		final FundsDetailFragment detail = (FundsDetailFragment) shown(more);
		// The detail list is filled asynchronously; all 13 items are awaited before the one at
		// index 11 is checked against the backend's ENABLE.
		TestHost.idleUntil(() -> detail.items.size() == 13, 10000);
		assertEquals("总可用资金", detail.items.get(11).label);
		assertEquals(TestHost.backend.account("JQ", "100001").get("ENABLE"), detail.items.get(11).value);
		assertEquals(13, ((android.widget.ListView) more.findViewById(R.id.jq_trade_funds_listview)).getAdapter().getCount());
		assertTrue(JqTradeTest.texts(more.findViewById(R.id.jq_trade_funds_listview)).startsWith("交易商|100001|期初资金|"));
		more = menu(R.id.sd_menu_item_today_detail);
		final TradeFundsTodayDetailFragment today = (TradeFundsTodayDetailFragment) shown(more);
		TestHost.idleUntil(() -> today.items.size() > 0, 10000);
		// Today's rows must match the backend's transfer records for the account one for one, and
		// an inbound transfer of 20000.00 is expected among them.
		assertEquals(TestHost.backend.records("transfer", "JQ", "100001").size(), today.items.size());
		assertTrue(today.items.toString().contains("CHANGEMONEY=20000.00"));
		android.widget.ListView lv = (android.widget.ListView) more.findViewById(R.id.trade_funds_today_detail_lv);
		assertTrue(JqTradeTest.texts(lv).contains("|转入|20000.00|成功|"));
	}

	@Test
	public void bankBalance() throws Exception {
		final AtyFragmentTransactionMore more = menu(R.id.sd_menu_item_remian);
		final TradeFundsRemainFragment f = (TradeFundsRemainFragment) shown(more);
		set(more, R.id.trade_funds_remain_login_edittext_password, "654321");
		more.findViewById(R.id.trade_funds_remain_login_btn_submit).performClick();
		TestHost.idleUntil(() -> f.items.size() == 3, 10000);
		assertEquals(TestHost.backend.account("JQ", "100001").get("BANKMONEY"), ((FundsItem) f.items.get(1)).value);
		assertEquals(android.view.View.GONE, more.findViewById(R.id.trade_funds_remain_login_layout).getVisibility());
		// On this screen the row labelled "总可用资金" shows the bank money, not the ENABLE value that
		// the funds detail shows under the same label.
		assertTrue(JqTradeTest.texts(more.findViewById(R.id.trade_funds_remain_listview)).contains("总可用资金|" + TestHost.backend.account("JQ", "100001").get("BANKMONEY")));
	}
}
