package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.conditional.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void logout() { resetLogins(); }

	/** Clears every pattern's login and goes back to the app's own pattern (the config outlives a test). */
	public static void resetLogins() {
		for (TradeType t : TradeType.values()) ATradeApp.appConfig.getPatternInfo(t).resetAll();
		ATradeApp.tradePattern = TradeType.JQ;
	}

	/** Lets the pages that bind the quote service get the real one. */
	public static void bindQuoteService() {
		Application app = RuntimeEnvironment.getApplication();
		IBinder binder = Robolectric.buildService(BackService.class).create().get().onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackService.class), binder);
	}

	/** The quotation page as the start opens it. */
	public static AtyQuotation openQuotation(Intent start) {
		bindQuoteService();
		return Robolectric.buildActivity(AtyQuotation.class, start).setup().get();
	}

	/** Opens AtyLogin from the given intent and waits for its check code. */
	static AtyLogin openLogin(Intent intent) throws Exception {
		final AtyLogin login = Robolectric.buildActivity(AtyLogin.class, intent).setup().get();
		final Button code = (Button) login.findViewById(R.id.trade_btn_check_code);
		TestHost.idleUntil(() -> code.getText().length() > 0, 10000);
		return login;
	}

	static Intent submit(final AtyLogin login, String account, String password) throws Exception {
		((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(account);
		((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
		((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(login.checkCode);
		login.findViewById(R.id.trade_btn_login).performClick();
		TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0, 10000);
		return shadowOf(login).getNextStartedActivity();
	}

	static String page(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void tradeTabLogsInThroughRiskTipAndRemembersAccount() throws Exception {
		AtyQuotation quotation = openQuotation(TestHost.startApp());
		ViewGroup tabs = (ViewGroup) quotation.findViewById(R.id.bottom_menu_button_group_id);
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		Intent toLogin = shadowOf(quotation).getNextStartedActivity();
		assertEquals(AtyLogin.class.getName(), page(toLogin));

		Intent tip = submit(openLogin(toLogin), "100001", "111111");
		assertEquals(AtyShowRiskTip.class.getName(), page(tip));
		AtyShowRiskTip risk = Robolectric.buildActivity(AtyShowRiskTip.class, tip).setup().get();
		risk.findViewById(R.id.risk_btn_agree).performClick();
		assertEquals(AtyFragmentTransaction.class.getName(), page(shadowOf(risk).getNextStartedActivity()));
		assertEquals("100001", ATradeApp.appConfig.getPatternInfo().getName());
		assertNotNull(ATradeApp.appConfig.getPatternInfo().getAlias());

		// next time the account is offered, and the once-only (B) risk tip is not shown again
		AtyLogin again = openLogin(new Intent());
		assertEquals("100001", ((EditText) again.findViewById(R.id.trade_edit_login_account)).getText().toString());
		assertEquals(AtyFragmentTransaction.class.getName(), page(submit(again, "100001", "111111")));
	}

	@Test
	public void wrongPasswordShowsBackendMessage() throws Exception {
		TestHost.startApp();
		AtyLogin login = openLogin(new Intent());
		assertNull(submit(login, "100001", "999999"));
		assertEquals("交易账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).getText().toString());
		assertNull(ATradeApp.appConfig.getPatternInfo().getAlias());
	}

	@Test
	public void unregisteredDeviceIsReportedAgainOn102() throws Exception {
		TestHost.startApp();
		final AtyLogin login = openLogin(new Intent());
		ATradeApp.appConfig.setSignature("not-issued");
		((EditText) login.findViewById(R.id.trade_edit_login_account)).setText("100001");
		((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText("111111");
		((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(login.checkCode);
		login.findViewById(R.id.trade_btn_login).performClick();
		final Button code = (Button) login.findViewById(R.id.trade_btn_check_code);
		TestHost.idleUntil(() -> !"not-issued".equals(ATradeApp.appConfig.getSignature()) && code.getText().length() > 0, 10000);
		assertEquals(ATradeApp.appConfig.getSignature(), PreferenceUtil.getString(login, "SIGNATURE"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(AtyShowRiskTip.class.getName(), page(submit(login, "100001", "111111")));
	}

	@Test
	public void otcAndNfxgLoginKeepTheirAccountData() throws Exception {
		assertEquals(OtcAtyFragmentTransaction.class.getName(), page(TestHost.login(TradeType.OTC, "300001", "333333")));
		PatternInfo otc = ATradeApp.appConfig.getPatternInfo(TradeType.OTC);
		assertEquals("300001", otc.getName());
		assertEquals("C300001", otc.label);
		assertEquals("P300001", otc.detail);
		assertEquals(XGAtyFragmentTransaction.class.getName(), page(TestHost.login(TradeType.NFXG, "400001", "444444")));
		assertEquals("M0001", ATradeApp.appConfig.getPatternInfo(TradeType.NFXG).detail);
		assertNotEquals(otc.getAlias(), ATradeApp.appConfig.getPatternInfo(TradeType.NFXG).getAlias());
	}
}
