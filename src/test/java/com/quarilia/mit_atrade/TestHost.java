package com.quarilia.mit_atrade;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyLogin;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyShowRiskTip;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** Test host: the backend replacement on the ports res/values/arrays.xml names, and the app's start as its host runs it. */
public final class TestHost {
	public static BackendServer backend;

	public static void startBackend() {
		// These are the ports the app is set up to reach. The first one is checked against
		// ATradeApp.baseUrl.
		backend = BackendServer.start(18080, 18081);
		// With auto tick off, prices change only through movePrice, which keeps screen checks
		// stable.
		backend.setAutoTick(false);
	}

	public static void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (background threads keep running meanwhile). */
	public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
		// The condition is checked before each idle, so one that already holds returns at once.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// Idling runs posted main-thread work. The 20 ms sleep lets background threads make
			// progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Launches AtyWelcome, agrees to the risk note when it shows, and returns the page it opens. */
	public static Intent startApp() throws Exception {
		// Granted before the welcome page is built, so it sees the permission on its first check.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Any later dialog other than this one is taken as a candidate risk note.
		final Dialog before = ShadowDialog.getLatestDialog(); // a dialog left by an earlier page is not the risk note
		final Activity welcome = Robolectric.buildActivity(AtyWelcome.class).setup().get();
		idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null || agreeButton(before) != null, 15000);
		if (agreeButton(before) != null) agreeButton(before).performClick();
		// Idling after the click lets the agreement start the next page before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity takes the Intent off Robolectric's queue, so a second call would
		// not return it again.
		return shadowOf(welcome).getNextStartedActivity();
	}

	/**
	 * Starts the app, then logs in with the given pattern through AtyLogin (check code, account, password), agreeing to
	 * the risk tip when it shows; returns the Intent of the trade page it opens.
	 */
	public static Intent login(TradeType pattern, String account, String password) throws Exception {
		startApp();
		usePattern(pattern);
		final AtyLogin login = Robolectric.buildActivity(AtyLogin.class).setup().get();
		final Button code = (Button) login.findViewById(R.id.trade_btn_check_code);
		// The check code is read from the button once it has text and typed back into its field.
		idleUntil(() -> code.getText().length() > 0, 10000);
		((EditText) login.findViewById(R.id.trade_edit_login_account)).setText(account);
		((EditText) login.findViewById(R.id.trade_edit_login_pswd)).setText(password);
		((EditText) login.findViewById(R.id.trade_edit_login_check_code)).setText(code.getText());
		login.findViewById(R.id.trade_btn_login).performClick();
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
		Intent next = shadowOf(login).getNextStartedActivity();
		// The risk tip only appears for some logins. When it does, the trade page is the one the
		// tip opens after agreeing.
		if (AtyShowRiskTip.class.getName().equals(next.getComponent().getClassName())) {
			Activity tip = Robolectric.buildActivity(AtyShowRiskTip.class, next).setup().get();
			tip.findViewById(R.id.risk_btn_agree).performClick();
			next = shadowOf(tip).getNextStartedActivity();
		}
		return next;
	}

	/** As a build whose R.string.patterntype names the pattern: the current pattern, with its account in PatternConfig. */
	@SuppressWarnings("unchecked")
	public static void usePattern(TradeType pattern) throws Exception {
		ATradeApp.tradePattern = pattern;
		// The field name "infoByType" must match the config class. The key is pattern.toString().
		java.lang.reflect.Field f = ATradeApp.appConfig.getClass().getDeclaredField("infoByType");
		f.setAccessible(true);
		java.util.Map<String, Object> infos = (java.util.Map<String, Object>) f.get(ATradeApp.appConfig);
		// A blank PatternInfo is added only when the pattern has none, so an existing entry is
		// kept.
		if (!infos.containsKey(pattern.toString())) infos.put(pattern.toString(), new com.quarilia.mit_atrade.trapattern.common.config.PatternInfo());
	}

	/** The app as a build with other res settings makes it: setting(id) answers a res string (null = as in res/). */
	public abstract static class PatternBuildApp extends ATradeApp {
		private Resources resources;

		protected abstract String setting(int id);

		@Override
		public void onCreate() {
			// The config is dropped before super.onCreate, so this app builds PatternConfig from
			// its own settings.
			resetConfig();
			super.onCreate();
		}

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources base = super.getResources();
				// Created once and then reused. Only getString(int) is overridden, so every other
				// lookup reads the normal resources.
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						String value = setting(id);
						return value != null ? value : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	/** PatternConfig is built once per process from the pattern setup of that moment: drop it so the next app builds its own. */
	public static void resetConfig() {
		try {
			// The static field "instance" is set to null. A renamed field fails here as a
			// RuntimeException.
			java.lang.reflect.Field f = com.quarilia.mit_atrade.trapattern.common.config.PatternConfig.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static View agreeButton(Dialog before) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// This needs a new, showing dialog with custom_view. Otherwise null is returned and
		// startApp clicks nothing.
		return dialog != null && dialog != before && dialog.isShowing() && dialog.findViewById(R.id.custom_view) != null // the risk note's page
				? dialog.findViewById(R.id.positiveButton) : null;
	}
}
