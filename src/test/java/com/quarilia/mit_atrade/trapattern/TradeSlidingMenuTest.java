/*
 * Logs in under the JQ, TZP and NFXG patterns, opens each one's trade page and walks its side
 * menu. tap opens the menu with the "more" button, clicks one item, and follows the started intent
 * into AtyFragmentTransactionMore. It checks that the intent carries the item's view id under
 * "intent_key_which" and that the title equals the item's tag. It also checks which fragment class
 * fills the container. After each test, screens are closed and logins reset so the next test logs
 * in afresh.
 */
package com.quarilia.mit_atrade.trapattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.funds.ChangePwdFragment;
import com.quarilia.mit_atrade.funds.FundsDetailFragment;
import com.quarilia.mit_atrade.funds.FundsLoginFragment;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.quarilia.mit_atrade.trapattern.conditional.trade.ComboTradeFragment;
import com.quarilia.mit_atrade.trapattern.conditional.trade.ConditionOrderFragment;
import com.quarilia.mit_atrade.trapattern.conditional.trade.ConditionOrderFragment2;
import com.quarilia.mit_atrade.trapattern.conditional.trade.FundsFragment;
import com.quarilia.mit_atrade.trapattern.conditional.trade.QueryResultsFragment;
import com.quarilia.mit_atrade.trapattern.conditional.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.futures.trade.QueryResultFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.DealDetailFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisDealFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisOrderFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisOrderFragment2;
import com.quarilia.mit_atrade.trapattern.tzp.trade.SubscribeFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TradeStoreFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TzpAtyFragmentTransaction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeSlidingMenuTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void logout() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	/** Opens the side menu with the page's "more" button, taps the item and checks the screen that opens. */
	static void tap(Activity page, int item, Class<?> screen) {
		// The menu is opened before every item, as a user would open it.
		page.findViewById(R.id.more_ibt).performClick();
		View view = page.findViewById(item);
		view.performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		// The item's own resource id is passed; the default 0 would mean the extra is missing.
		assertEquals(item, intent.getIntExtra("intent_key_which", 0));
		AtyFragmentTransactionMore more = Robolectric.buildActivity(AtyFragmentTransactionMore.class, intent).setup().get();
		// The view tag carries the title the opened screen must show.
		assertEquals(view.getTag(), ((TextView) more.findViewById(R.id.more_tv_title)).getText().toString());
		// Only the fragment's class is checked, not its contents.
		assertEquals(screen, more.getSupportFragmentManager().findFragmentById(R.id.more_fragment_container).getClass());
	}

	@Test
	public void jqMenuItemsOpenTheScreensTheyName() throws Exception {
		// Each pattern logs in with its own test account and password.
		Intent trade = TestHost.login(TradeType.JQ, "100001", "111111");
		Activity page = Robolectric.buildActivity(AtyFragmentTransaction.class, trade).setup().get();
		tap(page, R.id.sd_menu_item_change_pwd, ChangePwdFragment.class);
		// Three query items share QueryResultFragment; they differ only in the id passed, which
		// the assertion on intent_key_which covers.
		tap(page, R.id.sd_menu_item_revoke_query, QueryResultFragment.class);
		tap(page, R.id.sd_menu_item_agent_query, QueryResultFragment.class);
		tap(page, R.id.sd_menu_item_transfer_query, QueryResultFragment.class);
		tap(page, R.id.sd_menu_item_funds_detail_query, FundsDetailFragment.class);
		// Four funds items all open FundsLoginFragment.
		tap(page, R.id.sd_menu_item_pay, FundsLoginFragment.class);
		tap(page, R.id.sd_menu_item_gain, FundsLoginFragment.class);
		tap(page, R.id.sd_menu_item_today_detail, FundsLoginFragment.class);
		tap(page, R.id.sd_menu_item_remian, FundsLoginFragment.class);
	}

	@Test
	public void tzpMenuItemsOpenTheScreensTheyName() throws Exception {
		Intent trade = TestHost.login(TradeType.TZP, "200001", "222222");
		Activity page = Robolectric.buildActivity(TzpAtyFragmentTransaction.class, trade).setup().get();
		tap(page, R.id.sd_menu_item_tzp_store_query, TradeStoreFragment.class);
		tap(page, R.id.sd_menu_item_tzp_subscribe_query, SubscribeFragment.class);
		tap(page, R.id.sd_menu_item_tzp_distribution, HisOrderFragment.class);
		tap(page, R.id.sd_menu_item_tzp_passed_query, DealDetailFragment.class);
		tap(page, R.id.sd_menu_item_tzp_his_deal, HisDealFragment.class);
		tap(page, R.id.sd_menu_item_tzp_his_order, HisOrderFragment2.class);
	}

	@Test
	public void nfxgMenuItemsOpenTheScreensTheyName() throws Exception {
		Intent trade = TestHost.login(TradeType.NFXG, "400001", "444444");
		// Only the NFXG test binds the quote service before building its trade page.
		LoginTest.bindQuoteService();
		Activity page = Robolectric.buildActivity(XGAtyFragmentTransaction.class, trade).setup().get();
		tap(page, R.id.sd_menu_item_xg_zyzs, ConditionOrderFragment.class);
		tap(page, R.id.sd_menu_item_xg_condition, ConditionOrderFragment2.class);
		// These items have layout_ ids rather than sd_menu_item_ ids, but the same checks apply.
		tap(page, R.id.layout_today_entrust, QueryResultsFragment.class);
		tap(page, R.id.layout_history_deal, QueryResultsFragment.class);
		tap(page, R.id.layout_nfxg_financial_services, FundsFragment.class);
		tap(page, R.id.sd_menu_item_xg_combo, ComboTradeFragment.class);
	}
}
