package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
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
import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.futures.trade.AtyFragmentTransaction;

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

	/** Opens AtyLogin from the given intent and waits for its check code. */
	static AtyLogin openLogin(Intent intent) throws Exception {
		final AtyLogin login = Robolectric.buildActivity(AtyLogin.class, intent).setup().get();
		final Button code = (Button) login.findViewById(R.id.trade_btn_check_code);
		TestHost.idleUntil(() -> code.getText().length() > 0, 10000);
		return login;
	}

	/** The quotation page as the start opens it, bound to the real quote service. */
	static AtyQuotation openQuotation(Intent start) {
		Application app = RuntimeEnvironment.getApplication();
		IBinder binder = Robolectric.buildService(BackService.class).create().get().onBind(start);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackService.class), binder);
		return Robolectric.buildActivity(AtyQuotation.class, start).setup().get();
	}

	static void submit(AtyLogin login, String account, String password) {
		((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(account);
		((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
		((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(login.checkCode);
		login.findViewById(R.id.trade_btn_login).performClick();
	}

	@Test
	public void tradeTabLogsInThroughRiskTipAndRemembersAccount() throws Exception {
		Intent start = TestHost.startApp();
		AtyQuotation quotation = openQuotation(start);
		ViewGroup tabs = (ViewGroup) quotation.findViewById(R.id.bottom_menu_button_group_id);
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		Intent toLogin = shadowOf(quotation).getNextStartedActivity();
		assertEquals(AtyLogin.class.getName(), toLogin.getComponent().getClassName());

		final AtyLogin login = openLogin(toLogin);
		submit(login, "100001", "111111");
		TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
		Intent tip = shadowOf(login).getNextStartedActivity();
		assertEquals(AtyShowRiskTip.class.getName(), tip.getComponent().getClassName());
		AtyShowRiskTip risk = Robolectric.buildActivity(AtyShowRiskTip.class, tip).setup().get();
		risk.findViewById(R.id.risk_btn_agree).performClick();
		assertEquals(AtyFragmentTransaction.class.getName(), shadowOf(risk).getNextStartedActivity().getComponent().getClassName());
		assertEquals("100001", ATradeApp.appConfig.getPatternInfo().getName());
		assertNotNull(ATradeApp.appConfig.getPatternInfo().getAlias());

		// next time: the account is offered, and the risk tip (B) is not shown again
		final AtyLogin again = openLogin(new Intent());
		assertEquals("100001", ((EditText) again.findViewById(R.id.trade_edit_login_account)).getText().toString());
		submit(again, "100001", "111111");
		TestHost.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 10000);
		assertEquals(AtyFragmentTransaction.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsBackendMessage() throws Exception {
		TestHost.startApp();
		final AtyLogin login = openLogin(new Intent());
		submit(login, "100001", "999999");
		TestHost.idleUntil(() -> "交易账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", ((EditText) login.findViewById(R.id.trade_edit_login_pswd)).getText().toString());
	}
}
