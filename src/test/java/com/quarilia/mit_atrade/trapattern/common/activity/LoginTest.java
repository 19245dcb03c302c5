/*
 * Robolectric tests of the trade login flow against the test backend, plus static helpers that
 * other test classes use. The helpers reset logins, bind the real quote service, close every open
 * screen, open the quotation and login pages, and submit the login form. A test fills the form
 * fields, clicks, and polls TestHost.idleUntil until either a started activity or a toast appears;
 * the intent that is returned names the next page. The static services list and the shared app
 * config outlive a single test, so the @After method closes screens and clears logins after each
 * one.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.conditional.trade.XGAtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void logout() { closeScreens(); resetLogins(); }

	/** Clears every pattern's login and goes back to the app's own pattern (the config outlives a test). */
	public static void resetLogins() {
		// Patterns without a stored PatternInfo are skipped; each stored one is reset.
		for (TradeType t : TradeType.values()) if (ATradeApp.appConfig.getPatternInfo(t) != null) ATradeApp.appConfig.getPatternInfo(t).resetAll();
		ATradeApp.tradePattern = TradeType.JQ;
	}

	/**
	 * Filled by bindQuoteService and drained by closeScreens; it is static so that helpers called
	 * from other test classes share it.
	 */
	static final List<ServiceController<BackService>> services = new ArrayList<ServiceController<BackService>>();

	/** Lets the pages that bind the quote service get the real one (closeScreens ends it). */
	public static void bindQuoteService() {
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<BackService> service = Robolectric.buildService(BackService.class).create();
		services.add(service);
		// After this, any bindService to BackService hands the pages the binder of the service
		// created above, not a stub.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackService.class), service.get().onBind(new Intent()));
	}

	/**
	 * Leaves the app as its user does: each screen the test left open is paused, stopped and destroyed, and the quote
	 * services it bound end, so that their timers, polls and connections do not run on into the next tests.
	 */
	public static void closeScreens() {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		AtyBase.connectivityReceiver = null; // one receiver for all screens: Robolectric drops it everywhere at its first unregister
		// Stages run from most to least active, and each activity gets only the steps it still
		// needs: a resumed one is paused, stopped and destroyed; a paused, started or restarted
		// one is stopped and destroyed; a stopped or created one is only destroyed. Each stage's
		// set is copied because these callbacks move activities between stages during the loop.
		for (Stage stage : new Stage[] {Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED})
			for (Activity a : new ArrayList<Activity>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
				if (stage == Stage.RESUMED) in.callActivityOnPause(a);
				if (stage != Stage.STOPPED && stage != Stage.CREATED) in.callActivityOnStop(a);
				in.callActivityOnDestroy(a);
			}
		// Each service is unbound before it is destroyed; the list is then cleared so the next
		// call does not end the same services again.
		for (ServiceController<BackService> service : services) service.unbind().destroy();
		services.clear();
	}

	/** The quotation page as the start opens it. */
	public static AtyQuotation openQuotation(Intent start) throws Exception {
		bindQuoteService();
		return Robolectric.buildActivity(AtyQuotation.class, start).setup().get();
	}

	/** Opens AtyLogin from the given intent and waits for its check code. */
	static AtyLogin openLogin(Intent intent) throws Exception {
		final AtyLogin login = Robolectric.buildActivity(AtyLogin.class, intent).setup().get();
		final Button code = (Button) login.findViewById(R.id.trade_btn_check_code);
		// The check-code button gets its text only when the code arrives from the backend, so the
		// form cannot be filled before then.
		TestHost.idleUntil(() -> code.getText().length() > 0, 10000);
		return login;
	}

	static Intent submit(final AtyLogin login, String account, String password) throws Exception {
		((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(account);
		((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
		((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(login.checkCode);
		login.findViewById(R.id.trade_btn_login).performClick();
		// The wait ends on either outcome: a started page means success, and a toast means the
		// backend refused. peek leaves the intent in place for the return below.
		TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0, 10000);
		// The result is null when only a toast was shown, for example after a wrong password.
		return shadowOf(login).getNextStartedActivity();
	}

	static String page(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void tradeTabLogsInThroughRiskTipAndRemembersAccount() throws Exception {
		AtyQuotation quotation = openQuotation(TestHost.startApp());
		ViewGroup tabs = (ViewGroup) quotation.findViewById(R.id.bottom_menu_button_group_id);
		// The last child of the bottom tab group is the tab that, while logged out, starts
		// AtyLogin.
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		Intent toLogin = shadowOf(quotation).getNextStartedActivity();
		assertEquals(AtyLogin.class.getName(), page(toLogin));

		// The first login of this account goes to the risk tip page, not straight to trading.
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
		// With the tip already agreed, the same login now opens the trade page directly.
		assertEquals(AtyFragmentTransaction.class.getName(), page(submit(again, "100001", "111111")));
	}

	@Test
	public void wrongPasswordShowsBackendMessage() throws Exception {
		TestHost.startApp();
		AtyLogin login = openLogin(new Intent());
		assertNull(submit(login, "100001", "999999"));
		assertEquals("交易账号或密码错误", ShadowToast.getTextOfLatestToast());
		// After a refusal, the password field is emptied and no login alias is set.
		assertEquals("", ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).getText().toString());
		assertNull(ATradeApp.appConfig.getPatternInfo().getAlias());
	}

	@Test
	public void unregisteredDeviceIsReportedAgainOn102() throws Exception {
		TestHost.startApp();
		reportsAgainOn102();
	}

	/** Current Android refuses the phone identifier to the app: the start and the device report go on without it. */
	@Test
	public void refusedPhoneIdentifierStillStartsAndReports() throws Exception {
		// Robolectric's telephony shadow is made to deny the phone-state permission.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertEquals(AtyQuotation.class.getName(), page(TestHost.startApp()));
		reportsAgainOn102();
	}

	static void reportsAgainOn102() throws Exception {
		final AtyLogin login = openLogin(new Intent());
		// The backend never issued this signature; per the test name it answers with 102, after
		// which the app reports the device again.
		ATradeApp.appConfig.setSignature("not-issued");
		((EditText) login.findViewById(R.id.trade_edit_login_account)).setText("100001");
		((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText("111111");
		((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(login.checkCode);
		login.findViewById(R.id.trade_btn_login).performClick();
		final Button code = (Button) login.findViewById(R.id.trade_btn_check_code);
		// Both conditions are needed: a fresh signature replaces the planted one, and a new check
		// code has arrived, before the form is used again.
		TestHost.idleUntil(() -> !"not-issued".equals(ATradeApp.appConfig.getSignature()) && code.getText().length() > 0, 10000);
		// The new signature is also stored in preferences under SIGNATURE, so it survives a
		// restart.
		assertEquals(ATradeApp.appConfig.getSignature(), PreferenceUtil.getString(login, "SIGNATURE"));
		// The 102 answer opens no page.
		assertNull(shadowOf(login).getNextStartedActivity());
		// With the re-issued signature, a normal submit succeeds and reaches the risk tip.
		assertEquals(AtyShowRiskTip.class.getName(), page(submit(login, "100001", "111111")));
	}

	@Test
	public void otcAndNfxgLoginKeepTheirAccountData() throws Exception {
		assertEquals(OtcAtyFragmentTransaction.class.getName(), page(TestHost.login(TradeType.OTC, "300001", "333333")));
		PatternInfo otc = ATradeApp.appConfig.getPatternInfo(TradeType.OTC);
		assertEquals("300001", otc.getName());
		// The OTC login stores the account's label and detail that the backend returns, C- and
		// P-prefixed for 300001.
		assertEquals("C300001", otc.label);
		assertEquals("P300001", otc.detail);
		assertEquals(XGAtyFragmentTransaction.class.getName(), page(TestHost.login(TradeType.NFXG, "400001", "444444")));
		assertEquals("M0001", ATradeApp.appConfig.getPatternInfo(TradeType.NFXG).detail);
		// Different aliases show that the NFXG login did not overwrite the OTC pattern's login.
		assertNotEquals(otc.getAlias(), ATradeApp.appConfig.getPatternInfo(TradeType.NFXG).getAlias());
	}
}
